package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Colour arithmetic and pixel-level drawing on ARGB arrays.
 */
public final class ColorMath {

	public static int argb(int a, int r, int g, int b) {
		return ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8)
				| (b & 0xff);
	}

	/** One channel of a colour: 'a', 'r', 'g' or 'b' */
	public static int channel(int colour, char c) {
		switch (c) {
		case 'a':
			return (colour >>> 24) & 0xff;
		case 'r':
			return (colour >> 16) & 0xff;
		case 'g':
			return (colour >> 8) & 0xff;
		default:
			return colour & 0xff;
		}
	}

	public static int pixelAt(int[] pixels, int width, int x, int y) {
		return pixels[y * width + x];
	}

	/** A 1-pixel line in the pen colour; points outside the picture are skipped */
	public static void drawPixelLine(int[] pixels, int x0, int y0, int x1,
			int y1, int width) {
		int height = pixels.length / width;
		int dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1;
		int dy = -Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1;
		int err = dx + dy;
		while (true) {
			if (x0 >= 0 && x0 < width && y0 >= 0 && y0 < height)
				pixels[y0 * width + x0] = PaintCanvas.penColor;
			if (x0 == x1 && y0 == y1)
				return;
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x0 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y0 += sy;
			}
		}
	}

	/** A line of the given width: parallel lines side by side */
	public static void drawThickLine(Graphics g, int x0, int y0, int x1,
			int y1, int width) {
		boolean flat = Math.abs(x1 - x0) >= Math.abs(y1 - y0);
		for (int i = 0; i < width; i++) {
			int d = i - (width - 1) / 2;
			if (flat)
				g.drawLine(x0, y0 + d, x1, y1 + d);
			else
				g.drawLine(x0 + d, y0, x1 + d, y1);
		}
	}

	/**
	 * Fills the 4-connected area around (x, y) whose colours lie within
	 * tolerance of target (-1991: the colour at (x, y)) with newColour.
	 */
	public static int[] floodFill(int[] pixels, int x, int y, int tolerance,
			int newColour, int target, int width, int height) {
		if (x < 0 || y < 0 || x >= width || y >= height)
			return pixels;
		if (target == -1991)
			target = pixels[y * width + x];
		boolean[] seen = new boolean[width * height];
		int[] stack = new int[width * height];
		int top = 0;
		stack[top++] = y * width + x;
		seen[y * width + x] = true;
		int[] next = new int[4];
		while (top > 0) {
			int p = stack[--top];
			pixels[p] = newColour;
			int px = p % width;
			next[0] = px > 0 ? p - 1 : -1;
			next[1] = px < width - 1 ? p + 1 : -1;
			next[2] = p - width;
			next[3] = p + width;
			for (int i = 0; i < 4; i++) {
				int n = next[i];
				if (n >= 0 && n < pixels.length && !seen[n]
						&& distance(pixels[n], target) <= tolerance) {
					seen[n] = true;
					stack[top++] = n;
				}
			}
		}
		return pixels;
	}

	private static int distance(int c1, int c2) {
		int d = 0;
		for (int shift = 0; shift < 32; shift += 8)
			d = Math.max(d, Math.abs(((c1 >>> shift) & 0xff)
					- ((c2 >>> shift) & 0xff)));
		return d;
	}

	/** c1 at the top to c2 at the bottom in 8 stepped bands */
	public static void fillGradient(Graphics g, int c1, int c2, int x, int y,
			int w, int h) {
		for (int i = 0; i < 8; i++) {
			g.setColor(mix(c1, c2, i, 7));
			int top = y + h * i / 8;
			g.fillRect(x, top, w, y + h * (i + 1) / 8 - top);
		}
	}

	/** c1 at the top to c2 at the bottom, one step per row */
	public static void fillGradientAntialiased(Graphics g, int c1, int c2,
			int x, int y, int w, int h) {
		for (int row = 0; row < h; row++) {
			g.setColor(mix(c1, c2, row, Math.max(1, h - 1)));
			g.fillRect(x, y + row, w, 1);
		}
	}

	/** c1 moved step/steps of the way toward c2, channel by channel */
	private static int mix(int c1, int c2, int step, int steps) {
		int c = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (c1 >>> shift) & 0xff, b = (c2 >>> shift) & 0xff;
			c |= (a + (b - a) * step / steps) << shift;
		}
		return c;
	}

	/** Nearest-neighbour scaling; a size below 1 counts as 1 */
	public static Image scaleImage(Image image, int w, int h) {
		w = Math.max(1, w);
		h = Math.max(1, h);
		int sw = image.getWidth(), sh = image.getHeight();
		int[] src = new int[sw * sh];
		image.getRGB(src, 0, sw, 0, 0, sw, sh);
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				dst[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
		return Image.createRGBImage(dst, w, h, true);
	}

	/** Dark pixels toward the pen colour, light ones toward the fill colour; alpha kept */
	public static Image tintImage(Image image, int pen, int fill) {
		int w = image.getWidth(), h = image.getHeight();
		int[] px = new int[w * h];
		image.getRGB(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			int light = (channel(px[i], 'r') + channel(px[i], 'g') + channel(
					px[i], 'b')) / 3;
			px[i] = (px[i] & 0xff000000) | (mix(pen, fill, light, 255) & 0xffffff);
		}
		return Image.createRGBImage(px, w, h, true);
	}

	/** Filter 0, the only one: a dimmed copy (half the alpha) */
	public static Image filter(Image image, int kind) {
		int w = image.getWidth(), h = image.getHeight();
		int[] px = new int[w * h];
		image.getRGB(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++)
			px[i] = ((px[i] >>> 25) << 24) | (px[i] & 0xffffff);
		return Image.createRGBImage(px, w, h, true);
	}
}
