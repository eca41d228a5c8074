/*
 * Full-screen viewer that draws an image centred at (cx, cy) on black and pans it with the arrow
 * keys in 10-pixel steps. A direction works only while an image edge lies beyond the matching
 * screen edge, and the last step is clamped so that edge lands exactly on it. An image smaller
 * than the screen therefore stays centred. Fire or key codes -6 and -7 return to the editor.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageViewCanvas extends Canvas {
	private int width, height, cx, cy;
	public Image image;
	private int imgWidth, imgHeight;
	private int xStep, yStep;

	public ImageViewCanvas(Image i) {
		setFullScreenMode(true);

		width = getWidth();
		height = getHeight();
		cx = width / 2;
		cy = height / 2;

		image = i;
		imgWidth = image.getWidth();
		imgHeight = image.getHeight();
		xStep = 10;
		yStep = 10;
	}

	public final void paint(Graphics g) {
		setFullScreenMode(true);

		g.setColor(0x00000000);
		g.fillRect(0, 0, width, height);
		g.drawImage(image, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);

		// With screen height 320 and image height 600, cy starts at 160; UP moves it to 170, 180
		// and on up to 300, where the image's top edge reaches y 0.
		if (action == Canvas.UP && cy < imgHeight / 2) {
			if (cy + yStep < imgHeight / 2)
				cy += yStep;
			else
				cy += imgHeight / 2 - cy;

			repaint();
			return;
		}

		// DOWN stops at cy = height - imgHeight/2, where the bottom edge meets the screen bottom:
		// 20 in the example above.
		if (action == Canvas.DOWN && cy > height - imgHeight / 2) {
			if (cy - yStep > height - imgHeight / 2)
				cy -= yStep;
			else
				cy += height - imgHeight / 2 - cy;

			repaint();
			return;
		}

		if (action == Canvas.LEFT && cx < imgWidth / 2) {
			if (cx + xStep < imgWidth / 2)
				cx += xStep;
			else
				cx += imgWidth / 2 - cx;

			repaint();
			return;
		}

		if (action == Canvas.RIGHT && cx > width - imgWidth / 2) {
			if (cx - xStep > width - imgWidth / 2)
				cx -= xStep;
			else
				cx += width - imgWidth / 2 - cx;

			repaint();
			return;
		}

		if (action == Canvas.FIRE || keyCode == -6 || keyCode == -7)
			PPM.dsp.setCurrent(PPM.midlet.ed);
	}

	public final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}
}
