/*
 * Checks the pure pixel logic without the editor: flood fill, pixel lines, colour packing, image
 * scaling, the effects and channel operations of ImageProcessor on a 2x2 picture, and the bitmap
 * font; start() only makes sure the emulator runs so Image can be created.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class DrawingLogicTest {

	private static final int W = 0xffffffff, K = 0xff000000, R = 0xffff0000, B = 0xff0000ff;

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void floodFillStopsAtABorderAndAStartOutsideChangesNothing() {
		// The black middle column splits this 3x3 grid, so a fill from the left column turns only
		// that column red; a second start point past the 3-pixel width must return the array
		// unchanged.
		int[] px = { W, K, W, W, K, W, W, K, W };
		ColorMath.floodFill(px, 0, 1, 0, R, -1991, 3, 3);
		assertArrayEquals(new int[] { R, K, W, R, K, W, R, K, W }, px);
		int[] before = px.clone();
		assertArrayEquals(before, ColorMath.floodFill(px, 3, 0, 0, B, -1991, 3, 3));
		// within the tolerance a near colour is filled too
		int[] near = { W, 0xfffffff0, K };
		// A tolerance of 16 takes 0xfffffff0, whose blue differs from white by 15, but not black.
		ColorMath.floodFill(near, 0, 0, 16, R, -1991, 3, 1);
		assertArrayEquals(new int[] { R, R, K }, near);
	}

	@Test
	public void pixelLineDrawsItsEndsAndSkipsPointsOutside() {
		PaintCanvas.penColor = R;
		int[] px = new int[9];
		// From (-2,0) to (2,2) on a 3-wide grid the points with x below zero are skipped instead
		// of wrapping into earlier rows, leaving indices 3, 7 and 8, that is (0,1), (1,2) and
		// (2,2), in the pen colour.
		ColorMath.drawPixelLine(px, -2, 0, 2, 2, 3);
		assertArrayEquals(new int[] { 0, 0, 0, R, 0, 0, 0, R, R }, px);
	}

	@Test
	public void argbAndChannelRoundTrip() {
		int c = ColorMath.argb(0x12, 0x34, 0x56, 0x78);
		assertEquals(0x12345678, c);
		assertEquals(0x12, ColorMath.channel(c, 'a'));
		assertEquals(0x34, ColorMath.channel(c, 'r'));
		assertEquals(0x56, ColorMath.channel(c, 'g'));
		assertEquals(0x78, ColorMath.channel(c, 'b'));
	}

	@Test
	public void scaleImageToLargerAndSmallerSizes() {
		Image image = Image.createRGBImage(new int[] { R, B }, 2, 1, true);
		assertArrayEquals(new int[] { R, R, B, B, R, R, B, B }, pixels(ColorMath.scaleImage(image, 4, 2)));
		// A zero and a negative size both give a 1x1 image holding the first pixel.
		Image one = ColorMath.scaleImage(image, 0, -3);
		assertEquals(1, one.getWidth());
		assertArrayEquals(new int[] { R }, pixels(one));
	}

	private static int[] pixels(Image image) {
		int[] px = new int[image.getWidth() * image.getHeight()];
		image.getRGB(px, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return px;
	}

	/**
	 * Row-major 2x2 picture: PX[0] and PX[1] on top, PX[2] and PX[3] below.
	 */
	private static final int[] PX = { 0xff102030, 0xff405060, 0xff708090, 0xffa0b0c0 };

	private static ImageProcessor processor() {
		return new ImageProcessor(Image.createRGBImage(PX, 2, 2, true));
	}

	@Test
	public void effectsChangePixelsAsTheirLabelsSay() {
		ImageProcessor p = processor();
		int grey = p.applyEffect(0)[0];
		assertEquals(ColorMath.channel(grey, 'r'), ColorMath.channel(grey, 'g'));
		assertEquals(ColorMath.channel(grey, 'g'), ColorMath.channel(grey, 'b'));
		// Effect 1 subtracts each colour byte from 255: 0x10, 0x20, 0x30 become 0xef, 0xdf, 0xcf.
		assertEquals(0xffefdfcf, p.applyEffect(1)[0]);
		// Effect 3 swaps the columns and effect 4 swaps the rows.
		assertArrayEquals(new int[] { PX[1], PX[0], PX[3], PX[2] }, p.applyEffect(3));
		assertArrayEquals(new int[] { PX[2], PX[3], PX[0], PX[1] }, p.applyEffect(4));
		assertEquals(PX[3], p.rotate(180)[0]);
		// Effect 10 must return a new array and leave p.pixels as loaded.
		assertNotSame(p.pixels, p.applyEffect(10));
		assertArrayEquals(PX, p.pixels);
	}

	@Test
	public void channelOperationsFollowTheirLabels() {
		ImageProcessor p = processor();
		// Mode 0 subtracts and stops at 0 (0x10-0x20 and 0x20-0x20 give 0, 0x30-0x20 gives 0x10),
		// mode 2 ORs (0x10|0x0f is 0x1f), and mode 3 adds and stops at 0xff, as 0xa0+0xf0 does.
		assertEquals(0xff000010, p.combineChannels(0, 0x20)[0]);
		assertEquals(0xffefdfcf, p.combineChannels(1, 0xff)[0]);
		assertEquals(0xff1f2f3f, p.combineChannels(2, 0x0f)[0]);
		assertEquals(0xffffffff, p.combineChannels(3, 0xf0)[3]);
		// Only red is inverted; offsets 300 and -300 clamp red to 0xff and green to 0; factors 2,
		// 0.5 and -1 give 0x20, 0x10 and a clamped 0.
		assertEquals(0xffef2030, p.toggleChannels(false, true, false, false)[0]);
		assertEquals(0xffff0030, p.offsetChannels(300, -300, 0)[0]);
		assertEquals(0xff201000, p.scaleChannels(2, 0.5, -1)[0]);
	}

	@Test
	public void bitmapFontDrawsInThePenColourAndAMissingFileThrows() throws IOException {
		BitmapFont font = new BitmapFont("/res/5x3ru.fnt");
		font.setColor(R);
		Image image = Image.createImage(8, 8);
		// Drawing "1" at (1,1) puts ink at (2,1) and (3,5) and none at (1,1); a missing resource
		// must raise IOException.
		font.drawString(image.getGraphics(), 1, 1, "1");
		int[] px = pixels(image);
		assertEquals(R, px[1 * 8 + 2]);
		assertEquals(W, px[1 * 8 + 1]);
		assertEquals(R, px[5 * 8 + 3]);
		try {
			new BitmapFont("/res/none.fnt");
			throw new AssertionError("no exception");
		} catch (IOException expected) {
		}
	}
}
