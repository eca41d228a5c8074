package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ColorPickerCanvas extends Canvas implements Runnable {
	private Thread thread;
	/**
	 * Key code currently held, or 0 for none; written by the key callbacks and polled by run.
	 */
	private int heldKey;
	private int width;
	private int height;
	private String alphaHex;
	private String redHex;
	private String greenHex;
	private String blueHex;
	private String argbHex;
	private Font font;

	public ColorPickerCanvas() {
		setFullScreenMode(true);

		// Read once after switching to full-screen mode; paint lays out from these cached values,
		// not the current size.
		width = getWidth();
		height = getHeight();
		heldKey = 0;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

		// Starting the polling thread here makes held-key repeat work as soon as the canvas
		// exists.
		thread = new Thread(this);
		thread.start();
	}

	public final void paint(Graphics g) {
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(Colors.frame);
		g.drawRect(0, 0, width - 1, height - 1);

		TextDraw.drawText(g, (StringTable.strings[9]) + ". ARGB");

		// RED, GREEN, BLUE and ALPHA indicators
		g.setFont(font);
		// Row height is font height plus 2; row tops are 10, 13, 16 and 19 plus one to four rows,
		// leaving 3 pixels between rows.
		int s = font.getHeight() + 2;

		g.setColor(0x00FF0000);
		g.drawString(("" + AppState.red), 10, 10 + s + 1, Graphics.TOP
				| Graphics.LEFT);
		// Bar length scales the 0..255 value to the inner width width-48: with width 240 and red
		// 128, 128*192/255 = 96 pixels. The outline at x 39 encloses the full-length bar.
		g.fillRect(40, 10 + s + 1, (AppState.red * (width - 8 - 40) / 255),
				s - 1);
		g.setColor(Colors.track);
		g.drawRect(39, 10 + s, width - 8 - 39, s);

		g.setColor(0x0000FF00);
		g.drawString(("" + AppState.green), 10, 13 + s * 2 + 1, Graphics.TOP
				| Graphics.LEFT);
		g.fillRect(40, 13 + s * 2 + 1,
				(AppState.green * (width - 8 - 40) / 255), s - 1);
		g.setColor(Colors.track);
		g.drawRect(39, 13 + s * 2, width - 8 - 39, s);

		g.setColor(0x000000FF);
		g.drawString(("" + AppState.blue), 10, 16 + s * 3 + 1, Graphics.TOP
				| Graphics.LEFT);
		g.fillRect(40, 16 + s * 3 + 1,
				(AppState.blue * (width - 8 - 40) / 255), s - 1);
		g.setColor(Colors.track);
		g.drawRect(39, 16 + s * 3, width - 8 - 39, s);

		g.setColor(0x00000000);
		g.drawString(("" + AppState.alpha), 10, 19 + s * 4 + 1, Graphics.TOP
				| Graphics.LEFT);
		g.setColor(Colors.track);
		g.drawRect(39, 19 + s * 4, width - 8 - 39, s);

		// The alpha bar is drawn in a gray of level 255 minus alpha.
		g.setColor(255 - AppState.alpha, 255 - AppState.alpha,
				255 - AppState.alpha);
		g.fillRect(40, 19 + s * 4 + 1,
				(AppState.alpha * (width - 8 - 40) / 255), s - 1);

		// Composite color
		g.setColor(AppState.red, AppState.green, AppState.blue);
		// The swatch uses red, green and blue only; alpha shows only in its own bar and in the hex
		// string.
		g.fillRect(10, 25 + s * 5, width - 8 - 10, s - 1);
		g.setColor(Colors.frame);

		// ARGB hex
		alphaHex = Integer.toHexString(AppState.alpha);
		// Each channel is padded to two hex digits: alpha 255, red 0, green 128 and blue 15 give
		// ff00800f.
		if (alphaHex.length() < 2)
			alphaHex = "0" + alphaHex;
		redHex = Integer.toHexString(AppState.red);
		if (redHex.length() < 2)
			redHex = "0" + redHex;
		greenHex = Integer.toHexString(AppState.green);
		if (greenHex.length() < 2)
			greenHex = "0" + greenHex;
		blueHex = Integer.toHexString(AppState.blue);
		if (blueHex.length() < 2)
			blueHex = "0" + blueHex;
		argbHex = alphaHex + redHex + greenHex + blueHex;

		g.drawString(argbHex, 10, height - s * 3, Graphics.TOP
				| Graphics.LEFT);

		TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[4]);
	}

	public final void run() {
		while (true) {
			// Repeats the keyPressed steps for the held key, except that 0 clears alpha instead of
			// swapping with the fill colour; the 5 ms sleep sets the repeat rate.
			if (heldKey == Canvas.KEY_NUM1) {
				AppState.red--;
				if (AppState.red < 0)
					AppState.red = 255;
			}
			if (heldKey == Canvas.KEY_NUM2) {
				AppState.red = 0;
			}
			if (heldKey == Canvas.KEY_NUM3) {
				AppState.red++;
				if (AppState.red > 255)
					AppState.red = 0;
			}
			if (heldKey == Canvas.KEY_NUM4) {
				AppState.green--;
				if (AppState.green < 0)
					AppState.green = 255;
			}
			if (heldKey == Canvas.KEY_NUM5) {
				AppState.green = 0;
			}
			if (heldKey == Canvas.KEY_NUM6) {
				AppState.green++;
				if (AppState.green > 255)
					AppState.green = 0;
			}
			if (heldKey == Canvas.KEY_NUM7) {
				AppState.blue--;
				if (AppState.blue < 0)
					AppState.blue = 255;
			}
			if (heldKey == Canvas.KEY_NUM8) {
				AppState.blue = 0;
			}
			if (heldKey == Canvas.KEY_NUM9) {
				AppState.blue++;
				if (AppState.blue > 255)
					AppState.blue = 0;
			}
			if (heldKey == Canvas.KEY_STAR) {
				AppState.alpha--;
				if (AppState.alpha < 0)
					AppState.alpha = 255;
			}
			if (heldKey == Canvas.KEY_NUM0) {
				AppState.alpha = 0;
			}
			if (heldKey == Canvas.KEY_POUND) {
				AppState.alpha++;
				if (AppState.alpha > 255)
					AppState.alpha = 0;
			}
			// Repainting only while a key is held keeps an idle picker from redrawing every 5 ms.
			if (heldKey != 0) {
				repaint();
			}
			try {
				Thread.sleep(5);
			} catch (Exception e) {

			}
		}
	}

	public final void keyPressed(int keyCode) {
		// repaint only queues a request, so the channel changes below still appear in the next
		// paint.
		repaint();

		// Key -6 makes the combined ARGB the pen colour and also sets it on bufferGraphics, so the
		// next stroke uses it; clearing heldKey stops the thread from changing values off screen.
		if (keyCode == -6) {
			heldKey = 0;
			PaintCanvas.penColor = ColorMath.argb(AppState.alpha, AppState.red,
					AppState.green, AppState.blue);
			PaintCanvas.bufferGraphics.setColor(PaintCanvas.penColor);
			PPM.dsp.setCurrent(PPM.midlet.ed);
		}
		// Key -7 leaves without touching the pen colour; the edited channels stay in AppState.
		if (keyCode == -7) {
			heldKey = 0;
			PPM.dsp.setCurrent(PPM.midlet.ed);
		}
		if (keyCode == Canvas.KEY_NUM1) {
			AppState.red--;
			if (AppState.red < 0)
				AppState.red = 255;
		}
		if (keyCode == Canvas.KEY_NUM2) {
			AppState.red = 0;
		}
		if (keyCode == Canvas.KEY_NUM3) {
			AppState.red++;
			if (AppState.red > 255)
				AppState.red = 0;
		}
		if (keyCode == Canvas.KEY_NUM4) {
			AppState.green--;
			if (AppState.green < 0)
				AppState.green = 255;
		}
		if (keyCode == Canvas.KEY_NUM5) {
			AppState.green = 0;
		}
		if (keyCode == Canvas.KEY_NUM6) {
			AppState.green++;
			if (AppState.green > 255)
				AppState.green = 0;
		}
		if (keyCode == Canvas.KEY_NUM7) {
			AppState.blue--;
			if (AppState.blue < 0)
				AppState.blue = 255;
		}
		if (keyCode == Canvas.KEY_NUM8) {
			AppState.blue = 0;
		}
		if (keyCode == Canvas.KEY_NUM9) {
			AppState.blue++;
			if (AppState.blue > 255)
				AppState.blue = 0;
		}
		if (keyCode == Canvas.KEY_STAR) {
			AppState.alpha--;
			if (AppState.alpha < 0)
				AppState.alpha = 255;
		}
		if (keyCode == Canvas.KEY_NUM0) {
			// The picked colour becomes the fill colour and the previous fill colour, split into
			// channels, is loaded for editing; a second press swaps them back.
			int temp = PaintCanvas.fillColor;
			PaintCanvas.fillColor = ColorMath.argb(AppState.alpha,
					AppState.red, AppState.green, AppState.blue);
			AppState.alpha = ColorMath.channel(temp, 'a');
			AppState.red = ColorMath.channel(temp, 'r');
			AppState.green = ColorMath.channel(temp, 'g');
			AppState.blue = ColorMath.channel(temp, 'b');
		}
		if (keyCode == Canvas.KEY_POUND) {
			AppState.alpha++;
			if (AppState.alpha > 255)
				AppState.alpha = 0;
		}
	}

	public final void keyRepeated(int keyCode) {
		// Only repeat events set heldKey, so the first press steps once through keyPressed and
		// continuous stepping begins with the first repeat.
		heldKey = keyCode;
	}

	public final void keyReleased(int keyCode) {
		heldKey = 0;
	}
}
