package Main;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.MenuScreen;
import unnamed.PaintCanvas;

/**
 * The MIDlet: builds the editor and opens the start menu.
 */
public class PPM extends MIDlet {

	public static Display dsp;
	public static PPM midlet;
	public PaintCanvas ed;
	/** One icon per tool */
	public Image[] toolIcons;
	/** One icon per cursor shape */
	public Image[] cursorIcons;

	public void startApp() {
		midlet = this;
		dsp = Display.getDisplay(this);
		// The icons are blank placeholders of one size.
		toolIcons = new Image[18];
		for (int i = 0; i < toolIcons.length; i++)
			toolIcons[i] = Image.createImage(16, 16);
		cursorIcons = new Image[4];
		for (int i = 0; i < cursorIcons.length; i++)
			cursorIcons[i] = Image.createImage(16, 16);
		ed = new PaintCanvas();
		ed.setFullScreenMode(true);
		ed.init(ed.getWidth(), ed.getHeight());
		dsp.setCurrent(new MenuScreen((byte) 0));
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
