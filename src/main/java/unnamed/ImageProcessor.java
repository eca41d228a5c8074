package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Image effects for the Filters screen. Every call works on a copy of
 * pixels and returns a new array of the same size.
 */
public final class ImageProcessor {

	/** The image's ARGB values in row order */
	public int[] pixels;
	private int width, height;
	private Random random = new Random();

	public ImageProcessor(Image image) {
		width = image.getWidth();
		height = image.getHeight();
		pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	private static int r(int c) {
		return (c >> 16) & 0xff;
	}

	private static int g(int c) {
		return (c >> 8) & 0xff;
	}

	private static int b(int c) {
		return c & 0xff;
	}

	private static int rgb(int c, int r, int g, int b) {
		return (c & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	/**
	 * 0 grayscale, 1 negative, 2 sepia, 3 mirror, 4 flip, 5 eraser, 6 blur, 7
	 * sharpen, 8 emboss, 9 grey noise, 11 posterize, 12 colour noise.
	 */
	public int[] applyEffect(int effect) {
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				int c = pixels[i];
				int grey = (r(c) * 30 + g(c) * 59 + b(c) * 11) / 100;
				switch (effect) {
				case 0:
					c = rgb(c, grey, grey, grey);
					break;
				case 1:
					c = c ^ 0xffffff;
					break;
				case 2:
					c = rgb(c, grey + 40, grey + 20, grey - 20);
					break;
				case 3:
					c = pixels[y * width + width - 1 - x];
					break;
				case 4:
					c = pixels[(height - 1 - y) * width + x];
					break;
				case 5:
					c = PaintCanvas.fillColor;
					break;
				case 6:
					c = convolve(x, y, BLUR, 9);
					break;
				case 7:
					c = convolve(x, y, SHARPEN, 1);
					break;
				case 8:
					c = convolve(x, y, EMBOSS, 1);
					break;
				case 9:
					int n = random.nextInt(65) - 32;
					c = rgb(c, r(c) + n, g(c) + n, b(c) + n);
					break;
				case 11:
					c = rgb(c, r(c) / 64 * 85, g(c) / 64 * 85, b(c) / 64 * 85);
					break;
				case 12:
					c = rgb(c, r(c) + random.nextInt(65) - 32, g(c)
							+ random.nextInt(65) - 32, b(c) + random.nextInt(65) - 32);
					break;
				}
				out[i] = c;
			}
		}
		return out;
	}

	private static final int[] BLUR = { 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	private static final int[] SHARPEN = { 0, -1, 0, -1, 5, -1, 0, -1, 0 };
	private static final int[] EMBOSS = { -2, -1, 0, -1, 1, 1, 0, 1, 2 };

	/** A 3 x 3 kernel around (x, y), edges repeated, divided by div */
	private int convolve(int x, int y, int[] k, int div) {
		int sr = 0, sg = 0, sb = 0;
		for (int j = 0; j < 9; j++) {
			int px = Math.min(width - 1, Math.max(0, x + j % 3 - 1));
			int py = Math.min(height - 1, Math.max(0, y + j / 3 - 1));
			int c = pixels[py * width + px];
			sr += r(c) * k[j];
			sg += g(c) * k[j];
			sb += b(c) * k[j];
		}
		return rgb(pixels[y * width + x], sr / div, sg / div, sb / div);
	}

	/** Inverts each flagged channel */
	public int[] toggleChannels(boolean a, boolean r, boolean g, boolean b) {
		int mask = (a ? 0xff000000 : 0) | (r ? 0xff0000 : 0)
				| (g ? 0xff00 : 0) | (b ? 0xff : 0);
		int[] out = new int[pixels.length];
		for (int i = 0; i < out.length; i++)
			out[i] = pixels[i] ^ mask;
		return out;
	}

	/**
	 * On R, G and B: 0 subtracts v (floor 0), 1 XORs with v, 2 ORs with v, 3
	 * adds v (cap 255).
	 */
	public int[] combineChannels(int op, int v) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < out.length; i++) {
			int c = pixels[i];
			if (op == 0)
				c = rgb(c, r(c) - v, g(c) - v, b(c) - v);
			if (op == 1)
				c = rgb(c, r(c) ^ v, g(c) ^ v, b(c) ^ v);
			if (op == 2)
				c = rgb(c, r(c) | v, g(c) | v, b(c) | v);
			if (op == 3)
				c = rgb(c, r(c) + v, g(c) + v, b(c) + v);
			out[i] = c;
		}
		return out;
	}

	/** Moves each colour plane sideways by its amount, wrapping */
	public int[] shiftChannels(int rs, int gs, int bs) {
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int row = y * width;
				out[row + x] = rgb(pixels[row + x], r(pixels[row + wrap(x - rs)]),
						g(pixels[row + wrap(x - gs)]), b(pixels[row + wrap(x - bs)]));
			}
		}
		return out;
	}

	private int wrap(int x) {
		x %= width;
		return x < 0 ? x + width : x;
	}

	/** Rotates about the centre; uncovered pixels are transparent */
	public int[] rotate(int degrees) {
		double a = Math.toRadians(degrees);
		double cos = Math.cos(a), sin = Math.sin(a);
		double cx = (width - 1) / 2.0, cy = (height - 1) / 2.0;
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int sx = (int) Math.floor(cx + (x - cx) * cos + (y - cy) * sin + 0.5);
				int sy = (int) Math.floor(cy - (x - cx) * sin + (y - cy) * cos + 0.5);
				if (sx >= 0 && sx < width && sy >= 0 && sy < height)
					out[y * width + x] = pixels[sy * width + sx];
			}
		}
		return out;
	}

	/** A wave: each row shifted sideways by a sine of its y */
	public int[] transform() {
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			int shift = (int) (5 * Math.sin(y * Math.PI / 10));
			for (int x = 0; x < width; x++)
				out[y * width + x] = pixels[y * width + wrap(x - shift)];
		}
		return out;
	}

	/** Adds to each channel, clamped to 0..255 */
	public int[] offsetChannels(int ro, int go, int bo) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < out.length; i++) {
			int c = pixels[i];
			out[i] = rgb(c, r(c) + ro, g(c) + go, b(c) + bo);
		}
		return out;
	}

	/** Multiplies each channel, clamped to 0..255 */
	public int[] scaleChannels(double fr, double fg, double fb) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < out.length; i++) {
			int c = pixels[i];
			out[i] = rgb(c, (int) (r(c) * fr), (int) (g(c) * fg), (int) (b(c) * fb));
		}
		return out;
	}

	public Image toImage(int[] px) {
		return Image.createRGBImage(px, width, height, true);
	}

	/** The same with alpha ignored */
	public Image toRawImage(int[] px) {
		return Image.createRGBImage(px, width, height, false);
	}
}
