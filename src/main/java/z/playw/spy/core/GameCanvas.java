package z.playw.spy.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ImageLoader;
import unnamed.KeyBuffer;
import unnamed.SoundManager;
import unnamed.SoundPlayer;
import unnamed.TextFont;

public class GameCanvas extends Canvas implements Runnable {

	public static ImageCache assets;
	private Thread thread;
	private static KeyBuffer keyMap = new KeyBuffer("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00c3\u20186^PQRS7^TUV8^WXYZ9^*^#");

	static boolean ready;
	static boolean loaded;
	static boolean busy;
	public static boolean skipIntro;

	public static boolean running;

	public static boolean soundOff = true;
	private boolean introPainted = false;
	private boolean showEnding = false;
	public static int unlockedLevels = 0;

	public static int world = 0;
	public static int worldNumber = 1;
	private static int levelNumber = 1;

	public static int worldCount = 4;

	public static int reserved = 0;
	public static int currentLevel = 0;

	private static int logoWidth = 94;
	private static int logoX;
	private static int logoY;
	private static int logoHeight;

	private static int ringX = 45;
	private static int ringY = 25;
	private static int introStep = 0;
	private int splashTicks = 0;

	public static int frameDelay;
	private static int frameCount;

	private int[] innerRing = new int[2];
	private int[] outerRing = new int[2];
	private static int[][] glow = new int[2][];

	private static int[] logoMask;

	public static TextFont bigFont = null;

	private static TextFont mediumFont = null;
	public static TextFont smallFont = null;

	private static long introStart;

	private long frameStart;

	private static long frameTime;

	private static long clock = 0L;

	public static byte winFrames = 0;

	private boolean needsInit = false;
	static int starCount_;
	private int slide = 0;
	public static int[] worldVisited = new int[worldCount];
	public static int[] worldUnlocked = new int[worldCount];

	private static int storyIndex = 0;
	public static boolean introSeen;
	static int introPage = 0;

	public static GameScreen gameScreen = null;

	public static int bottomY = 240;

	private int loseChoice = 0;
	private int winChoice = 0;
	private int[] lineRows = { 90, 150, 210 };

	public static boolean suspended;
	public static boolean leftKeyHeld, rightKeyHeld, fireKeyHeld;
	private static boolean gameCompleted = false;
	private static boolean showUnlock = false;
	private static byte unlockedWorld = 0;
	public static String[] texts;

	GameCanvas() {}

	public GameCanvas(byte mode) {
		setFullScreenMode(true);
		assets = new ImageCache();
		GameState.state = 0;
		needsInit = true;

		running = true;
		TouchLayout.getInstance().initLayout();
		thread = new Thread(this);
		thread.start();
	}

	private static void openMainMenu() {
		ImageCache.loadMenuImages();
		GameState.state = 2;
		GameScreen2.screenState = 0;
		GameScreen2.slideOffset = 240;
	}

	public static final byte[] loadBytes(String name) {
		byte[] data = null;

		int maxTries = 10;
		int tries = 0;
		while (tries < maxTries) {
			try {
				data = ImageLoader.getInstance().loadBytes(name);
				break;
			}
			catch (Error err) {}
			catch (Exception e) {}

			tries++;
		}

		return data;
	}

	private static void drawStarCounter(Graphics graphics) {
		graphics.drawImage(ImageCache.scorePanel, 240 - ImageCache.scorePanel.getWidth(), 2, 20);

		graphics.drawImage(ImageCache.starImages[1], 240 - ImageCache.scorePanel.getWidth() + 1, ImageCache.scorePanel.getHeight() / 2 - ImageCache.starImages[1].getHeight() / 3, 20);

		mediumFont.drawString(graphics, starCount_ + "/120", (240 - ImageCache.scorePanel.getWidth() / 2) + 10, ImageCache.scorePanel.getHeight() / 2 - ImageCache.starImages[1].getHeight() / 3 + 2, 17);
	}

	public static void countStars() {
		starCount_ = 0;
		byte count = (byte) ImageCache.levelCodes.length;
		byte i = 0;
		while (i < count) {
			if (!ImageCache.levelCodes[i].equals("0000")) {
				byte ln = (byte) ImageCache.levelCodes[i].length();
				byte j = 1;
				while (j < ln) {
					if (ImageCache.levelCodes[i].charAt(j) == '1') {
						starCount_++;
					}
					j++;
				}
			}
			i++;
		}
	}


	public final void flush() {
		repaint();
		serviceRepaints();
	}

	private void drawRing(Graphics graphics, int ring, long time, int shade) {
		int color = -((int) ((320L * (time - introStart)) / 400L) + 10 + shade);

		graphics.setColor(shadeColor(-6951677, color));

		for (int i = 0; i <= 0; i++) {
			graphics.drawArc((logoX + ringX) - (innerRing[ring] >> 1) - 1, (logoY + ringY) - (innerRing[ring] >> 1) - 1, innerRing[ring] + 2, innerRing[ring] + 2, 0, 360);
		}

		if (outerRing[ring] > 0) {
			int outerColor = -((int) ((350L * (time - introStart - 150L)) / 200L) + 50 + shade);

			graphics.setColor(shadeColor(-6951677, outerColor));

			for (int i = 0; i <= 0; i++) {
				graphics.drawArc((logoX + ringX) - (outerRing[ring] >> 1) - 1, (logoY + ringY) - (outerRing[ring] >> 1) - 1, outerRing[ring] + 2, outerRing[ring] + 2, 0, 360);
			}
		}
	}

	// adds the shift to each RGB channel, clamped to 0..255
	private static int shadeColor(int c, int s) {
		int blue = (c & 0xFF) + s;
		int green = ((c & 0xFF00) >> 8) + s;
		int red = ((c & 0xFF0000) >> 16) + s;
		int alpha = ((c & 0xFF000000) >> 24);
		if (blue > 255) blue = 255;
		if (blue < 0) blue = 0;
		if (green > 255) green = 255;
		if (green < 0) green = 0;
		if (red > 255) red = 255;
		if (red < 0) red = 0;
		return (alpha & 0xFF) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255);
	}

	private static void nextIntroStep(int step) {
		introStart = clock;
		introStep++;
	}

	private static void buildGlow(int index, long time) {
		int alpha = (int) ((150L * (time - introStart)) / 150L);
		int radius = (int) ((35L * (time - introStart)) / 150L);
		if (alpha > 255) alpha = 255;
		int color = shadeColor(-16711936, alpha);
		int base = 200 - alpha;
		for (int y = 0; y < 70; y++) {
			for (int x1 = 0; x1 < 70; x1++) {
				int dist;
				if ((dist = ((x1 - 35) * (x1 - 35) + (y - 35) * (y - 35))) < radius * radius) {
					int alpha1 = (255 - ((dist * 255) / (radius * radius)));
					if ((alpha1 = ((alpha1 + base) / 2)) > 255) alpha1 = 255;
					glow[index][(y * 70) + x1] = (alpha1 << 24) | (color & 0x00FFFFFF);
				}
			}
		}
	}

	private static void fillMask(int color) {
		for (int i = 0; i < logoWidth; i++) {
			logoMask[i] = color;
		}
		for (int j = 1; j < logoHeight; j++) {
			System.arraycopy(logoMask, 0, logoMask, j * logoWidth, logoWidth);
		}
	}

	private static void nextRotation() {
		if (storyIndex == 0) {
			storyIndex = 1;
		} else if (storyIndex == 1) {
			storyIndex = 2;
		} else if (storyIndex == 2) {
			storyIndex = 3;
		} else if (storyIndex == 3) {
			storyIndex = 0;
		}
	}

	public void paint(Graphics graphics) {
		if (!running) return;

		switch (GameState.state) {

			case 0:
				introPainted = false;
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				switch (introStep) {
					case 1:
					case 5:
						graphics.drawImage(ImageCache.zedIcon, logoX, logoY, 20);
						graphics.drawRGB(logoMask, 0, logoWidth, logoX, logoY, logoWidth, logoHeight, true);
						break;

					case 2:
						graphics.drawImage(ImageCache.zedIcon, logoX, logoY, 20);
						break;

					case 3:
						graphics.drawImage(ImageCache.zedIcon, logoX, logoY, 20);

						drawRing(graphics, 0, clock, 0);

						if (clock - introStart < 150L) graphics.drawRGB(glow[0], 0, 70, logoX + ringX - 35, logoY + ringY - 35, 70, 70, true);
						if (clock - introStart > 150L) {
							drawRing(graphics, 1, clock - 150L, -10);

							if (clock - 150L - introStart < 100L) graphics.drawRGB(glow[1], 0, 70, logoX + ringX - 35, logoY + ringY - 35, 70, 70, true);
						}
						break;

					case 4:
						graphics.drawImage(ImageCache.zedIcon, logoX, logoY, 20);
						break;

					default:
						break;
				}
				introPainted = true;
				break;

			case 1:
				graphics.drawImage(ImageCache.splashImage, 0, 0, 0);
				splashTicks++;

				if (splashTicks > 100) {
					openMainMenu();
				}
				break;

			case 2:
				if (GameScreen2.screenState != 7 && GameScreen2.screenState != 10 && GameScreen2.screenState != 11) {
					if (ImageCache.splashImage != null) graphics.drawImage(ImageCache.splashImage, 0, 0, 0);

					if (ImageCache.menuPanelImage != null) graphics.drawImage(ImageCache.menuPanelImage, 0, bottomY, 0);
				}

				GameScreen2.paintScreen(graphics);
				break;

			case 3:
				ImageCache.loadLevelSelectImages();

				if (world == 0) {
					currentLevel = 0;
				} else if (world == 1) {
					currentLevel = 10;
				} else if (world == 2) {
					currentLevel = 20;
				} else {
					currentLevel = 30;
				}

				if (!introSeen) {
					if (slide > 0)
						slide -= 24;
					if (introPage == 0)
						graphics.drawImage(ImageCache.sceneImages[0], 0, 0, 0);
					else
						graphics.drawImage(ImageCache.sceneImages[1], 0, 0, 0);
					GameScreen2.paintCorners(graphics, 0);
				} else {

					graphics.drawImage(ImageCache.bgImage2, 0, 0, 0);

					drawStarCounter(graphics);

					switch (world) {
						case 0:
							worldNumber = 1;
							ImageCache.themeSelectionData.draw(graphics, 0, ImageCache.tileLayout[0][0], ImageCache.tileLayout[0][1], 0);
							break;
						case 1:
							worldNumber = 2;
							ImageCache.themeSelectionData.draw(graphics, 0, ImageCache.tileLayout[1][0], ImageCache.tileLayout[1][1], 0);
							break;
						case 2:
							worldNumber = 3;
							ImageCache.themeSelectionData.draw(graphics, 0, ImageCache.tileLayout[2][0], ImageCache.tileLayout[2][1], 0);
							break;
						case 3:
							worldNumber = 4;
							ImageCache.themeSelectionData.draw(graphics, 0, ImageCache.tileLayout[3][0], ImageCache.tileLayout[3][1], 0);
							break;
						default:
							break;
					}

					ImageCache.themeSelectionData.draw(graphics, 2, ImageCache.tileLayout[0][0], ImageCache.tileLayout[0][1], 0);

					ImageCache.themeSelectionData.draw(graphics, 3, ImageCache.tileLayout[1][0], ImageCache.tileLayout[1][1], 0);
					ImageCache.themeSelectionData.draw(graphics, 4, ImageCache.tileLayout[2][0], ImageCache.tileLayout[2][1], 0);
					ImageCache.themeSelectionData.draw(graphics, 5, ImageCache.tileLayout[3][0], ImageCache.tileLayout[3][1], 0);

					// locked worlds get the lock overlay
					if (worldUnlocked[0] == 0) {
						ImageCache.themeSelectionData.draw(graphics, 1, ImageCache.tileLayout[1][0], ImageCache.tileLayout[1][1], 0);
						ImageCache.themeSelectionData.draw(graphics, 1, ImageCache.tileLayout[2][0], ImageCache.tileLayout[2][1], 0);
						ImageCache.themeSelectionData.draw(graphics, 1, ImageCache.tileLayout[3][0], ImageCache.tileLayout[3][1], 0);

					} else if (worldUnlocked[1] == 0) {
						ImageCache.themeSelectionData.draw(graphics, 1, ImageCache.tileLayout[2][0], ImageCache.tileLayout[2][1], 0);
						ImageCache.themeSelectionData.draw(graphics, 1, ImageCache.tileLayout[3][0], ImageCache.tileLayout[3][1], 0);

					} else if (worldUnlocked[2] == 0) {
						ImageCache.themeSelectionData.draw(graphics, 1, ImageCache.tileLayout[3][0], ImageCache.tileLayout[3][1], 0);

					}

					if (ImageCache.levelSelectionData != null) {
						graphics.fillRoundRect(ImageCache.tileLayout[1][0] - ImageCache.levelSelectionData.getFrameWidth(4) - 8, ImageCache.tileLayout[1][1] + 10, ImageCache.levelSelectionData.getFrameWidth(4) + 30, 20,
								8, 8
						);

						ImageCache.levelSelectionData.draw(graphics, 4, ImageCache.tileLayout[1][0] - ImageCache.levelSelectionData.getFrameWidth(4) + 2, ImageCache.tileLayout[1][1] + 25, 0);
						mediumFont.drawString(graphics, "25", ImageCache.tileLayout[1][0] + 7, ImageCache.tileLayout[1][1] + 20, 3);

						graphics.fillRoundRect(ImageCache.tileLayout[2][0] - ImageCache.levelSelectionData.getFrameWidth(4) - 8, ImageCache.tileLayout[2][1] + 10, ImageCache.levelSelectionData.getFrameWidth(4) + 30, 20,
								8, 8
						);
						ImageCache.levelSelectionData.draw(graphics, 4, ImageCache.tileLayout[2][0] - ImageCache.levelSelectionData.getFrameWidth(4), ImageCache.tileLayout[2][1] + 25, 0);
						mediumFont.drawString(graphics, "55", ImageCache.tileLayout[2][0] + 7, ImageCache.tileLayout[2][1] + 20, 3);

						graphics.fillRoundRect(ImageCache.tileLayout[3][0] - ImageCache.levelSelectionData.getFrameWidth(4) - 8, ImageCache.tileLayout[3][1] + 10, ImageCache.levelSelectionData.getFrameWidth(4) + 30, 20,
								8, 8
						);
						ImageCache.levelSelectionData.draw(graphics, 4, ImageCache.tileLayout[3][0] - ImageCache.levelSelectionData.getFrameWidth(4), ImageCache.tileLayout[3][1] + 25, 0);
						mediumFont.drawString(graphics, "88", ImageCache.tileLayout[3][0] + 7, ImageCache.tileLayout[3][1] + 20, 3);
					}

					GameScreen2.paintCorners(graphics, 1);
				}

				break;

			case 4:
				loseChoice = 0;

				graphics.drawImage(ImageCache.bgImage2, 0, 0, 0);

				drawStarCounter(graphics);

				for (int i = 0; i < 10; i++) {
					if (ImageCache.levelCodes[world * 10 + i].equals("1111")) {
						graphics.drawImage(ImageCache.levelGoldImage, ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1], 3);
					} else {
						if (ImageCache.levelCodes[world * 10 + i].charAt(0) == '1') {
							graphics.drawImage(ImageCache.levelUnlockImage, ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1], 3);
						} else {
							graphics.drawImage(ImageCache.levelLockImage, ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1], 3);
						}
					}
					if (ImageCache.levelCodes[world * 10 + i].charAt(0) == '1') {
						if (world == 0 && i != 9) {
							graphics.drawImage(ImageCache.levelNumberImages[i], ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 3);
						}

						else if (world == 1 && i != 9) {
							graphics.drawImage(ImageCache.levelNumberImages[0], ImageCache.levelPositions[i][0] - 3, ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 10);
							graphics.drawImage(ImageCache.levelNumberImages[i], ImageCache.levelPositions[i][0] - 3, ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 6);
						}

						else if (world == 2 && i != 9) {
							graphics.drawImage(ImageCache.levelNumberImages[1], ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 10);
							graphics.drawImage(ImageCache.levelNumberImages[i], ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 6);
						} else if (world == 3 && i != 9) {
							graphics.drawImage(ImageCache.levelNumberImages[2], ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 10);
							graphics.drawImage(ImageCache.levelNumberImages[i], ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 6);
						} else {
							graphics.drawImage(ImageCache.levelNumberImages[world], ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 10);
							graphics.drawImage(ImageCache.levelNumberImages[i], ImageCache.levelPositions[i][0], ImageCache.levelPositions[i][1] - ImageCache.levelNumberImages[i].getHeight() / 2 + 3, 6);
						}
					}
				}
				graphics.drawImage(ImageCache.selectionImage, ImageCache.levelPositions[currentLevel % 10][0], ImageCache.levelPositions[currentLevel % 10][1], 3);

				Graphics canvas = graphics;

				for (int i = 0; i < ImageCache.levelPositions.length; i++) {
					canvas.drawImage(ImageCache.starImages[0], ImageCache.levelTileCoords[i][0][0], ImageCache.levelTileCoords[i][0][1], 0);
					canvas.drawImage(ImageCache.starImages[0], ImageCache.levelTileCoords[i][1][0], ImageCache.levelTileCoords[i][1][1], 0);
					canvas.drawImage(ImageCache.starImages[0], ImageCache.levelTileCoords[i][2][0], ImageCache.levelTileCoords[i][2][1], 0);

					if (ImageCache.levelCodes[world * 10 + i].charAt(1) == '1') {
						canvas.drawImage(ImageCache.starImages[1], ImageCache.levelTileCoords[i][0][0], ImageCache.levelTileCoords[i][0][1], 0);
					}
					if (ImageCache.levelCodes[world * 10 + i].charAt(2) == '1') {
						canvas.drawImage(ImageCache.starImages[1], ImageCache.levelTileCoords[i][1][0], ImageCache.levelTileCoords[i][1][1], 0);
					}
					if (ImageCache.levelCodes[world * 10 + i].charAt(3) == '1') {
						canvas.drawImage(ImageCache.starImages[1], ImageCache.levelTileCoords[i][2][0], ImageCache.levelTileCoords[i][2][1], 0);
					}

				}

				GameScreen2.paintCorners(graphics, 1);
				break;

			case 5:
				graphics.drawImage(ImageCache.bgImage2, 0, 0, 0);

				graphics.drawImage(ImageCache.bgImage2, 0, 0, 0);

				graphics.drawImage(ImageCache.mediumPanelImage, 120 - ImageCache.mediumPanelImage.getWidth() / 2, GameScreen2.topY, 0);

				GameScreen2.paintScrollArrows(graphics);

				bigFont.drawTextBox(graphics, texts[45] + " " + levelNumber, GameScreen2.textX, GameScreen2.topY + bigFont.ascent, GameScreen2.wrapWidth,
						GameScreen2.textHeight, 1
				);

				try
				{
					graphics.setColor(0xFFFF);
					graphics.fillRect(0, 308, 240, 16);
					int scorebar_length = (LevelSelect.progress + 1) * 24;
					int scorebar_length2 = 240 - scorebar_length;

					graphics.setColor(0);
					graphics.fillRect(0 + scorebar_length, 308, scorebar_length2, 16);

					graphics.setColor(0xFF0066);
					graphics.drawRect(0, 308, 240, 16);
					smallFont.drawString(graphics, texts[40], 120, 300, 3);

				} catch (Exception e) {
					new StringBuffer("HERE IN EXCEPTION  ").append(e).toString();
				}

				graphics.setClip(0, 60, 240, 180);
				GameScreen2.paintPage(graphics, texts[LevelSelect.textKey].toCharArray());

				break;

			case 6:
				switch (GameState.subState) {
					case 1:
						graphics.drawImage(ImageCache.bgImage2, 0, 0, 0);

						graphics.drawImage(ImageCache.mediumPanelImage, 120 - ImageCache.mediumPanelImage.getWidth() / 2, GameScreen2.topY, 0);

						bigFont.drawTextBox(graphics, texts[45] + " " + levelNumber, GameScreen2.textX, GameScreen2.topY + bigFont.ascent, GameScreen2.wrapWidth,
								GameScreen2.textHeight, 1
						);

						GameScreen2.paintScrollArrows(graphics);
						GameScreen2.paintCorners(graphics, 0);

						graphics.setClip(0, 60, 240, 180);
						GameScreen2.paintPage(graphics, texts[LevelSelect.textKey].toCharArray());

						break;
					case 2:
						if (gameScreen != null)
							gameScreen.paint(graphics);
						break;
					case 3: {
						GameScreen.hintPending = false;

						ImageCache.loadLoseImages();
						ImageCache.bigPanel.getHeight();
						ImageCache.scorePanel.getHeight();

						graphics.drawImage(ImageCache.bgImage, 0, 0, 0);

						graphics.drawImage(ImageCache.bigPanel, 120 - ImageCache.bigPanel.getWidth() / 2, 160 - ImageCache.bigPanel.getHeight() / 2, 0);

						graphics.drawImage(ImageCache.loseImage, ImageCache.bigPanel.getWidth() / 2 - ImageCache.loseImage.getWidth() / 2,
								ImageCache.bigPanel.getHeight() / 2 - ImageCache.loseImage.getHeight() / 2, 0
						);

						graphics.drawImage(ImageCache.restartButtonImages[0], 75, (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
						graphics.drawImage(ImageCache.levelButtonImages[0], (80 + ImageCache.playButtonImages[0].getWidth()), (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);

						switch (loseChoice) {
							case 0:
								graphics.drawImage(ImageCache.restartButtonImages[1], 75, (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
								break;

							case 1:
								graphics.drawImage(ImageCache.levelButtonImages[1], (80 + ImageCache.playButtonImages[0].getWidth()), (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
								break;

							default:
								break;
						}

						graphics.drawImage(ImageCache.starImages[1], 240 - ImageCache.scorePanel.getWidth() - ImageCache.starImages[1].getWidth() / 3, ImageCache.starGold.getHeight() / 2 - ImageCache.starImages[1].getHeight() / 3 + 4, 0);
						smallFont.setColor(0x000000);
						mediumFont.drawString(graphics, starCount_ + "/120", 240 - ImageCache.starGold.getWidth() + ImageCache.starImages[1].getWidth() - 15, ImageCache.starGold.getHeight() / 2 + ImageCache.starGold.getHeight() / 7 + 5, 1);

						bigFont.drawTextBox(graphics, texts[42], GameScreen2.textX, GameScreen2.textTop - 100, GameScreen2.wrapWidth,
								GameScreen2.textHeight, 3
						);

						mediumFont.drawTextBox(graphics, texts[43], GameScreen2.textX, 225, GameScreen2.wrapWidth, GameScreen2.textHeight,
								1
						);

						break;
					}
					case 4: {
						ImageCache.loadScoreImages();

						if (winFrames < 7) {
							GameScreen screen = gameScreen; // the game loop drops it once the win is shown
							if (screen != null)
								screen.paint(graphics);
							int offsetX = -graphics.getTranslateX();
							int offsetY = -graphics.getTranslateY();
							graphics.drawImage(ImageCache.bg1Image, offsetX + 120,
									offsetY + 160, 3
							);
							graphics.drawImage(ImageCache.winImage, offsetX + 120,
									offsetY + 160 + 10, 3
							);
							bigFont.drawString(graphics, texts[92], offsetX + 120,
									offsetY + 26, 3
							);
							bigFont.drawString(graphics, texts[93], offsetX + 120,
									offsetY + 53, 3
							);
							break;
						}
						if (showEnding) {
							graphics.drawImage(
									ImageCache.sceneImages[2], 0, 0, 0);

							GameScreen2.paintCorners(graphics, 0);
							break;
						}
						drawWinPanel(graphics);

						graphics.drawImage(ImageCache.starImages[1], 240 - ImageCache.scorePanel.getWidth() - ImageCache.starImages[1].getWidth() / 3, ImageCache.starGold.getHeight() / 2 - ImageCache.starImages[1].getHeight() / 3 + 4, 0);
						smallFont.setColor(0x000000);
						mediumFont.drawString(graphics, starCount_ + "/120", 240 - ImageCache.starGold.getWidth() + ImageCache.starImages[1].getWidth() - 15, ImageCache.starGold.getHeight() / 2 + ImageCache.starGold.getHeight() / 7 + 5, 1);

						if (gameCompleted) {
							bigFont.drawString(graphics, texts[97], 120, 53, 17);
						} else if (currentLevel < 40) {
							bigFont.drawString(graphics, texts[96], 120, 53, 17);
						}

						// the finished level is the one before currentLevel unless the game was completed
						if (ImageCache.levelCodes[(currentLevel > 0 && currentLevel < 39) || (!gameCompleted && currentLevel != 0) ? currentLevel - 1 : currentLevel].charAt(1) == '1')
							ImageCache.achievementTracker.draw(graphics, 0, System.currentTimeMillis(), 120 - ImageCache.bigPanel.getWidth() / 2 + 2, 85 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starGold.getHeight() / 2, 0, false);
						else graphics.drawImage(ImageCache.starSilver, 120 - ImageCache.bigPanel.getWidth() / 2 + 2, 85 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starSilver.getHeight() / 2, 0);

						if (ImageCache.levelCodes[(currentLevel > 0 && currentLevel < 39) || (!gameCompleted && currentLevel != 0) ? currentLevel - 1 : currentLevel].charAt(2) == '1')
							ImageCache.achievementTracker.draw(graphics, 0, System.currentTimeMillis(), 120 - ImageCache.bigPanel.getWidth() / 2 + 2, 145 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starGold.getHeight() / 2, 0, false);
						else graphics.drawImage(ImageCache.starSilver, 120 - ImageCache.bigPanel.getWidth() / 2 + 2, 145 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starGold.getHeight() / 2, 0);

						if (ImageCache.levelCodes[(currentLevel > 0 && currentLevel < 39) || (!gameCompleted && currentLevel != 0) ? currentLevel - 1 : currentLevel].charAt(3) == '1')
							ImageCache.achievementTracker.draw(graphics, 0, System.currentTimeMillis(), 120 - ImageCache.bigPanel.getWidth() / 2 + 2, 205 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starGold.getHeight() / 2, 0, false);
						else graphics.drawImage(ImageCache.starSilver, 120 - ImageCache.bigPanel.getWidth() / 2 + 2, 205 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starGold.getHeight() / 2, 0);

						Graphics g = graphics;

						if (GameScreen.winConditions[0] == 3) {
							mediumFont.drawString(g, texts[101], 120, 106 - ImageCache.scoreScreenLine.getHeight() / 5, 17);

							g.drawImage(ImageCache.briefcaseIcon, (120 - ImageCache.bigPanel.getWidth() / 2) + 15, 80 + ImageCache.timerIcon.getHeight() + 1, 0);
						}

						if (GameScreen.winConditions[0] == 5) {
							mediumFont.drawString(g, texts[102], 120 - ImageCache.movesachIcon.getHeight() / 2, 106 - ImageCache.scoreScreenLine.getHeight() / 5, 17);
							g.drawImage(ImageCache.bomerTileIcon, (120 - ImageCache.bigPanel.getWidth() / 2) + 16, 80 + ImageCache.timerIcon.getHeight() + 2, 0);
						}

						if (GameScreen.winConditions[0] == 4) {
							mediumFont.drawString(g, texts[100], 120, 106 - ImageCache.scoreScreenLine.getHeight() / 5, 17);
							g.drawImage(ImageCache.heartCaseIcon, (120 - ImageCache.bigPanel.getWidth() / 2) + 15, 80 + ImageCache.timerIcon.getHeight() + 3, 0);
						}

						if (GameScreen.winConditions[1] == 1) {
							mediumFont.drawString(g, texts[98] + "<" + LevelData.maxSteps[(currentLevel > 0 && currentLevel < 39) || (!gameCompleted && currentLevel != 0) ? currentLevel - 1 : currentLevel] + ":" + GameScreen.stepsTaken, 120 + ImageCache.movesachIcon.getHeight(), 160, 17);
							g.drawImage(ImageCache.movesachIcon, (120 - ImageCache.bigPanel.getWidth() / 2) + 14, 140 + ImageCache.scoreScreenLine.getHeight() / 2, 0);
						}

						if (GameScreen.winConditions[2] == 4) {
							mediumFont.drawString(g, texts[100], 120, (224 - ImageCache.scoreScreenLine.getHeight() / 5) + 2, 17);
							g.drawImage(ImageCache.heartCaseIcon, (120 - ImageCache.bigPanel.getWidth() / 2) + 15, 225 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starGold.getHeight() / 2, 0);
						}

						if (GameScreen.winConditions[2] == 2) {
							mediumFont.drawString(g, texts[103], (120 - ImageCache.movesachIcon.getHeight()) + 1, (224 - ImageCache.scoreScreenLine.getHeight() / 5) + 2, 17);
							g.drawImage(ImageCache.collectablesIcon, (120 - ImageCache.bigPanel.getWidth() / 2) + 18, 225 + ImageCache.scoreScreenLine.getHeight() / 2 - ImageCache.starGold.getHeight() / 2, 0);
						}

						if (showUnlock) {
							graphics.drawImage(ImageCache.bg1Image, 120, 160, 3);

							graphics.drawImage(ImageCache.smallPanelImage, 120, 160, 3);
							graphics.drawImage(ImageCache.themeUnlockedIcon, 120, 160, 3);
							graphics.drawImage(ImageCache.starGold, 120, 160, 10);

							bigFont.drawString(graphics, starCount_ + "", 120 + ImageCache.themeUnlockedIcon.getWidth() / 4, 160, 3);

							mediumFont.drawString(graphics, texts[24 + unlockedWorld], 120, (160 - ImageCache.smallPanelImage.getHeight() / 2) + 10, 17);

							GameScreen2.paintCorners(graphics, 0);
						}
						break;
					}
					default:
						break;
				}
				break;
			case 7:
				try {
					if (slide > 0) {
						slide -= 24;
					}
					ImageCache.softkeysData.draw(graphics, 0, 0, 320 - ImageCache.softkeysData.getFrameHeight(0), 0);
				} catch (Exception e) {}
				break;
			default:
				break;
		}

		graphics.getTranslateX();
		graphics.getTranslateY();
		graphics.setClip(0, 0, 240, 320);
	}

	private void drawWinPanel(Graphics graphics) {
		graphics.drawImage(ImageCache.bgImage, 0, 0, 0);
		graphics.drawImage(ImageCache.bigPanel, 120 - ImageCache.bigPanel.getWidth() / 2, 160 - ImageCache.bigPanel.getHeight() / 2, 0);
		for (int i = 0; i <= 2; i++)
		{
			graphics.drawImage(ImageCache.scoreScreenLine, 120 - ImageCache.bigPanel.getWidth() / 2, lineRows[i], 0);
		}
		graphics.drawImage(ImageCache.playButtonImages[0], 55, (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
		graphics.drawImage(ImageCache.restartButtonImages[0], (60 + ImageCache.playButtonImages[0].getWidth()), (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
		graphics.drawImage(ImageCache.levelButtonImages[0], (65 + ImageCache.playButtonImages[0].getWidth() * 2), (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
		switch (winChoice)
		{
			case 0:
				graphics.drawImage(ImageCache.playButtonImages[1], 55, (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
				return;
			case 1:
				graphics.drawImage(ImageCache.restartButtonImages[1], (60 + ImageCache.playButtonImages[0].getWidth()), (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
				return;
			case 2:
				graphics.drawImage(ImageCache.levelButtonImages[1], (65 + ImageCache.playButtonImages[0].getWidth() * 2), (160 - ImageCache.bigPanel.getHeight() / 2) + ImageCache.bigPanel.getHeight() - ImageCache.restartButtonImages[0].getHeight() - ImageCache.restartButtonImages[0].getHeight() / 5, 0);
				break;
			default:
				break;
		}
	}

	public static String[] split(String source, char splitter) {
		Vector v = new Vector();
		int start = 0;
		int index = source.indexOf(splitter);
		for (; index >= 0; index = source.indexOf(splitter, start)) {
			String tmp = source.substring(start, index);
			if (tmp.equals("")) tmp = null;
			v.addElement(tmp);
			start = index + 1;
		}
		String tmp = source.substring(start, source.length());
		if (tmp.equals("")) tmp = null;
		v.addElement(tmp);
		String[] value = new String[v.size()];
		for (int i = 0; i < value.length; i++) value[i] = (String) v.elementAt(i);
		return value;
	}

	private static void handleGameKey(char c) {
		switch (c) {
			case '\0':
				if (GameState.state == 6 && GameState.subState == 1 && gameScreen != null) gameScreen.keyPressed(8);
				if (GameState.state == 6 && GameState.subState == 2 && gameScreen != null) gameScreen.keyPressed(8);
				break;
			case '\u0001':
				if (GameScreen.playerLife == 3 && GameScreen.dying) {
					return;
				}
				if (gameScreen.player.stalledFlag && !GameScreen.showingStory && GameState.state == 6 && GameState.subState != 4 && GameState.subState != 3) {
					gameScreen.stopPanning();
					GameScreen.saveProgress();

					SoundManager.getInstance().stop();
					suspended = true;
					GameScreen.stopRenderingThread();
					GameScreen2.slideOffset = 240;
					GameState.state = 2;
					GameScreen2.screenState = 7;
					GameScreen2.cursor = 0;
					return;
				}
				break;
			case '\u0003':
			case '4':
				if (gameScreen != null) {
					gameScreen.keyPressed(2);
					return;
				}
				break;
			case '\u0004':
			case '6':
				if (gameScreen != null) {
					gameScreen.keyPressed(5);
					return;
				}
				break;
			case '\u0005':
			case '2':
				if (gameScreen != null) {
					gameScreen.keyPressed(1);
					return;
				}
				break;
			case '\u0006':
			case '8':
				if (gameScreen != null) {
					gameScreen.keyPressed(6);
					return;
				}
				break;
			default:
				break;
		}
	}

	private static void findUnlockedWorld() {
		unlockedWorld = 0;
		while (worldUnlocked[unlockedWorld] == 1) {
			unlockedWorld++;
		}
	}

	private static boolean isLevelOpen(int level) {
		if (level == -1) return false;
		if ((ImageCache.levelCodes[level].charAt(0) == '1')) return true;
		else return false;
	}

	private void handleLevelKey(char key) {
		int next = -1;
		switch (key) {
			case '\0':
			case '\u0002':
			case '5':
				SoundManager.getInstance().stop();
				try { Thread.sleep(5L); } catch (Exception err) {}
				GameScreen2.setPage(texts[LevelSelect.textKey].toCharArray());
				setupLevel(currentLevel);
				GameState.state = 5;

				ImageCache.instructionImage = null;
				ImageCache.instructionImage2 = null;
				break;
			case '\u0001':
				GameState.state = 3;

				ImageCache.loadThemeLayout();
				return;
			case '\u0003':
			case '4':
				if (world == 0 && currentLevel > 0) {
					currentLevel--;
					return;
				}
				if (world == 1 && currentLevel > 10) {
					currentLevel--;
					return;
				}
				if (world == 2 && currentLevel > 20) {
					currentLevel--;
					return;
				}
				if (world == 3 && currentLevel > 30) {
					currentLevel--;
					return;
				}
				break;
			case '\u0004':
			case '6':
				if ((world == 0 && currentLevel < 9) || (world == 1 && currentLevel < 19) || (world == 2 && currentLevel < 29) || (world == 3 && currentLevel < 39)) {
					next = currentLevel + 1;
				}
				if (isLevelOpen(next)) {
					currentLevel = next;
					return;
				}
				break;
			case '\u0005':
			case '2':
				if ((world == 0 && currentLevel > 2) || (world == 1 && currentLevel > 12) || (world == 2 && currentLevel > 22) || (world == 3 && currentLevel > 32)) {
					if (currentLevel != 9 && currentLevel != 19 && currentLevel != 29 && currentLevel != 39) {
						currentLevel -= 3;
						return;
					}
					currentLevel -= 2;
					return;
				}
				break;
			case '\u0006':
			case '8':
				if ((world == 0 && currentLevel < 9) || (world == 1 && currentLevel < 19) || (world == 2 && currentLevel < 29) || (world == 3 && currentLevel < 39)) {
					if ((currentLevel % 10) == 7) {
						switch (world) {
							case 0:
								next = 9;
								break;
							case 1:
								next = 19;
								break;
							case 2:
								next = 29;
								break;
							case 3:
								next = 39;
								break;
							default:
								break;
						}
					} else if ((currentLevel % 10) != 6 && (currentLevel % 10) != 8) {
						next = currentLevel + 3;
					}
				}
				if (isLevelOpen(next)) {
					currentLevel = next;
					return;
				}
				break;
			default:
				break;
		}
	}

	public static void setupLevel(int level) {
		switch (level) {
			case 0:
				levelNumber = 1;
				LevelSelect.textKey = 46;
				LevelSelect.altTextKey = 47;
				return;
			case 1:
				levelNumber = 2;
				LevelSelect.textKey = 48;
				LevelSelect.altTextKey = -1;
				return;
			case 2:
				levelNumber = 3;
				LevelSelect.textKey = 49;
				LevelSelect.altTextKey = -1;
				return;
			case 3:
				levelNumber = 4;
				LevelSelect.altTextKey = 51;
				LevelSelect.textKey = 50;
				return;
			case 4:
				levelNumber = 5;
				LevelSelect.textKey = 52;
				LevelSelect.altTextKey = -1;
				return;
			case 5:
				levelNumber = 6;
				LevelSelect.textKey = 53;
				LevelSelect.altTextKey = -1;
				return;
			case 6:
				levelNumber = 7;
				LevelSelect.altTextKey = 55;
				LevelSelect.textKey = 54;
				return;
			case 7:
				levelNumber = 8;
				LevelSelect.altTextKey = 57;
				LevelSelect.textKey = 56;
				return;
			case 8:
				levelNumber = 9;
				LevelSelect.textKey = 58;
				LevelSelect.altTextKey = -1;
				return;
			case 9:
				levelNumber = 10;
				LevelSelect.textKey = 59;
				LevelSelect.altTextKey = -1;
				return;
			case 10:
				levelNumber = 11;
				LevelSelect.altTextKey = 61;
				LevelSelect.textKey = 60;
				return;
			case 11:
				levelNumber = 12;
				LevelSelect.textKey = 62;
				LevelSelect.altTextKey = -1;
				return;
			case 12:
				levelNumber = 13;
				LevelSelect.textKey = 63;
				LevelSelect.altTextKey = -1;
				return;
			case 13:
				levelNumber = 14;
				LevelSelect.textKey = 64;
				LevelSelect.altTextKey = -1;
				return;
			case 14:
				levelNumber = 15;
				LevelSelect.altTextKey = 66;
				LevelSelect.textKey = 65;
				return;
			case 15:
				levelNumber = 16;
				LevelSelect.textKey = 67;
				LevelSelect.altTextKey = -1;
				return;
			case 16:
				levelNumber = 17;
				LevelSelect.textKey = 68;
				LevelSelect.altTextKey = -1;
				return;
			case 17:
				levelNumber = 18;
				LevelSelect.textKey = 69;
				LevelSelect.altTextKey = -1;
				return;
			case 18:
				levelNumber = 19;
				LevelSelect.textKey = 70;
				LevelSelect.altTextKey = -1;
				return;
			case 19:
				levelNumber = 20;
				LevelSelect.textKey = 71;
				LevelSelect.altTextKey = -1;
				return;
			case 20:
				levelNumber = 21;
				LevelSelect.textKey = 72;
				LevelSelect.altTextKey = -1;
				return;
			case 21:
				levelNumber = 22;
				LevelSelect.textKey = 73;
				LevelSelect.altTextKey = -1;
				return;
			case 22:
				levelNumber = 23;
				LevelSelect.textKey = 74;
				LevelSelect.altTextKey = -1;
				return;
			case 23:
				levelNumber = 24;
				LevelSelect.textKey = 75;
				LevelSelect.altTextKey = -1;
				return;
			case 24:
				levelNumber = 25;
				LevelSelect.textKey = 76;
				LevelSelect.altTextKey = -1;
				return;
			case 25:
				levelNumber = 26;
				LevelSelect.textKey = 77;
				LevelSelect.altTextKey = -1;
				return;
			case 26:
				levelNumber = 27;
				LevelSelect.textKey = 78;
				LevelSelect.altTextKey = -1;
				return;
			case 27:
				levelNumber = 28;
				LevelSelect.textKey = 79;
				LevelSelect.altTextKey = -1;
				return;
			case 28:
				levelNumber = 29;
				LevelSelect.textKey = 80;
				LevelSelect.altTextKey = -1;
				return;
			case 29:
				levelNumber = 30;
				LevelSelect.textKey = 81;
				LevelSelect.altTextKey = -1;
				return;
			case 30:
				levelNumber = 31;
				LevelSelect.textKey = 82;
				LevelSelect.altTextKey = -1;
				return;
			case 31:
				levelNumber = 32;
				LevelSelect.textKey = 83;
				LevelSelect.altTextKey = -1;
				return;
			case 32:
				levelNumber = 33;
				LevelSelect.textKey = 84;
				LevelSelect.altTextKey = -1;
				return;
			case 33:
				levelNumber = 34;
				LevelSelect.textKey = 85;
				LevelSelect.altTextKey = -1;
				return;
			case 34:
				levelNumber = 35;
				LevelSelect.textKey = 86;
				LevelSelect.altTextKey = -1;
				return;
			case 35:
				levelNumber = 36;
				LevelSelect.textKey = 87;
				LevelSelect.altTextKey = -1;
				return;
			case 36:
				levelNumber = 37;
				LevelSelect.textKey = 88;
				LevelSelect.altTextKey = -1;
				return;
			case 37:
				levelNumber = 38;
				LevelSelect.textKey = 89;
				LevelSelect.altTextKey = -1;
				return;
			case 38:
				levelNumber = 39;
				LevelSelect.textKey = 90;
				LevelSelect.altTextKey = -1;
				return;
			case 39:
				levelNumber = 40;
				LevelSelect.textKey = 91;
				LevelSelect.altTextKey = -1;
				break;
			default:
				break;
		}

	}


	public static void resetGame() {
		if (gameScreen != null) {
			gameScreen.leaveLevel(true);
			gameScreen = null;
		}

		suspended = false;
		GameScreen2.cursor = 0;
		currentLevel = 0;
		GameScreen2.slideOffset = 240;
		SoundManager.getInstance().stop();
		SoundManager.getInstance().play((byte) 0);


		ImageCache.loadThemeLayout();
		ImageCache.loadLevelSelectImages();
		GameState.state = 2;
		GameScreen2.screenState = 0;

	}

	private static String replaceAll(String source, String pattern, String replacement) {
		if (source.length() == 0) {
			return source;
		}
		int patternLength = pattern.length();
		if (patternLength == 0) {
			return source;
		}
		StringBuffer sb = new StringBuffer();
		int lastAt = 0;
		int at = source.indexOf(pattern);
		while (at != -1) {
			lastAt = at;
			if (lastAt != 0)
			{
				sb.append(source.substring(0, lastAt - patternLength + pattern.length()) + replacement);
			}
			else
			{
				sb.append(replacement);
			}
			source = source.substring(at + patternLength);
			at = source.indexOf(pattern);
		}
		sb.append(source);
		return sb.toString();
	}

	public static final void loadLanguage(int language, boolean restore) {
		Mid.language = language;

		SoundPlayer.save();
		try {
			texts = loadStrings("lang" + LangCodes.codes[Mid.language] + ".dat");
		} catch (Exception des) {
		}

	}

	public static final String[] loadStrings(String res) {
		String[] arrStrMs = null;
		byte b[] = null;
		try {
			b = ImageLoader.getInstance().loadBytes(res);
			Vector vecStr = new Vector();
			ByteArrayInputStream byteStr = new ByteArrayInputStream(b);
			ByteArrayOutputStream bin1 = new ByteArrayOutputStream();
			int in;
			while ((in = byteStr.read()) != -1) {
				if (in != 10)
				{
					bin1.write(in);
				}
				if (in == 10) {
					vecStr.addElement(new String(bin1.toByteArray(), "UTF-8"));
					bin1.reset();
				}
			}
			if (bin1.size() > 0) vecStr.addElement(new String(bin1.toByteArray(), "UTF-8"));
			arrStrMs = new String[vecStr.size()];
			for (int i = 0; i < vecStr.size(); i++) {
				arrStrMs[i] = (String) vecStr.elementAt(i);
				arrStrMs[i] = replaceAll(arrStrMs[i], "^", "\n");
				if (arrStrMs[i].endsWith("\r"))
				{
					arrStrMs[i] = arrStrMs[i].substring(0, arrStrMs[i].length() - 1);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return arrStrMs;
	}

	public void showNotify() {
		if (!running) Mid.instance.exit();

		if (!soundOff && GameState.state <= 4 && GameState.state > 0 && GameScreen2.screenState != 7 && GameScreen2.screenState != 10 && GameScreen2.screenState != 11 && !suspended) {
			SoundManager.getInstance().stop();
			SoundManager.getInstance().play((byte) 0);
		}

		// MicroEmulator calls showNotify before it makes the canvas current: a repaint then may throw
		try {
			flush();
			serviceRepaints();
			Thread.sleep(10L);
		} catch (Exception e) {}
	}

	public void hideNotify() {
		GameScreen2.scrollDir = -1;
		try {
			SoundManager.getInstance().stop();
		} catch (Exception e)
		{
			System.out.println("Exception in hide notify" + e);
		}

		if (!GameScreen.showingStory && GameState.state == 6 && GameState.subState != 3 && GameState.subState != 4 && GameState.subState != 1) {
			if (gameScreen != null) GameScreen.stopRenderingThread();

			suspended = true;
			GameState.state = 2;
			GameScreen2.screenState = 7;
		}

		flush();
		serviceRepaints();

		try { Thread.sleep(10L); } catch (Exception e) {}
	}

	public void keyPressed(int keyCode) {
		keyMap.push(keyCode);
	}

	public void keyReleased(int keyCode) {
		keyMap.release(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		Math.abs(x);
		Math.abs(y);
		switch (GameState.state)
		{

			case 1:
				if (TouchLayout.isInsideImage(x, y, ImageCache.splashImage, 0, 0)) {
					keyPressed(53);
					return;
				}
				break;

			case 2:
				handlePointer(x, y, true);
				return;

			case 3:
				if (!introSeen) {
					if (TouchLayout.isInsideImage(x, y, ImageCache.yesButton, TouchLayout.getInstance().bottomKeys[0][0], TouchLayout.getInstance().bottomKeys[0][1]))
					{
						keyPressed(-6);
						return;
					}
					break;
				}
				for (int i = 0; i < TouchLayout.getInstance().sideSlots.length; i++)
				{
					if ((i == 0 || worldUnlocked[i - 1] == 1) && TouchLayout.isInSquare(x, y, TouchLayout.getInstance().sideSlots[i][0], TouchLayout.getInstance().sideSlots[i][1]))
					{
						world = i;
						break;
					}
				}

				if (TouchLayout.isInsideImage(x, y, ImageCache.backButton, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1])) {
					keyPressed(-7);
					return;
				}
				break;

			case 4:
				for (int i = 0; i < TouchLayout.getInstance().gridSlots.length; i++)
				{
					if (isLevelOpen(world * 10 + i) && TouchLayout.isInsideImage(x, y, ImageCache.levelLockImage, TouchLayout.getInstance().gridSlots[i][0], TouchLayout.getInstance().gridSlots[i][1]))
					{
						currentLevel = world * 10 + i;
						break;
					}
				}

				if (TouchLayout.isInsideImage(x, y, ImageCache.backButton, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1])) {
					keyPressed(-7);
					return;
				}
				break;

			case 5:
				if (TouchLayout.isInSmallButton(x, y, 95, 50)) keyPressed(50);
				if (TouchLayout.isInSmallButton(x, y, 95, 240)) {
					keyPressed(56);
					return;
				}
				break;

			case 6:
				switch (GameState.subState) {
					case 1:
						if (TouchLayout.isInSmallButton(x, y, 95, 50)) keyPressed(50);
						if (TouchLayout.isInSmallButton(x, y, 95, 240)) keyPressed(56);
						if (TouchLayout.isInsideImage(x, y, ImageCache.yesButton, TouchLayout.getInstance().bottomKeys[0][0], TouchLayout.getInstance().bottomKeys[0][1]))
						{
							keyPressed(-6);
							return;
						}
						break;
					case 2:
						if (GameScreen.showingStory)
						{
							if (TouchLayout.isInSmallButton(x, y, 95, 50))
							{
								keyPressed(50);
							}
							if (TouchLayout.isInSmallButton(x, y, 95, 240))
							{
								keyPressed(56);
							}
							if (TouchLayout.isInsideImage(x, y, ImageCache.yesButton, TouchLayout.getInstance().bottomKeys[0][0], TouchLayout.getInstance().bottomKeys[0][1])) {
								keyPressed(-6);
								return;
							}
							break;
						}
						if (TouchLayout.isInsideImage(x, y, ImageCache.crossButton, TouchLayout.getInstance().bottomKeys[0][0], TouchLayout.getInstance().bottomKeys[0][1])) {
							keyPressed(-6);
							return;
						}
						if (TouchLayout.isInsideImage(x, y, ImageCache.pauseSoftkey, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1])) {
							keyPressed(-7);
							return;
						}
						gameScreen.pointerPressed(x, y);
						return;
					case 3:
						for (int i = 0; i < TouchLayout.getInstance().centerButtons.length; i++)
						{
							if (TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().centerButtons[i][0], TouchLayout.getInstance().centerButtons[i][1])) {
								loseChoice = i;
								return;
							}
						}
						break;
					case 4:
						if (!showUnlock && !showEnding) {
							for (int i = 0; i < TouchLayout.getInstance().centerRightButtons.length; i++)
							{
								if (TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().centerRightButtons[i][0], TouchLayout.getInstance().centerRightButtons[i][1])) {
									winChoice = i;
									return;
								}
							}
							return;
						}
						if (TouchLayout.isInsideImage(x, y, ImageCache.yesButton, TouchLayout.getInstance().bottomKeys[0][0], TouchLayout.getInstance().bottomKeys[0][1])) {
							keyPressed(-6);
							return;
						}
						break;
					default:
						break;
				}

				break;
			default:
				break;
		}
	}

	protected void pointerDragged(int x, int y) {}

	protected void pointerReleased(int x, int y) {
		Math.abs(x);
		Math.abs(y);
		switch (GameState.state)
		{
			case 1:
				return;

			case 2:
				handlePointer(x, y, false);
				return;

			case 3:
				if (introSeen) {
					for (int i = 0; i < TouchLayout.getInstance().sideSlots.length; i++)
					{
						if (world == i && (i == 0 || worldUnlocked[i - 1] == 1) && TouchLayout.isInSquare(x, y, TouchLayout.getInstance().sideSlots[i][0], TouchLayout.getInstance().sideSlots[i][1]))
						{
							keyPressed(-6);
							return;
						}
					}
					return;
				}
				break;
			case 4:
				for (int i = 0; i < TouchLayout.getInstance().gridSlots.length; i++)
				{
					if (currentLevel == world * 10 + i && isLevelOpen(world * 10 + i) && TouchLayout.isInsideImage(x, y, ImageCache.levelLockImage, TouchLayout.getInstance().gridSlots[i][0], TouchLayout.getInstance().gridSlots[i][1]))
					{
						keyPressed(-6);
						return;
					}
				}
				return;
			case 5:
				return;

			case 6:
				switch (GameState.subState) {
					case 1:
						keyReleased(50);
						keyReleased(56);
						return;
					case 2:
						if (GameScreen.showingStory) {
							keyReleased(50);
							keyReleased(56);
							return;
						}
						gameScreen.pointerReleased(x, y);
						return;
					case 3:
						for (int i = 0; i < TouchLayout.getInstance().centerButtons.length; i++)
						{
							if (loseChoice == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().centerButtons[i][0], TouchLayout.getInstance().centerButtons[i][1]))
							{
								keyPressed(53);
								return;
							}
						}
						return;
					case 4:
						if (!showUnlock && !showEnding) {
							for (int i = 0; i < TouchLayout.getInstance().centerRightButtons.length; i++)
							{
								if (winChoice == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().centerRightButtons[i][0], TouchLayout.getInstance().centerRightButtons[i][1])) {
									keyPressed(53);
									return;
								}
							}
							return;
						}
						return;
					default:
						return;
				}
			default:
				break;
		}
	}

	private void handlePointer(int x, int y, boolean pressed) {
		switch (GameScreen2.screenState) {
			case 0:
				if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.backButton, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1])) {
					keyPressed(-7);
					return;
				}
				for (int i = 0; i < TouchLayout.getInstance().mainButtons.length; i++)
				{
					if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().mainButtons[i][0], TouchLayout.getInstance().mainButtons[i][1]))
					{
						GameScreen2.cursor = i;
						return;
					}
					if (!pressed && GameScreen2.cursor == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().mainButtons[i][0], TouchLayout.getInstance().mainButtons[i][1])) {
						keyPressed(-6);
						return;
					}
					if (i == TouchLayout.getInstance().mainButtons.length - 1) GameScreen2.cursor = -1;
				}
				return;
			case 1:
				for (int i = 0; i < TouchLayout.getInstance().wideRightButtons.length; i++)
				{
					if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().wideRightButtons[i][0], TouchLayout.getInstance().wideRightButtons[i][1]))
					{
						GameScreen2.cursor = i;
						return;
					}
					if (!pressed && GameScreen2.cursor == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().wideRightButtons[i][0], TouchLayout.getInstance().wideRightButtons[i][1])) {
						keyPressed(-6);
						return;
					}
					if (i == TouchLayout.getInstance().wideRightButtons.length - 1) GameScreen2.cursor = -1;
				}
				return;
			case 2:
				if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.backButton, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1])) {
					keyPressed(-7);
					return;
				}
				for (int i = 0; i < TouchLayout.getInstance().lowerLeftButtons.length; i++)
				{
					if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().lowerLeftButtons[i][0], TouchLayout.getInstance().lowerLeftButtons[i][1]))
					{
						GameScreen2.cursor = i;
						return;
					}
					if (!pressed && GameScreen2.cursor == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().lowerLeftButtons[i][0], TouchLayout.getInstance().lowerLeftButtons[i][1])) {
						keyPressed(-6);
						return;
					}
					if (i == TouchLayout.getInstance().lowerLeftButtons.length - 1) GameScreen2.cursor = -1;
				}
				return;
			case 3:
			case 16:
			case 17:
				if (pressed) {
					if (TouchLayout.isInsideImage(x, y, ImageCache.backButton, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1])) {
						keyPressed(-7);
						return;
					}
					if (TouchLayout.isInSmallButton(x, y, 95, 50)) keyPressed(50);
					if (TouchLayout.isInSmallButton(x, y, 95, 240)) {
						keyPressed(56);
						return;
					}
					break;
				}
				keyReleased(50);
				keyReleased(56);
				break;
			case 4:
				if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.backButton, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1])) {
					keyPressed(-7);
					return;
				}
				for (int i = 0; i < TouchLayout.getInstance().lowerRightButtons.length; i++)
				{
					if (pressed) {
						if (TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().lowerRightButtons[i][0], TouchLayout.getInstance().lowerRightButtons[i][1]))
						{
							GameScreen2.cursor = i;
							return;
						}
					} else if (GameScreen2.cursor == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().lowerRightButtons[i][0], TouchLayout.getInstance().lowerRightButtons[i][1])) {
						keyPressed(53);
						return;
					}
				}
				return;
			case 5:
				for (int i = 0; i < TouchLayout.getInstance().upperButtons.length; i++)
				{
					if (pressed) {
						if (TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().upperButtons[i][0], TouchLayout.getInstance().upperButtons[i][1]))
						{
							GameScreen2.subCursor = i;
							return;
						}
					} else if (GameScreen2.subCursor == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().upperButtons[i][0], TouchLayout.getInstance().upperButtons[i][1])) {
						keyPressed(53);
						return;
					}
				}
				return;
			case 6:
				return;
			case 7:
				for (int i = 0; i < TouchLayout.getInstance().upperButtons.length; i++)
				{
					if (pressed) {
						if (TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().upperButtons[i][0], TouchLayout.getInstance().upperButtons[i][1]))
						{
							GameScreen2.cursor = i;
							return;
						}
					} else if (GameScreen2.cursor == i && TouchLayout.isInsideImage(x, y, ImageCache.playButtonImages[0], TouchLayout.getInstance().upperButtons[i][0], TouchLayout.getInstance().upperButtons[i][1])) {
						keyPressed(53);
						return;
					}
				}
				return;
			case 8:
			case 9:
			case 10:
			case 11:
			case 13:
			case 14:
				if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.yesButton, TouchLayout.getInstance().bottomKeys[1][0], TouchLayout.getInstance().bottomKeys[1][1]))
				{
					keyPressed(-7);
				}
				if (pressed && TouchLayout.isInsideImage(x, y, ImageCache.yesButton, TouchLayout.getInstance().bottomKeys[0][0], TouchLayout.getInstance().bottomKeys[0][1])) {
					keyPressed(-6);
					return;
				}
				break;
			case 12:
				return;
			case 15:
				return;
			default:
				break;
		}
	}


	public static void drawHud(Graphics graphics) {
		int w, h;
		Graphics graphics1 = graphics;
		w = (-graphics.getTranslateX());
		h = (-graphics1.getTranslateY());
		graphics1.drawImage(ImageCache.stepsPanel, w + 240, h, 24);

		mediumFont.drawString(graphics1, String.valueOf(GameScreen.stepsTaken), w + 240 - ImageCache.stepsPanel.getWidth() + 5, h + ImageCache.stepsPanel.getHeight() / 2 - mediumFont.ascent / 2 - 3, 20);


		Graphics canvas = graphics;
		w = (-graphics.getTranslateX());
		h = (-canvas.getTranslateY());
		if (ImageCache.heartIcon != null && ImageCache.heartSmallIcon != null) {
			canvas.drawImage(ImageCache.heartSmallIcon, w + ImageCache.heartSmallIcon.getWidth(), h + 10, 17);
			canvas.drawImage(ImageCache.heartSmallIcon, w + (ImageCache.heartSmallIcon.getWidth() << 1), h + 10, 17);
			canvas.drawImage(ImageCache.heartSmallIcon, w + (ImageCache.heartSmallIcon.getWidth() * 3), h + 10, 17);


			if (GameScreen.playerLife <= 0) {
				canvas.drawImage(ImageCache.heartIcon, w + ImageCache.heartIcon.getWidth(), h + 10, 17);
			}
			if (GameScreen.playerLife < 2) {
				canvas.drawImage(ImageCache.heartIcon, w + (ImageCache.heartIcon.getWidth() << 1), h + 10, 17);
			}
			if (GameScreen.playerLife < 3) {
				canvas.drawImage(ImageCache.heartIcon, w + (ImageCache.heartIcon.getWidth() * 3), h + 10, 17);
			}
		}

		GameScreen screen = gameScreen;
		if (!suspended && screen != null && screen.player.stalledFlag) {
			GameScreen2.paintCorners(graphics, 6);
			GameScreen2.paintCorners(graphics, 3);
		}
	}

	public void run() {
		while (running) {
			try {
				frameStart = System.currentTimeMillis();

				frameCount = 0;
				clock += 40L;

				if (keyMap != null) {
					while (keyMap.hasEvent) {
						char key = keyMap.nextKey();
						switch (keyMap.eventType) {
							case 0:
								handle: switch (GameState.state) {
									case 1:
										openMainMenu();
										break;

									case 2:
										GameScreen2.keyPressed(key);
										break;

									case 3:
										switch (key) {
											case '\0':
											case '\u0002':
											case '5':
												if (world == 0) currentLevel = 0;
												else if (world == 1) currentLevel = 10;
												else if (world == 2) currentLevel = 20;
												else currentLevel = 30;

												if (!introSeen) {
													if (introPage == 0) {
														introPage = 1;
														slide = 240;
														break;
													}
													introSeen = true;
													worldVisited[0] = 1;
													break;
												}
												ImageCache.loadLevelSelectImages();
												starCount_ = 0;
												GameState.state = 4;
												break;
											case '\u0001':
												if (introSeen) {
													GameState.state = 2;
													GameScreen2.slideOffset = 240;
													world = 0;
													if (gameScreen != null) {
														gameScreen.leaveLevel(true);
														gameScreen = null;
													}

													GameScreen2.screenState = 0;
												}
												break;
											case '\u0005':
											case '2':
												if (world > 0 && introSeen) world--;
												break;
											case '\u0006':
											case '8':
												if (world < worldCount - 1 && introSeen && worldUnlocked[world] == 1) world++;
												break;
											default:
												break;
										}
										break;

									case 4:
										handleLevelKey(key);
										break;

									case 6:
										switch (GameState.subState) {
											case 1:
												handleGameKey(key);
												break;

											case 3:
												switch (key) {
													case '\u0002':
													case '5':
														switch (loseChoice) {
															case 0:
																setupLevel(currentLevel);
																GameState.state = 5;
																nextRotation();
																GameScreen2.textX = 10;
																GameScreen2.textTop = 35;
																GameScreen2.wrapWidth = 220;
																GameScreen2.textHeight = 214;
																GameScreen2.linesPerPage = GameScreen2.textHeight / (smallFont.ascent + smallFont.descent);
																if (storyIndex == 3) {
																	GameScreen2.pageRows = smallFont.wrapLines(texts[38].toCharArray(), GameScreen2.wrapWidth);
																} else {
																	GameScreen2.pageRows = smallFont.wrapLines(texts[35 + storyIndex].toCharArray(), GameScreen2.wrapWidth);
																}
																try {
																	if (gameScreen != null) {
																		gameScreen.leaveLevel(true);
																		gameScreen = null;
																	}
																	Thread.sleep(10L);
																} catch (Exception e) {}
																ImageCache.instructionImage = null;
																ImageCache.instructionImage2 = null;
																GameScreen2.setPage(texts[LevelSelect.textKey].toCharArray());
																break;
															case 1:
																starCount_ = 0;
																GameState.state = 4;
																nextRotation();
																GameScreen2.textX = 10;
																GameScreen2.textTop = 35;
																GameScreen2.wrapWidth = 220;
																GameScreen2.textHeight = 214;
																GameScreen2.linesPerPage = GameScreen2.textHeight / (smallFont.ascent + smallFont.descent);
																if (storyIndex == 3) {
																	GameScreen2.pageRows = smallFont.wrapLines(texts[38].toCharArray(), GameScreen2.wrapWidth);
																} else {
																	GameScreen2.pageRows = smallFont.wrapLines(texts[35 + storyIndex].toCharArray(), GameScreen2.wrapWidth);
																}
																SoundManager.getInstance().stop();
																SoundManager.getInstance().play((byte) 0);
																try {
																	if (gameScreen != null) {
																		gameScreen.leaveLevel(true);
																		gameScreen = null;
																	}
																	Thread.sleep(10L);
																} catch (Exception e) {}
																break;
															default:
																break;
														}
														break;

													case '\u0003':
													case '4':
														if (loseChoice > 0) loseChoice--;
														break;

													case '\u0004':
													case '6':
														if (loseChoice > 0) break;
														loseChoice++;
														break;
													default:
														break;
												}
												break;

											case 4:
												if (winFrames >= 7 && gameScreen == null && !GameScreen.levelEnd) {
													switch (key) {
														case '\0':
															if (showUnlock) {
																if (ImageCache.achievementTracker != null)
																	ImageCache.achievementTracker.reset();
																showUnlock = false;
																break handle;
															}
															if (showEnding) {
																showEnding = false;
																break handle;
															}
															break;
														case '\u0002':
														case '5':
															if (showEnding) {
																showEnding = false;
																break handle;
															}
															if (showUnlock) {
																if (ImageCache.achievementTracker != null)
																	ImageCache.achievementTracker.reset();
																showUnlock = false;
																break handle;
															}
															GameScreen.stepsTaken = 0;
															switch (winChoice) {
																case 0:
																	countStars();
																	if (currentLevel != 10 && currentLevel != 20 && currentLevel != 30 && !gameCompleted) {
																		handleLevelKey('\u0002');
																		break;
																	}
																	if (worldUnlocked[world] == 1 && ((world == 0 && starCount_ >= 25) || (world == 1 && starCount_ >= 55) || (world == 2 && starCount_ >= 88))) {
																		world++;
																	}
																	nextRotation();
																	GameScreen2.textX = 10;
																	GameScreen2.textTop = 35;
																	GameScreen2.wrapWidth = 220;
																	GameScreen2.textHeight = 214;
																	GameScreen2.linesPerPage = GameScreen2.textHeight / (smallFont.ascent + smallFont.descent);

																	if (storyIndex == 3) {
																		GameScreen2.pageRows = smallFont.wrapLines(texts[38].toCharArray(), GameScreen2.wrapWidth);
																	} else {
																		GameScreen2.pageRows = smallFont.wrapLines(texts[35 + storyIndex].toCharArray(), GameScreen2.wrapWidth);
																	}
																	SoundManager.getInstance().stop();
																	SoundManager.getInstance().play((byte) 0);

																	GameState.state = 3;
																	break;

																case 1:
																	if (currentLevel > 0 && currentLevel < 40 && !gameCompleted) currentLevel--;
																	GameScreen.playerLife = 0;
																	ImageCache.instructionImage = null;
																	ImageCache.instructionImage2 = null;

																	GameScreen2.setPage(texts[LevelSelect.textKey].toCharArray());

																	setupLevel(currentLevel);
																	GameState.state = 5;
																	break;
																case 2:
																	starCount_ = 0;

																	if ((world == 0 && currentLevel == 10) || (world == 1 && currentLevel == 20) || (world == 2 && currentLevel == 30)) {
																		currentLevel--;
																	}
																	SoundManager.getInstance().stop();
																	SoundManager.getInstance().play((byte) 0);
																	GameState.state = 4;
																	break;
																default:
																	break;
															}
															gameCompleted = false;
															winChoice = 0;
															break;
														case '\u0003':
														case '4':
															if (!showUnlock && !showEnding && winChoice > 0) {
																winChoice--;
																break;
															}
															break handle;
														case '\u0004':
														case '6':
															if (!showUnlock && !showEnding && winChoice < 2) {
																winChoice++;
																break;
															}
															break handle;
														default:
															break;
													}
													flush();
												}
												break;
											default:
												handleGameKey(key);
												break;
										}
										break;

									case 7:
										if (key != '\0' && key != '\u0002') break;
										resetGame();
										break;

									default:
										break;
								}

								keyMap.eventType = -100;
								break;

							case 1:
								switch (GameState.state) {
									case 2:
										GameScreen2.keyReleased(key);
										break;

									case 6:
										switch (key) {
											case '\u0005':
											case '2':
												GameScreen2.scrollDir = -1;
												break;
											case '\u0006':
											case '8':
												GameScreen2.scrollDir = -1;
												break;
											default:
												break;
										}
										if (gameScreen != null) {
											gameScreen.stopPanning();
										}
										break;
									default:
										break;
								}

								keyMap.eventType = -100;
								break;
							default:
								break;
						}
					}
				}

				if (!suspended && (GameState.state == 2 || GameScreen.showingStory || GameState.subState == 1)) {
					if (GameScreen2.screenState != 16 && !GameScreen.showingStory && GameState.subState != 1) {
						if (GameScreen2.scrollDir == 1) {
							GameScreen2.scrollUp();
						} else if (GameScreen2.scrollDir == 2) {
							GameScreen2.scrollDown();
						}
					} else if (GameScreen2.scrollDir == 1) {
						GameScreen2.pageUp();
					} else if (GameScreen2.scrollDir == 2) {
						GameScreen2.pageDown();
					}
				}

				if (!suspended) switch (GameState.state) {
					case 0:
						// logo intro: fade in, two expanding rings, fade out
						switch (introStep)
						{
							case 0:
								logoHeight = ImageCache.zedIcon.getHeight();
								logoX = (120 - (logoWidth >> 1));
								logoY = (160 - (logoHeight >> 1));

								logoMask = new int[logoHeight * logoWidth];
								fillMask(0xFF000000);

								glow[0] = new int[4900];
								glow[1] = new int[4900];

								innerRing[0] = 4;
								innerRing[1] = 4;
								nextIntroStep(1);
								break;
							case 1:
								if (introPainted && clock - introStart < 1000L) {
									int a = (int) ((255L * (clock - introStart)) / 1000L);
									if (a > 255) a = 255;
									fillMask((255 - a) << 24);
								} else if (introPainted && clock - introStart > 1000L) {
									nextIntroStep(1);
								}
								break;
							case 2:
								if (introPainted && clock - introStart > 100L) {
									nextIntroStep(1);
								}
								break;
							case 3:
								if (introPainted && clock - introStart < 550L) {
									if (introPainted && clock - introStart < 400L) {
										innerRing[0] = 4 + (int) ((230L * (clock - introStart)) / 400L);
										if ((clock - introStart) > 150L) outerRing[0] = 4 + (int) ((240L * ((clock - introStart) - 150L)) / 250L);
										else buildGlow(0, clock);
									}

									if (introPainted && clock - introStart > 150L) {
										innerRing[1] = 4 + (int) ((230L * (clock - introStart - 150L)) / 400L);
										if ((clock - 150L - introStart) > 150L) outerRing[1] = 4 + (int) ((240L * ((clock - introStart) - 150L - 150L)) / 250L);
										else buildGlow(1, clock - 150L);
									}
								} else if (introPainted && clock - introStart > 400L) {
									nextIntroStep(1);
								}
								break;
							case 4:
								if (introPainted && clock - introStart > 1000L) {
									nextIntroStep(1);
								}
								break;
							case 5:
								if (introPainted && clock - introStart < 100L) {
									int a = (int) ((255L * (clock - introStart)) / 100L);
									if (a > 255) a = 255;
									fillMask(a << 24);
								} else if (introPainted && clock - introStart > 100L) {
									nextIntroStep(1);
								}
								break;
							case 6:
								nextIntroStep(1);
								break;
							case 7:
								splashTicks = 0;
								GameState.state = 2;

								ImageCache.loadMenuImages();

								if (!skipIntro) {
									GameScreen2.screenState = 5;
								} else {
									GameScreen2.screenState = 1;
								}
								break;
							default:
								break;
						}
						if (needsInit) {
							if (assets != null) {
								ImageCache.loadMovesHudImages();
							}
							SoundPlayer.load();
							try {
								bigFont = new TextFont(loadBytes("bigfont.ajo"), -1);
								ImageLoader.getInstance();
								mediumFont = new TextFont(loadBytes("mediumfont.ajo"), -1);
								ImageLoader.getInstance();
								smallFont = new TextFont(loadBytes("smallfont.ajo"), -1);
								ImageLoader.getInstance();
							} catch (Exception e) {
								new StringBuffer("constructor IN EXCEPTION  ").append(e).toString();
							}
							if (Mid.language != -1) {
								loadLanguage(Mid.language, true);
							}
							ImageCache.loadThemeLayout();
							needsInit = false;
						}
						break;

					case 3:
						countStars();
						break;

					case 4:
						if (starCount_ == 0) {
							countStars();

							switch (world) {
								case 0:
								case 1:
								case 2:
								case 3: {
									int offset = slide;
									break;
								}
								default:
									break;
							}
						}
						break;
					case 5:
						if (starCount_ == 0) countStars();
						flush();

						LevelSelect.progress++;
						if (gameScreen == null) {
							(gameScreen = new GameScreen()).setLevel((byte) currentLevel, true);
							ImageCache.loadThemeLayout();
						}

						flush();

						if (GameScreen.gameActive && LevelSelect.progress > 24) {
							GameState.state = 6;
							GameScreen2.setPage(texts[LevelSelect.textKey].toCharArray());
							GameScreen2.measureContentSimple(GameScreen2.splitLines(texts[LevelSelect.textKey].toCharArray()));

							GameState.subState = 1;
							flush();
							break;
						}
						if (GameScreen.gameActive) LevelSelect.progress = 24;

						break;
					case 6:
						LevelSelect.progress = 0;
						switch (GameState.subState) {
							case 0:
								ImageCache.instructionImage = null;
								ImageCache.instructionImage2 = null;
								setupLevel(currentLevel);
								GameScreen2.setPage(texts[LevelSelect.textKey].toCharArray());
								GameState.subState = 5;
								break;
							case 1:
							case 2:
								gameScreen.updateGame();
								break;

							case 4:
								if (GameScreen.levelEnd) {
									if (gameScreen != null) GameScreen.saveProgress();
									countStars();
									if (worldUnlocked[world] == 0 && ((world <= 0 && starCount_ >= 25) || (world < 2 && starCount_ >= 55) || (world < 3 && starCount_ >= 88))) {
										showUnlock = true;
									}

									if (currentLevel + 1 < 40 && ImageCache.levelCodes[currentLevel + 1].charAt(0) == '1') {
										currentLevel++;
									} else if (currentLevel < 39) {
										currentLevel++;
										unlockedLevels++;

										if (ImageCache.levelCodes[currentLevel].charAt(0) == '0') ImageCache.levelCodes[currentLevel] = "1000";
									} else {
										showEnding = true;
										gameCompleted = true;
									}

									countStars();

									if (((world <= 0 && starCount_ >= 25) || (world < 2 && starCount_ >= 55) || (world < 3 && starCount_ >= 88)) && worldUnlocked[world] == 0) {
										worldUnlocked[world] = 1;
										ImageCache.levelCodes[(world + 1) * 10] = "1000";
										findUnlockedWorld();
									}

									SoundPlayer.save();

									GameScreen.levelEnd = false;
									flush();
								}

								if (winFrames < 7) {
									winFrames++;
									break;
								}
								if (gameScreen != null) {
									gameScreen.leaveLevel(false);
									gameScreen = null;
								}
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}

				frameTime = System.currentTimeMillis() - frameStart;
				frameDelay = (int) (20L - frameTime);
				frameDelay += 20;
				frameCount++;

				if (GameState.state == 6 && GameState.subState == 2) {
					if (frameDelay > 0) {
						try {
							Thread.sleep(frameDelay / 2);
						} catch (InterruptedException e) {
							System.out.println("Exception caught in run Thread sleep : " + e);
						}
					}
				} else {
					if (frameDelay > 0) {
						try {
							Thread.sleep(frameDelay / 2);
						} catch (InterruptedException e) {
							System.out.println("Exception caught in run Thread sleep : " + e);
						}
					}
				}

				flush();
			} catch (Exception e) {
				System.out.println("Exception e" + e);
			}
		}
		Mid.instance.exit();
	}
}
