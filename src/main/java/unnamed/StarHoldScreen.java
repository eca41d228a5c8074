package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The whole picture fitted to the screen while * is held.
 */
public final class StarHoldScreen extends Canvas {

	private Image picture;

	public StarHoldScreen() {
		setFullScreenMode(true);
		int w = PaintCanvas.imageWidth, h = PaintCanvas.imageHeight;
		// the larger of the two shrink factors keeps the aspect ratio
		if (w * getHeight() > h * getWidth()) {
			h = h * getWidth() / w;
			w = getWidth();
		} else {
			w = w * getHeight() / h;
			h = getHeight();
		}
		picture = ColorMath.scaleImage(Image.createRGBImage(PaintCanvas.pixels,
				PaintCanvas.imageWidth, PaintCanvas.imageHeight, true), w, h);
	}

	public final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(picture, getWidth() / 2, getHeight() / 2, Graphics.HCENTER
				| Graphics.VCENTER);
	}

	public final void keyReleased(int keyCode) {
		PPM.dsp.setCurrent(PPM.midlet.ed);
	}
}
