/*
 * Computes fixed screen coordinates for the touch buttons of the various screens and tests whether
 * a touch point lands on an image, a small button strip or a square. getInstance lazily creates
 * one shared layout, and initLayout fills each still-null coordinate table once, so later calls
 * keep the first results. Each table row holds an x and a y.
 */
package z.playw.spy.core;

import javax.microedition.lcdui.Image;

/**
 * 触摸屏布局类
 */
public final class TouchLayout {
	// ------------------------------------------------------------------------
	/** 主界面的按钮,x,y */
	int[][] mainButtons;
	/** 其他界面使用的底部按钮,x,y */
	int[][] bottomKeys;
	/** 两个菜单按钮,x,y */
	private int[][] menuKeys;
	/** 侧面按钮 */
	int[][] sideSlots;
	/** 网格按钮 */
	int[][] gridSlots;
	/** 底部左面的按钮 */
	int[][] lowerLeftButtons;
	/** 底部右面的按钮 */
	int[][] lowerRightButtons;
	/** 第一排按钮 */
	int[][] upperButtons;
	/** 第二排左面按钮 */
	int[][] centerButtons;
	/** 第二排右面按钮 */
	int[][] centerRightButtons;
	/** 长条，左区域 */
	int[][] wideButtons;
	/** 长条，右区域 */
	int[][] wideRightButtons;
	// ------------------------------------------------------------------------
	private static TouchLayout instance = null;

	/**
	 * Creates the shared instance on first call and returns the same object on every later call.
	 */
	public static TouchLayout getInstance() {
		if (instance == null) {
			instance = new TouchLayout();
		}
		return instance;
	}

	/** 根据 Mid.extraMenu 的设置计算屏幕上按钮位置 */
	public final void initLayout() {
		// 对于主界面里的按钮
		if (mainButtons == null) {
			// Exactly "on" or "ON" gives five main buttons at x 10, 55, 100, 145 and 190; any
			// other value gives four at x 30, 75, 120 and 165, all at y 245.
			if (Mid.extraMenu.equals("on") || Mid.extraMenu.equals("ON")) {
				mainButtons = new int[5][2];
				for (byte b = 0; b < mainButtons.length; b++) {
					mainButtons[b][0] = (5 * 2) + b * 45;
					mainButtons[b][1] = 245;
				}
			} else {
				mainButtons = new int[4][2];
				for (byte b = 0; b < mainButtons.length; b++) {
					mainButtons[b][0] = 3 * 10 + b * 45;
					mainButtons[b][1] = 245;
				}
			}
		}
		// 底部两个关键按钮
		if (bottomKeys == null) {
			// One key sits at the left edge and one at x 210, both on the row at y 295.
			bottomKeys = new int[2][2];
			bottomKeys[0][0] = 0;
			bottomKeys[0][1] = 295;
			bottomKeys[1][0] = 210;
			bottomKeys[1][1] = 295;
		}
		// 两个菜单按钮
		if (menuKeys == null) {
			menuKeys = new int[2][2];
			menuKeys[0][0] = 100;
			menuKeys[0][1] = 50;
			menuKeys[1][0] = 100;
			menuKeys[1][1] = 240;
		}
		// 侧面按钮
		if (sideSlots == null) {
			sideSlots = new int[4][2];
			for (byte b = 0; b < sideSlots.length; b++) {
				// Even slots go to the left column (x 0) and odd slots to x 122, while y rises by
				// 60: slots 0 to 3 sit at y 0, 60, 120 and 180.
				if (b % 2 == 0) {
					sideSlots[b][0] = 0;
				} else {
					sideSlots[b][0] = 122;
				}
				sideSlots[b][1] = b * 60;
			}
		}
		// 网格键盘，每行三个，换行后重新从行首开始
		if (gridSlots == null) {
			gridSlots = new int[10][2];
			// index1 is the column (1 to 3), index2 adds 5 pixels per column and index3 is the
			// row, so y is the row times 64. Rows get x 32, 97 and 162 at y 64, 128 and 192.
			for (int i = 0, index1 = 1, index2 = -5, index3 = 1; i < gridSlots.length; i++) {
				gridSlots[i][0] = index1 * 60 + index2 - 23;
				gridSlots[i][1] = index3 << 6;
				if (index1 >= 3) {
					index1 = 0;
					index2 = -10;
					index3++;
					// After the ninth slot (i = 8), the column restarts at 2 instead of 1, so the
					// tenth slot lands centred at x 97, y 256.
					if (i >= gridSlots.length - 2) {
						++index1;
						index2 = -5;
					}
				}
				index1++;
				index2 += 5;
			}
		}
		// 底部左面的按钮
		if (lowerLeftButtons == null) {
			// Three buttons at x 56, 101 and 146, y 245.
			lowerLeftButtons = new int[3][2];
			for (byte b = 0; b < lowerLeftButtons.length; b++) {
				lowerLeftButtons[b][0] = 56 + b * 45;
				lowerLeftButtons[b][1] = 245;
			}
		}
		// 底部右面的按钮
		if (lowerRightButtons == null) {
			lowerRightButtons = new int[2][2];
			for (byte b = 0; b < lowerRightButtons.length; b++) {
				lowerRightButtons[b][0] = 15 * 5 + b * 45;
				lowerRightButtons[b][1] = 245;
			}
		}
		// 第一排的四个按钮
		if (upperButtons == null) {
			upperButtons = new int[4][2];
			for (byte b = 0; b < upperButtons.length; b++) {
				upperButtons[b][0] = 3 * 10 + b * 45;
				upperButtons[b][1] = 200;
			}
		}
		// 第二排左面的按钮
		if (centerButtons == null) {
			centerButtons = new int[3][2];
			for (byte b = 0; b < centerButtons.length; b++) {
				centerButtons[b][0] = 11 * 5 + b * 45;
				centerButtons[b][1] = 262;
			}
		}
		// 第二排右面的按钮
		if (centerRightButtons == null) {
			centerRightButtons = new int[2][2];
			for (byte b = 0; b < centerRightButtons.length; b++) {
				centerRightButtons[b][0] = 15 * 5 + b * 45;
				centerRightButtons[b][1] = 262;
			}
		}
		// 长条，左区域
		if (wideButtons == null) {
			wideButtons = new int[5][2];
			for (byte b = 0; b < wideButtons.length; b++) {
				wideButtons[b][0] = (5 * 2) + b * 45;
				wideButtons[b][1] = 245;
			}
		}
		// 长条，右区域,按钮数与左区域的相同
		if (wideRightButtons == null) {
			wideRightButtons = new int[5][2];
			for (byte b = 0; b < wideRightButtons.length; b++) {
				wideRightButtons[b][0] = 15 * 5 + b * 45;
				wideRightButtons[b][1] = 245;
			}
		}
	}

	/**
	 * Both edges count, so the hit area spans width + 1 by height + 1 pixels; a null image always
	 * misses.
	 */
	public static boolean isInsideImage(int x, int y, Image img, int x1, int y1) {
		if (img != null && x >= x1 && y >= y1
				&& x <= (img.getWidth() + x1) && y <= (img.getHeight() + y1)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断坐标是否落在 x 为 95~145、y 为 plusY~plusY + 20 的小区域内
	 */
	public static boolean isInSmallButton(int x, int y, int dummy, int plusY) {
		// The x range is fixed, so only plusY moves this 51 by 21 pixel area.
		if (x >= 95 && y >= plusY && x <= 145 && y <= plusY + 20) {
			return true;
		}
		return false;
	}

	/** 判断参数坐标是否落在正方形区域内 */
	public static boolean isInSquare(int x, int y, int squareX, int squareY) {
		// The square spans 118 pixels from its corner, edges included.
		if (x >= squareX && y >= squareY
				&& x <= squareX + (96 + 11 * 2) && y <= squareY + (96 + 11 * 2)) {
			return true;
		}
		return false;
	}
}
