/*
 * Drives the running editor through Phone: each test calls Phone.editor for a white 176x220
 * picture with a black pen and white fill, picks tools through the soft-key chooser, moves the
 * cursor by stylus drag or keys, presses 5 and then reads pixels straight from the picture buffer.
 * Statics that Phone.editor leaves alone, such as the line width, tool size and spray count, stay
 * as earlier tests left them, because all tests share one MIDlet started once per JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import Main.PPM;

public class EditorTest {

	private static final int BLACK = 0xff000000, WHITE = 0xffffffff, RED = 0xffff0000;

	/**
	 * Paints a 10x10 black square covering (20,20) to (29,29) straight into the buffer, without a
	 * tool; colour 0 is opaque black in the buffer.
	 */
	private static void blackSquare() {
		PaintCanvas.bufferGraphics.setColor(0);
		PaintCanvas.bufferGraphics.fillRect(20, 20, 10, 10);
	}

	@Test
	public void shapesLandInThePicture() {
		// Two-point shapes take a press of 5 at each corner: with width 1, tool 4 marks only the
		// edge at (20,30) and leaves the centre (30,30) white, while tool 5 also fills its centre.
		Phone.editor(20, 20);
		AppState.lineWidth = 1;
		Phone.tool(4);
		Phone.apply(20, 20);
		Phone.apply(40, 40);
		assertEquals(BLACK, Phone.pixel(20, 30));
		assertEquals(WHITE, Phone.pixel(30, 30));
		Phone.tool(5);
		Phone.apply(50, 20);
		Phone.apply(70, 40);
		assertEquals(BLACK, Phone.pixel(60, 30));
		Phone.tool(6);
		Phone.apply(80, 20);
		Phone.apply(100, 40);
		assertEquals(BLACK, Phone.pixel(90, 20));
		assertEquals(WHITE, Phone.pixel(90, 30));
		// Tools 8 and 9 take three points; the outline of tool 8 crosses (30,100) on its first
		// side but not (30,105) inside, and tool 9 fills that inside.
		Phone.tool(8);
		Phone.apply(20, 100);
		Phone.apply(40, 100);
		Phone.apply(30, 120);
		assertEquals(BLACK, Phone.pixel(30, 100));
		assertEquals(WHITE, Phone.pixel(30, 105));
		Phone.tool(9);
		Phone.apply(50, 100);
		Phone.apply(70, 100);
		Phone.apply(60, 120);
		assertEquals(BLACK, Phone.pixel(60, 105));
	}

	@Test
	public void linesPencilAndFreehandDraw() {
		Phone.editor(20, 20);
		// Tool 1 joins two presses; tool 2 goes on from each press to the next, so both the
		// segment at y 150 and the one down x 60 appear.
		Phone.tool(1);
		Phone.apply(10, 150);
		Phone.apply(30, 150);
		assertEquals(BLACK, Phone.pixel(20, 150));
		Phone.tool(2);
		Phone.apply(40, 150);
		Phone.apply(60, 150);
		Phone.apply(60, 170);
		assertEquals(BLACK, Phone.pixel(50, 150));
		assertEquals(BLACK, Phone.pixel(60, 160));
		Phone.tool(0);
		// Key 6 moves the cursor one pixel right before 5 marks it, so only (101,100) turns black.
		Phone.at(100, 100);
		Phone.press('6', '5');
		assertEquals(BLACK, Phone.pixel(101, 100));
		assertEquals(WHITE, Phone.pixel(100, 100));
		// Tool 3 paints while the cursor moves between a first and a second press of 5: the step
		// from 120 to 121 is drawn, the step to 122 after the second press is not.
		Phone.tool(3);
		Phone.apply(120, 100);
		Phone.screen();
		Phone.press('6');
		Phone.screen();
		Phone.press('5');
		assertEquals(BLACK, Phone.pixel(120, 100));
		assertEquals(BLACK, Phone.pixel(121, 100));
		Phone.press('6');
		Phone.screen();
		assertEquals(WHITE, Phone.pixel(122, 100));
	}

	@Test
	public void outsideASmallPicturePencilAndPickChangeNothing() {
		Phone.editor(20, 20);
		// On a 20-wide picture, row-wise wrapping of (100,10) would reach index 10*20+100 = 300,
		// which is (0,15); the pencil must leave that pixel white and the picker must not take its
		// red.
		Phone.run(() -> PaintCanvas.loadImage(Image.createImage(20, 20)));
		Phone.tool(0);
		Phone.apply(100, 10);
		assertEquals(WHITE, Phone.pixel(0, 15));
		PaintCanvas.bufferGraphics.setColor(0xff0000);
		PaintCanvas.bufferGraphics.fillRect(0, 15, 1, 1);
		Phone.tool(12);
		Phone.apply(100, 10);
		assertEquals(BLACK, PaintCanvas.penColor);
	}

	@Test
	public void aHeldKeyMovesTheCursorAtAPhonesPace() throws InterruptedException {
		Phone.editor(20, 100);
		Phone.tool(0);
		// One repeat and 400 ms of holding must move the cursor by less than 100 pixels; the scan
		// from x 21 finds the dot drawn by 5 and stops at the screen width of 176.
		Phone.run(() -> {
			Phone.display().keyPressed('6');
			Phone.display().keyRepeated('6');
		});
		Thread.sleep(400);
		Phone.run(() -> Phone.display().keyReleased('6'));
		Phone.settle();
		Phone.press('5');
		int x = 21;
		while (x < 176 && Phone.pixel(x, 100) != BLACK)
			x++;
		assertTrue("drawn at x " + x, x < 120);
	}

	@Test
	public void fillStopsAtTheOutlineAndEraserClearsASquare() {
		Phone.editor(20, 20);
		Phone.tool(4);
		Phone.apply(20, 20);
		Phone.apply(40, 40);
		// Tool 10 fills black inside the outline and stops there, so (45,45) stays white.
		Phone.tool(10);
		Phone.apply(30, 30);
		assertEquals(BLACK, Phone.pixel(35, 35));
		assertEquals(WHITE, Phone.pixel(45, 45));
		// A size-5 eraser at (30,30) clears 28 to 32 on each axis, two pixels either side, and
		// leaves (33,33) black.
		PaintCanvas.toolSize = 5;
		Phone.tool(11);
		Phone.apply(30, 30);
		assertEquals(WHITE, Phone.pixel(28, 28));
		assertEquals(WHITE, Phone.pixel(32, 32));
		assertEquals(BLACK, Phone.pixel(33, 33));
	}

	@Test
	public void sprayAndGradientPaint() {
		Phone.editor(20, 20);
		Phone.tool(13);
		Phone.apply(80, 80);
		// Only the presence of at least one black dot in the 3x3 around the press is checked, not
		// how many or where.
		int dots = 0;
		for (int y = 79; y <= 81; y++)
			for (int x = 79; x <= 81; x++)
				dots += Phone.pixel(x, y) == BLACK ? 1 : 0;
		assertTrue(dots > 0);
		// The gradient from (20,100) to (40,140) starts at the black pen and ends near the white
		// fill, so the last row's blue byte is above 0xf0.
		Phone.tool(14);
		Phone.apply(20, 100);
		Phone.apply(40, 140);
		assertEquals(BLACK, Phone.pixel(30, 100));
		assertTrue((Phone.pixel(30, 139) & 0xff) > 0xf0);
	}

	@Test
	public void textIsDrawnWithTheSystemFontAndWith5x3ru() {
		Phone.editor(20, 20);
		// The first press of tool 15 opens a form for the text and OK returns, so a second press
		// at the same point draws it.
		Phone.tool(15);
		Phone.apply(20, 20);
		Form form = (Form) Phone.current();
		((TextField) form.get(0)).setString("1");
		Phone.command("OK");
		Phone.apply(20, 20);
		int ink = 0;
		for (int y = 20; y < 40; y++)
			for (int x = 20; x < 30; x++)
				ink += Phone.pixel(x, y) == BLACK ? 1 : 0;
		assertTrue(ink > 0);
		Phone.apply(60, 20);
		form = (Form) Phone.current();
		// Choice index 1 is the bitmap font; at (60,20) its "1" inks (61,20) and (62,24), the same
		// offsets of (1,0) and (2,4) seen in DrawingLogicTest.
		ChoiceGroup fonts = (ChoiceGroup) form.get(1);
		assertEquals("5x3ru", fonts.getString(1));
		fonts.setSelectedIndex(1, true);
		Phone.command("OK");
		Phone.apply(60, 20);
		assertEquals(BLACK, Phone.pixel(61, 20));
		assertEquals(WHITE, Phone.pixel(60, 20));
		assertEquals(BLACK, Phone.pixel(62, 24));
	}

	@Test
	public void stretchScalesTheMarkedRectangle() {
		Phone.editor(20, 20);
		blackSquare();
		// The first two presses mark the square's corners and the third stretches it to (50,50),
		// so (45,45) turns black while (55,55) stays white.
		Phone.tool(17);
		Phone.apply(20, 20);
		Phone.apply(30, 30);
		Phone.apply(50, 50);
		assertEquals(BLACK, Phone.pixel(45, 45));
		assertEquals(WHITE, Phone.pixel(55, 55));
	}

	@Test
	public void selectionCopiesPastesCutsAndCrops() {
		Phone.editor(20, 20);
		blackSquare();
		// The copy pasted at (100,100) covers (105,105) but not (111,111); after Cut, (25,25) is
		// white again.
		Phone.tool(16);
		Phone.apply(20, 20);
		Phone.apply(30, 30);
		Phone.paintMenu();
		Phone.choose("Effects");
		Phone.choose("Copy");
		Phone.paintMenu();
		Phone.choose("Effects");
		Phone.choose("Paste");
		Phone.apply(100, 100);
		assertEquals(BLACK, Phone.pixel(105, 105));
		assertEquals(WHITE, Phone.pixel(111, 111));
		Phone.apply(20, 20);
		Phone.apply(30, 30);
		Phone.paintMenu();
		Phone.choose("Effects");
		Phone.choose("Cut");
		assertEquals(WHITE, Phone.pixel(25, 25));
		// Marking (100,100) to (108,105) and cropping leaves an 8x5 picture whose top-left pixel
		// is the pasted black.
		Phone.apply(100, 100);
		Phone.apply(108, 105);
		Phone.paintMenu();
		Phone.choose("Effects");
		Phone.choose("Crop");
		assertEquals(8, PaintCanvas.imageWidth);
		assertEquals(5, PaintCanvas.imageHeight);
		assertEquals(BLACK, Phone.pixel(0, 0));
	}

	/**
	 * Opens Picture, Filters, moves once with -4 and paints the filter screen, which it returns.
	 */
	private static EditorCanvas filters() {
		Phone.paintMenu();
		Phone.choose("Picture");
		Phone.choose("Filters");
		Phone.press(-4); // Negative
		Phone.screen();
		return (EditorCanvas) Phone.current();
	}

	@Test
	public void filtersApplyOnFireAndCancelLeavesThePicture() {
		Phone.editor(20, 20);
		// The right soft key leaves the picture white, with or without a 5 before it; fire inverts
		// the whole picture, so white becomes black and the pencil dot at (50,50) becomes white.
		filters();
		Phone.press(-7);
		assertEquals(WHITE, Phone.pixel(5, 5));
		filters();
		Phone.press('5');
		Phone.press(-7);
		assertEquals(WHITE, Phone.pixel(5, 5));
		Phone.tool(0);
		Phone.apply(50, 50);
		assertEquals(BLACK, Phone.pixel(50, 50));
		filters();
		Phone.press(-5);
		assertSame(PPM.midlet.ed, Phone.current());
		assertEquals(BLACK, Phone.pixel(5, 5));
		assertEquals(WHITE, Phone.pixel(50, 50));
	}

	@Test
	public void key5AndFireFilterOnlyTheSelection() {
		Phone.editor(20, 20);
		// With a selection marked, 5 shows the filter on the selected square and 5 again with the
		// right soft key leaves it white; fire inverts only the square, leaving (35,35) and
		// (15,15) white.
		Phone.tool(16);
		Phone.apply(20, 20);
		Phone.apply(30, 30);
		filters();
		Phone.press('5');
		assertEquals(BLACK, Phone.pixel(25, 25));
		Phone.press('5', -7);
		assertEquals(WHITE, Phone.pixel(25, 25));
		assertEquals(WHITE, Phone.pixel(35, 35));
		filters();
		Phone.press(-5);
		assertEquals(BLACK, Phone.pixel(25, 25));
		assertEquals(WHITE, Phone.pixel(35, 35));
		assertEquals(WHITE, Phone.pixel(15, 15));
	}

	@Test
	public void colourScaleStepsInTenths() {
		Phone.editor(20, 20);
		// Red 40 times 5.1 gives 204 (0xcc) and green and blue 40 times 5 give 200 (0xc8).
		PaintCanvas.bufferGraphics.setColor(0x282828);
		PaintCanvas.bufferGraphics.fillRect(0, 0, 176, 220);
		filters();
		Phone.press(-3, -3, '1'); // Color scale, red 5.0 to 5.1
		Phone.screen();
		Phone.press(-5);
		assertEquals(0xffccc8c8, Phone.pixel(5, 5));
	}

	@Test
	public void resizeKeepingTheAspectRatioChangesBothSizes() {
		Phone.editor(20, 20);
		Phone.paintMenu();
		Phone.choose("Picture");
		Phone.choose("Resize");
		// Keeping the aspect ratio, both sizes halve from 176x220 to 88x110.
		Phone.press(-2, -2, -5, -2, '8', '8', -5);
		assertEquals(88, PaintCanvas.imageWidth);
		assertEquals(110, PaintCanvas.imageHeight);
		assertSame(PPM.midlet.ed, Phone.current());
	}

	@Test
	public void viewScrollsAPictureLargerThanTheScreen() {
		// The red pixel at (200,200) of a 400x400 picture shows at (88,110), the middle of the
		// 176x220 screen; key -1 moves it 10 pixels down the screen.
		Phone.editor(20, 20);
		Image big = Image.createImage(400, 400);
		Graphics g = big.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(200, 200, 1, 1);
		Phone.run(() -> PaintCanvas.loadImage(big));
		Phone.paintMenu();
		Phone.choose("Picture");
		Phone.choose("View");
		assertEquals(RED, pixel(Phone.screen(), 88, 110));
		Phone.press(-1);
		assertEquals(RED, pixel(Phone.screen(), 88, 120));
		Phone.press(-7);
		assertSame(PPM.midlet.ed, Phone.current());
	}

	private static int pixel(Image image, int x, int y) {
		int[] p = new int[1];
		image.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	@Test
	public void colourPickerKeysSetThePenColourOnTheLeftSoftKey() {
		Phone.editor(20, 20);
		// From black with full alpha, each 3 adds 1 to red and 9 adds 1 to blue, giving 0xff020001
		// once the left soft key accepts it.
		AppState.red = AppState.green = AppState.blue = 0;
		AppState.alpha = 255;
		Phone.paintMenu();
		Phone.choose("Picture");
		Phone.choose("Color");
		Phone.press('3', '3', '9', -6);
		assertEquals(0xff020001, PaintCanvas.penColor);
		assertSame(PPM.midlet.ed, Phone.current());
	}

	@Test
	public void softKeysOpenTheToolChooserAndThePaintMenuAndCursorsCanBeChosen() {
		Phone.editor(20, 20);
		Phone.tool(0);
		EditorCanvas chooser = Phone.toolChooser();
		assertEquals(1, chooser.mode);
		// Five presses of -3 from tool 0 reach tool 13, and key 9 there raises the spray count by
		// 10.
		Phone.press(-3, -3, -3, -3, -3);
		assertEquals(13, chooser.selected);
		int density = PaintCanvas.sprayCount;
		Phone.press('9');
		assertEquals(density + 10, PaintCanvas.sprayCount);
		Phone.press('7', -5);
		assertEquals(13, PaintCanvas.toolIndex);
		assertEquals(1, Phone.paintMenu().menuType);
		Phone.choose("Settings");
		Phone.choose("Cursor");
		// In the cursor menu, -4 and fire choose cursor shape 1.
		Phone.press(-4, -5);
		assertEquals(1, PaintCanvas.cursorShape);
		assertSame(PPM.midlet.ed, Phone.current());
	}

	@Test
	public void poundThen1SamplesThen2SwapsAnd0CyclesTheBackground() {
		// The cursor sits on the red pixel at (50,50): # then 1 samples it into the pen, and #
		// then 2 swaps pen and fill colours.
		PaintCanvas ed = Phone.editor(50, 50);
		PaintCanvas.bufferGraphics.setColor(0xff0000);
		PaintCanvas.bufferGraphics.fillRect(50, 50, 1, 1);
		Phone.screen();
		Phone.press('#', '1');
		assertEquals(RED, PaintCanvas.penColor);
		Phone.press('#', '2');
		assertEquals(WHITE, PaintCanvas.penColor);
		assertEquals(RED, PaintCanvas.fillColor);
		int background = ed.paletteIndex;
		Phone.press('0');
		// Key 0 steps the background palette index by one and wraps by the palette length.
		assertEquals((background + 1) % ed.palette.length, ed.paletteIndex);
	}

	@Test
	public void pointerPressAndReleaseApplyTheTool() {
		Phone.editor(20, 20);
		Phone.tool(4);
		// Press and release act as two presses of 5 at their points, so the outline's left and
		// right edges both appear at y 30.
		Phone.run(() -> Phone.display().pointerPressed(20, 20));
		Phone.run(() -> Phone.display().pointerReleased(40, 40));
		Phone.settle();
		assertEquals(BLACK, Phone.pixel(20, 30));
		assertEquals(BLACK, Phone.pixel(40, 30));
	}

	@Test
	public void aLoadedStampIsOfferedAndPasted() {
		Phone.editor(20, 20);
		Image stamp = Image.createImage(4, 4);
		Graphics g = stamp.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 4, 4);
		// The loaded stamp adds four paste items to the Effects menu, and pasting at (60,60) puts
		// its red at (61,61).
		Phone.run(() -> PaintCanvas.loadStampImage(stamp));
		Phone.paintMenu();
		Phone.choose("Effects");
		assertTrue(java.util.Arrays.asList(((MenuScreen) Phone.current()).items)
				.containsAll(java.util.Arrays.asList("Paste", "Paste tinted", "Paste mode", "Clear stamps")));
		Phone.choose("Paste");
		Phone.apply(60, 60);
		assertEquals(RED, Phone.pixel(61, 61));
		// These steps assert nothing: they pass if nine more loads, key 9 in clipboard mode 1 and
		// a load with every slot full raise no error, which Phone.run would rethrow.
		for (int i = 0; i < 9; i++)
			Phone.run(() -> PaintCanvas.loadStampImage(stamp));
		PaintCanvas.clipboardMode = 1;
		Phone.press('9'); // next stamp, with every slot full
		Phone.run(() -> PaintCanvas.loadStampImage(stamp));
	}

	@Test
	public void theToolGridShowsTheSelectedToolsName() {
		Phone.editor(20, 20);
		PaintCanvas.toolIndex = 0;
		// A new EditorCanvas shown directly starts on the current tool 0; after one press of -4
		// its label must read "Line".
		EditorCanvas grid = new EditorCanvas();
		PPM.dsp.setCurrent(grid);
		Phone.settle();
		Phone.press(-4);
		Phone.screen();
		assertEquals("Line", grid.labels[grid.selected]);
	}
}
