package z.playw.spy.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: the program's start.
 * App properties (JAD or manifest): "Extra-Menu" on/ON shows the fifth main-menu button,
 * "Extra-Menu-URL" is the link that button opens.
 */
public class Mid extends MIDlet {
	public static Mid instance;
	/** the chosen language, an index of LangCodes.codes; -1 until chosen or restored */
	public static int language = -1;
	public static String extraMenu = "off";
	private GameCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			instance = this;
			String extra = getAppProperty("Extra-Menu");
			if (extra != null) extraMenu = extra;
			canvas = new GameCanvas((byte) 0);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {}

	protected void destroyApp(boolean unconditional) {
		GameCanvas.running = false;
	}

	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	/** asks the platform to open the extra menu's link, then ends */
	public void openExtra() {
		try {
			String url = getAppProperty("Extra-Menu-URL");
			if (url != null) platformRequest(url);
		} catch (Exception e) {}
		exit();
	}
}
