/*
 * Runs a full-screen paint editor on a phone canvas. An off-screen image holds the picture. The
 * key and pointer handlers move a screen cursor and call applyTool, and paint redraws the picture,
 * the tool preview, the cursor and the labels every frame. The picture state is static and shared:
 * bufferImage, bufferGraphics, pixels, the colours and the stamps. The cursor, the scroll offset
 * and any shape in progress live on the instance. Drawing goes either through bufferGraphics or
 * through the pixels array, which paint refreshes from the buffer each frame and pixel tools write
 * back with drawRGB, so init or loadImage must create the buffer before the first paint.
 */
package unnamed;

import Main.PPM;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PaintCanvas extends Canvas implements Runnable {

	/**
	 * ARGB copy of the whole picture, one int per pixel with row stride imageWidth. paint
	 * refreshes it from bufferImage each frame, so array-based tools see shapes drawn through
	 * bufferGraphics.
	 */
	public static int[] pixels;
	/**
	 * Screen position of the picture's top-left corner. A screen point maps to image coordinates
	 * by subtracting these, and paint shifts them in steps of 25 to scroll.
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	public static Graphics bufferGraphics;
	public static Image bufferImage;
	/**
	 * Direction flags set by keyRepeated and cleared by keyReleased; paint moves the cursor once
	 * per frame for each flag that is set.
	 */
	private boolean movingUp;
	private boolean movingDown;
	private boolean movingLeft;
	private boolean movingRight;
	/**
	 * Time the menu was last shown; paint hides the menu message 5000 ms after it.
	 */
	private long lastToggleTime;
	private long messageTime;
	/**
	 * Time the colour picker was opened with the pound key; paint closes the picker once more than
	 * 1000 ms have passed.
	 */
	private long lastTapTime;
	private long frameTime;
	public static int toolSize = 5;
	public static boolean antiAlias = true;
	public static int cornerRadius = 0;
	public static int arcAngle = 360;
	public static int sprayCount = 20;
	public static int pauseDelay = 500;
	public static boolean cursorHighlight = false;
	public static boolean toolChooserOpen = false;
	private boolean menuVisible = false;
	public int hueAngle = 0;
	public boolean colorPickerOpen = false;
	/**
	 * Tool names indexed by toolIndex; paint shows the current one beside the cursor.
	 */
	public String[] menuLabels = { StringTable.strings[10], StringTable.strings[11],
			StringTable.strings[12], StringTable.strings[13], StringTable.strings[14],
			StringTable.strings[15], StringTable.strings[16], StringTable.strings[17],
			StringTable.strings[18], StringTable.strings[19], StringTable.strings[20],
			StringTable.strings[21], StringTable.strings[22], StringTable.strings[23],
			StringTable.strings[24], StringTable.strings[25], StringTable.strings[26],
			StringTable.strings[27] };
	public static int toolIndex = 0;
	/**
	 * Values 1 to 3, together with stampRequested, put applyTool into stamp placement. Mode 2
	 * tints the stamp with penColor and fillColor, while modes 1 and 3 draw it as is. Mode 3 also
	 * turns keys 1 and 3 into alphaValue controls. applyTool resets the mode to 0 after one
	 * placement.
	 */
	public static int clipboardMode = 0;
	/**
	 * Cursor step for one key press. Held keys use speedStep instead, which paint sets to 1 while
	 * a shape is in progress and to 2 otherwise.
	 */
	private byte stepSize = 1;
	private byte speedStep = 2;
	public static byte cursorShape = 0;
	public static int penColor = 0xff000000;
	public static int fillColor = 0xffffffff;
	public static byte strokeStyle = Graphics.SOLID;
	/**
	 * True while a multi-point tool has its first point and waits for the next; for tool 3 it
	 * means freehand painting is on.
	 */
	public boolean drawing = false;
	public static boolean stampRequested = false;
	/**
	 * For triangles (tools 8 and 9) marks that the first vertex is in anchorX/anchorY; for tool 17
	 * marks that the start corner has been taken.
	 */
	public boolean anchorSet = false;

	public int anchorX;
	public int anchorY;
	private int canvasWidth;
	private int canvasHeight;
	public static int imageWidth;
	public static int imageHeight;
	/**
	 * Cursor in screen coordinates. startX/startY and anchorX/anchorY are kept in image
	 * coordinates, so they stay put when the view scrolls.
	 */
	private int cursorX = 10;
	private int cursorY = 10;
	public static byte cursorRadius = 4;
	private int startX;
	private int startY;
	public boolean showFrame = true;
	/**
	 * stampIndex counts the filled slots and is where the next stamp goes. stampIndex - 1 is
	 * therefore the newest stamp, and placing one needs stampIndex of at least 1.
	 */
	public static Image[] stampImages = new Image[9];
	public static Image pendingImage;
	public static Image selectionImage;
	public static boolean hasPendingImage = false;
	public static boolean stampLoaded = false;
	public static byte stampIndex = 0;
	/**
	 * Stepped by keys 1 and 3 in clipboard mode 3 and wraps at both ends: 0 minus one becomes 255,
	 * and 255 plus one becomes 0.
	 */
	public static short alphaValue = 255;
	public int paletteIndex = 0;
	/**
	 * Background colours shown behind the picture, cycled through paletteIndex.
	 */
	public int[] palette = { 0xeeeeee, 0xff00ff, 0x444444, 0xeeee };

	/**
	 * Sizes the picture to width by height, while canvasWidth/canvasHeight record the screen. The
	 * thread started last runs run(), whose loop only requests garbage collection.
	 */
	public final void init(int width, int height) {
		setFullScreenMode(true);
		pixels = new int[width * height];
		bufferImage = Image.createImage(width, height);
		PaintCanvas.bufferGraphics = bufferImage.getGraphics();
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		PaintCanvas.imageWidth = width;
		PaintCanvas.imageHeight = height;
		new Thread(this).start();
	}

	public final void paint(Graphics g2d) {
		// Refreshed before anything else, so pixel tools and colour sampling work on what
		// bufferGraphics drew since the last frame.
		bufferImage.getRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

		if (showFrame) {
			setFullScreenMode(true);
			g2d.setColor(palette[paletteIndex]);
			g2d.fillRect(0, 0, canvasWidth, canvasHeight);
			g2d.setColor(0x000000);
			// The frame lies one pixel outside the picture on every side, hence the -1 origin and
			// the +1 size.
			g2d.drawRect(-1 + offsetX, -1 + offsetY, imageWidth + 1,
					imageHeight + 1);
		}
		g2d.drawImage(bufferImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);

		if (drawing == true) {
			speedStep = 1;
		} else {
			speedStep = 2;
		}

		// Held-key movement only runs while the cursor lies between 0 and the screen size; the
		// scroll steps below normally keep it inside.
		if ((movingUp == true) && (cursorY >= 0) && (cursorY <= canvasHeight)) {
			cursorY = (cursorY - speedStep);
		}
		if ((movingDown == true) && (cursorY >= 0) && (cursorY <= canvasHeight)) {
			cursorY = (cursorY + speedStep);
		}
		if ((movingLeft == true) && (cursorX >= 0) && (cursorX <= canvasWidth)) {
			cursorX = (cursorX - speedStep);
		}
		if ((movingRight == true) && (cursorX >= 0) && (cursorX <= canvasWidth)) {
			cursorX = (cursorX + speedStep);
		}
		// Offset and cursor shift by the same 25 pixels, so the image point under the cursor
		// doesn't change. For example, on a 240-pixel screen cursorX 231 becomes 206 and offsetX
		// drops by 25, leaving cursorX - offsetX the same.
		if (cursorX > canvasWidth - 10) {
			offsetX = offsetX - 25;
			cursorX = cursorX - 25;
		}
		if (cursorX < 10) {
			offsetX = offsetX + 25;
			cursorX = cursorX + 25;
		}
		if (cursorY > canvasHeight - 10) {
			offsetY = offsetY - 25;
			cursorY = cursorY - 25;
		}
		if (cursorY < 10) {
			offsetY = offsetY + 25;
			cursorY = cursorY + 25;
		}

		if (drawing == true) {

			drawToolPreview(g2d);
		}
		if (stampRequested == true) {

			drawStampPreview(g2d);
		}
		// The eraser's cursor is drawn at toolSize so it matches the square the eraser clears.
		if (toolIndex != 11) {

			drawCursor(g2d, cursorRadius);
		} else {

			drawCursor(g2d, toolSize);
		}

		// The picker opened by the pound key closes itself after one second without a choice.
		frameTime = System.currentTimeMillis();
		if (frameTime - lastTapTime > 1000) {
			colorPickerOpen = false;
		}
		// With the chooser flag set while the menu shows, each frame hands the display to a new
		// EditorCanvas listing the tool icons and labels.
		if (menuVisible && toolChooserOpen) {

			PPM.dsp.setCurrent(new EditorCanvas(PPM.midlet.toolIcons,
					menuLabels, 1));
		} else if (menuVisible) {

			TextDraw.drawText(g2d, StringTable.strings[28], StringTable.strings[29]);
			messageTime = System.currentTimeMillis();
			// The message stays up for five seconds after the last toggle.
			if (messageTime - lastToggleTime > 5000) {
				menuVisible = false;
			}
		}
		// The label is placed at the cursor's image coordinates, not its screen position; a
		// leading + marks a shape in progress.
		if (drawing == true) {
			TextDraw.drawText(g2d, "+" + menuLabels[toolIndex],
					(this.cursorX - this.offsetX), (this.cursorY - this.offsetY));
		} else {
			TextDraw.drawText(g2d, menuLabels[toolIndex],
					(this.cursorX - this.offsetX), (this.cursorY - this.offsetY));
		}
		// Requesting the next frame from inside paint keeps the frame loop running, and held-key
		// movement depends on it. The 40 ms pause first holds it at a phone's 25 frames a second.
		try {
			Thread.sleep(40);
		} catch (Exception e) {

		}
		repaint();
	}

	/**
	 * Acts on the cursor's image point with the given tool. Single-step tools paint at once.
	 * Two-point tools take two calls: the first stores startX/startY and sets drawing, and the
	 * second draws between the start and the cursor. Triangles and the scaled copy take three
	 * calls. A pending stamp request takes priority over every tool.
	 */
	private void applyTool(int tool) {

		bufferGraphics.setColor(penColor);
		bufferGraphics.setStrokeStyle(strokeStyle);
		// draw stamp
		if ((clipboardMode == 1) && (stampRequested == true)) {
			bufferGraphics.drawImage(stampImages[(stampIndex - 1)],
					(cursorX - offsetX), (cursorY - offsetY), Graphics.TOP | Graphics.LEFT);
			clipboardMode = 0;
			stampRequested = false;
			return;
		}
		// draw tinted stamp
		else if ((clipboardMode == 2) && (stampRequested == true)) {
			bufferGraphics.drawImage(ColorMath.tintImage(
					stampImages[(stampIndex - 1)], penColor, fillColor),
					(cursorX - offsetX), (cursorY - offsetY), Graphics.TOP | Graphics.LEFT);
			clipboardMode = 0;
			stampRequested = false;
			return;
		}

		// draw stamp
		else if ((clipboardMode == 3) && (stampRequested == true)) {
			bufferGraphics.drawImage(stampImages[(stampIndex - 1)],
					(cursorX - offsetX), (cursorY - offsetY), Graphics.TOP | Graphics.LEFT);
			clipboardMode = 0;
			stampRequested = false;
			return;
		}
		// draw pencil
		else if (tool == 0) {
			// A one-point line, so a cursor outside the image paints nothing.
			ColorMath.drawPixelLine(pixels, (cursorX - offsetX), (cursorY - offsetY),
					(cursorX - offsetX), (cursorY - offsetY), imageWidth);
			// The whole array is written back, so the buffer shows the pixel-level change.
			bufferGraphics.drawRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight, false);
		}
		// draw line
		else if ((tool == 1) && (drawing == true)) {
			ColorMath.drawPixelLine(pixels, startX, startY, (cursorX - offsetX),
					(cursorY - offsetY), imageWidth);
			bufferGraphics.drawRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight, false);
			drawing = false;
		} else if ((tool == 1) && (drawing == false)) {
			// First call: remember the start in image coordinates and wait, while paint previews
			// the line to the cursor.
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;

			return;
		}
		// draw segment
		else if ((tool == 2) && (drawing == true)) {
			ColorMath.drawPixelLine(pixels, startX, startY, (cursorX - offsetX),
					(cursorY - offsetY), imageWidth);
			bufferGraphics.drawRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight, false);
			// Segments chain: the end becomes the next start, and drawing stays on until key -11
			// clears it.
			drawing = true;
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);

		} else if ((tool == 2) && (drawing == false)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}

		// toggle freehand drawing
		else if (tool == 3) {
			// The painting itself happens in drawToolPreview, which dots the buffer at the cursor
			// each frame while this flag is on.
			drawing = (!(this.drawing));
		}

		// draw rect
		else if ((tool == 4) && (drawing == true)) {
			// The box spans the start and cursor corners in either order. For example, start
			// (50,40) and cursor point (30,60) give x 30, y 40, width 20 and height 20.
			if (cornerRadius == 0) {
				bufferGraphics.drawRect((minX()), (minY()),
						(maxX() - minX()), (maxY() - minY()));
			} else {
				bufferGraphics.drawRoundRect((minX()), (minY()),
						(maxX() - minX()), (maxY() - minY()),
						cornerRadius, cornerRadius);
			}
			drawing = false;
		} else if ((tool == 4) && (drawing == false)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}

		// fill rect
		else if ((tool == 5) && (drawing == true)) {
			if (cornerRadius == 0) {
				bufferGraphics.fillRect((minX()), (minY()),
						(maxX() - minX()), (maxY() - minY()));
			} else {
				bufferGraphics.fillRoundRect((minX()), (minY()),
						(maxX() - minX()), (maxY() - minY()),
						cornerRadius, cornerRadius);
			}
			drawing = false;
		} else if ((tool == 5) && (drawing == false)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}

		// draw oval
		else if ((tool == 6) && (drawing == true)) {
			// With arcAngle below 360, only part of the oval is drawn, counter-clockwise from the
			// 3 o'clock position.
			bufferGraphics.drawArc((minX()), (minY()),
					(maxX() - minX()), (maxY() - minY()), 0,
					arcAngle);
			drawing = false;
		} else if ((tool == 6) && (drawing == false)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}
		// fill oval
		else if ((tool == 7) && (drawing == true)) {
			bufferGraphics.fillArc((minX()), (minY()),
					(maxX() - minX()), (maxY() - minY()), 0,
					arcAngle);
			drawing = false;
		} else if ((tool == 7) && (drawing == false)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}

		// draw triangle outline
		else if ((tool == 8) && (drawing == true) && (anchorSet)) {
			// Third call: the sides run anchor, start, cursor and back to the anchor, with lines
			// of AppState.lineWidth. Both flags then reset, so the next call starts a new
			// triangle.
			ColorMath.drawThickLine(bufferGraphics, anchorX, anchorY, startX, startY,
					AppState.lineWidth);
			ColorMath.drawThickLine(bufferGraphics, startX, startY, (cursorX - offsetX),
					(cursorY - offsetY), AppState.lineWidth);
			ColorMath.drawThickLine(bufferGraphics, (cursorX - offsetX),
					(cursorY - offsetY), anchorX, anchorY, AppState.lineWidth);

			anchorSet = false;

			drawing = false;

		} else if ((tool == 8) && (drawing == false) && (!anchorSet)) {
			// The first call fixes the anchor vertex, the second fixes the start vertex, and the
			// branch above closes the triangle on the third.
			anchorX = (cursorX - offsetX);
			anchorY = (cursorY - offsetY);
			anchorSet = true;
			return;
		} else if ((tool == 8) && (drawing == false) && (anchorSet)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}

		// fill triangle
		else if ((tool == 9) && (drawing == true) && (anchorSet)) {

			bufferGraphics.fillTriangle(anchorX, anchorY, startX, startY,
					(cursorX - offsetX), (cursorY - offsetY));
			anchorSet = false;
			drawing = false;

		} else if ((tool == 9) && (drawing == false) && (!anchorSet)) {
			anchorX = (cursorX - offsetX);
			anchorY = (cursorY - offsetY);
			anchorSet = true;
			return;
		} else if ((tool == 9) && (drawing == false) && (anchorSet)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}
		// fill
		else if (tool == 10) {
			// The fill works on the pixel array and returns the array to use, which replaces
			// pixels before being copied back.
			pixels = ColorMath.floodFill(pixels, (cursorX - offsetX),
					(cursorY - offsetY), 0, penColor, -1991, imageWidth,
					imageHeight);
			bufferGraphics.drawRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight, false);
		}
		// eraser
		else if (tool == 11) {
			bufferGraphics.setColor(fillColor);
			// Clears a toolSize square centred on the cursor with the fill colour; toolSize 5, for
			// example, covers from 2 pixels left of the cursor to 2 pixels right.
			bufferGraphics.fillRect((cursorX - offsetX) - toolSize / 2,
					(cursorY - offsetY) - toolSize / 2, toolSize, toolSize);
		}

		// color pick
		else if (tool == 12) {
			sampleColor();
		}
		// spray paint
		else if (tool == 13) {

			Random randomGen = new Random();
			for (int drawnCount = 0; drawnCount < sprayCount; drawnCount++) {
				// Each dot lands within about half of cursorRadius of the cursor on each axis:
				// with cursorRadius 4 the remainder is -3 to 3, and halving gives -1 to 1.
				// cursorRadius is the divisor, so it must not be zero. These locals shadow the
				// fields, which is why the view offset is read as this.offsetX.
				int offsetX = ((randomGen.nextInt()) % cursorRadius) / 2;
				int offsetY = ((randomGen.nextInt()) % cursorRadius) / 2;
				bufferGraphics.drawLine((cursorX - this.offsetX) + offsetX,
						(cursorY - this.offsetY) + offsetY,
						(cursorX - this.offsetX) + offsetX,
						(cursorY - this.offsetY) + offsetY);
			}
		}
		// two-colour fill
		else if ((tool == 14) && (drawing == true)) {
			if (antiAlias) {
				ColorMath.fillGradientAntialiased(bufferGraphics, penColor, fillColor,
						(minX()), (minY()), (maxX() - minX()),
						(maxY() - minY()));
			} else {
				ColorMath.fillGradient(bufferGraphics, penColor, fillColor, (minX()),
						(minY()), (maxX() - minX()),
						(maxY() - minY()));
			}
			drawing = false;
		} else if ((tool == 14) && (drawing == false)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}

		// draw text
		else if ((tool == 15) && (drawing == true)) {
			// The system-font path needs AppState.font; the other path recolours the custom font
			// to penColor before drawing.
			if (AppState.useSystemFont) {
				bufferGraphics.setFont(AppState.font);
				bufferGraphics.drawString(AppState.text, (cursorX - offsetX),
						(cursorY - offsetY), Graphics.TOP | Graphics.LEFT);
			} else {
				AppState.currentFont.setColor(penColor);
				AppState.currentFont.drawString(bufferGraphics, (cursorX - offsetX),
						(cursorY - offsetY), AppState.text);
			}
			drawing = false;
		} else if ((tool == 15) && (drawing == false)) {
			// The first call opens the font form for the text and waits; the next call draws the
			// text at the cursor.
			new FontSettingsForm();
			drawing = true;
			return;
		}

		// selection
		else if ((tool == 16) && (drawing == true)) {

			// The selection's top-left image point is stored in AppState along with the copied
			// region.
			AppState.selectionX = minX();
			AppState.selectionY = minY();

			// Copying fails, for example, on a box of zero width or height (the cursor back on the
			// start), and then nothing stays pending.
			try {
				pendingImage = Image.createImage(bufferImage, minX(), minY(),
						maxX() - minX(), maxY() - minY(), 0);
				hasPendingImage = true;
			} catch (Exception capException) {
				pendingImage = null;
				hasPendingImage = false;
			}
			drawing = false;
		} else if ((tool == 16) && (drawing == false)) {
			startX = (cursorX - offsetX);
			startY = (cursorY - offsetY);
			drawing = true;
			return;
		}
		// draw scaled image
		else if (tool == 17 && drawing == true && anchorSet) {

			// Third call: the captured region is scaled to the box between the first corner, still
			// held in startX/startY, and the cursor, then drawn there.
			bufferGraphics.drawImage(ColorMath.scaleImage(selectionImage,
					maxX() - minX(), maxY() - minY()),
					minX(), minY(), Graphics.TOP | Graphics.LEFT);
			selectionImage = null;
			anchorSet = false;
			drawing = false;
		}

		else if (tool == 17 && drawing == false && anchorSet) {

			// The second call copies the region between the first corner and the cursor.
			// startX/startY are left as they are, so the third call's box grows from the same
			// corner.
			try {
				selectionImage = Image.createImage(bufferImage, minX(), minY(),
						maxX() - minX(), maxY() - minY(), 0);
				anchorSet = true;
				drawing = true;
			} catch (Exception e) {
				selectionImage = null;
				anchorSet = false;
				drawing = false;
			}

		}

		else if (tool == 17 && drawing == false && !anchorSet) {
			// The first call only records the corner; drawing stays false until the copy succeeds.
			startX = cursorX - offsetX;
			startY = cursorY - offsetY;
			anchorSet = true;
		}
	}

	// stamp preview at the cursor
	private void drawStampPreview(Graphics g) {
		// The stamp is drawn at the screen cursor, the spot applyTool later uses in image
		// coordinates, so the preview matches the placement. This also needs stampIndex of at
		// least 1.
		g.setColor(penColor);
		g.setStrokeStyle(strokeStyle);
		// draw stamp
		if (clipboardMode == 1) {
			g.drawImage(stampImages[(stampIndex - 1)], cursorX, cursorY,
					Graphics.TOP | Graphics.LEFT);
		}
		// draw tinted stamp
		if (clipboardMode == 2) {
			g.drawImage(ColorMath.tintImage(stampImages[(stampIndex - 1)],
					penColor, fillColor), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
		}
		// draw stamp
		if (clipboardMode == 3) {
			g.drawImage(stampImages[(stampIndex - 1)], cursorX, cursorY,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws the shape in progress on the screen graphics, called by paint only while drawing is
	 * true. Stored image points are turned back into screen points by adding offsetX/offsetY, and
	 * boxes use the screen-coordinate bound helpers. applyTool later draws the final shape in
	 * image coordinates.
	 */
	private void drawToolPreview(Graphics g) {
		g.setColor(penColor);
		g.setStrokeStyle(strokeStyle);
		// draw line
		if (toolIndex == 1) {
			// The preview line is forced solid, and the chosen style is restored afterwards.
			g.setStrokeStyle(Graphics.SOLID);
			ColorMath.drawThickLine(g, (startX + offsetX), (startY + offsetY),
					(cursorX), (cursorY), AppState.lineWidth);
			g.setStrokeStyle(strokeStyle);
		}
		// draw segment
		if (toolIndex == 2) {
			ColorMath.drawThickLine(g, (startX + offsetX), (startY + offsetY),
					(cursorX), (cursorY), AppState.lineWidth);
		}
		// freehand drawing
		if (toolIndex == 3 && drawing) {
			// Unlike the other previews, this writes into the picture buffer: every frame with
			// freehand on leaves a dot at the cursor, so moving leaves a trail.
			bufferGraphics.setStrokeStyle(Graphics.SOLID);
			bufferGraphics.drawLine((cursorX - offsetX), (cursorY - offsetY),
					(cursorX - offsetX), (cursorY - offsetY));
			bufferGraphics.setStrokeStyle(strokeStyle);
		}
		// draw rect
		if (toolIndex == 4) {
			if (cornerRadius == 0) {
				g.drawRect((minXScreen()), (minYScreen()),
						(maxXScreen() - minXScreen()),
						(maxYScreen() - minYScreen()));
			} else {
				g.drawRoundRect((minXScreen()), (minYScreen()),
						(maxXScreen() - minXScreen()),
						(maxYScreen() - minYScreen()), cornerRadius,
						cornerRadius);
			}
		}
		// fill rect
		if (toolIndex == 5) {
			if (cornerRadius == 0) {
				g.fillRect((minXScreen()), (minYScreen()),
						(maxXScreen() - minXScreen()),
						(maxYScreen() - minYScreen()));
			}

			g.fillRoundRect((minXScreen()), (minYScreen()),
					(maxXScreen() - minXScreen()),
					(maxYScreen() - minYScreen()), cornerRadius, cornerRadius);

		}
		// draw oval
		if (toolIndex == 6) {
			g.drawArc((minXScreen()), (minYScreen()),
					(maxXScreen() - minXScreen()),
					(maxYScreen() - minYScreen()), 0, arcAngle);
		}
		// fill oval
		if (toolIndex == 7) {
			g.fillArc((minXScreen()), (minYScreen()),
					(maxXScreen() - minXScreen()),
					(maxYScreen() - minYScreen()), 0, arcAngle);
		}

		// draw triangle outline
		if (toolIndex == 8) {
			// Shows all three sides, with the cursor as the moving third vertex.
			ColorMath.drawThickLine(g, (anchorX + offsetX), (anchorY + offsetY),
					(startX + offsetX), (startY + offsetY), AppState.lineWidth);
			ColorMath.drawThickLine(g, (startX + offsetX), (startY + offsetY),
					(cursorX), (cursorY), AppState.lineWidth);
			ColorMath.drawThickLine(g, (cursorX), (cursorY), (anchorX + offsetX),
					(anchorY + offsetY), AppState.lineWidth);
		}
		// filled triangle
		if (toolIndex == 9) {
			g.fillTriangle((anchorX + offsetX), (anchorY + offsetY),
					(startX + offsetX), (startY + offsetY), (cursorX),
					(cursorY));
		}
		// two-colour fill
		if (toolIndex == 14) {
			if (antiAlias) {
				ColorMath.fillGradientAntialiased(g, penColor, fillColor, (minXScreen()),
						(minYScreen()), (maxXScreen() - minXScreen()),
						(maxYScreen() - minYScreen()));
			} else {
				ColorMath.fillGradient(g, penColor, fillColor, (minXScreen()),
						(minYScreen()), (maxXScreen() - minXScreen()),
						(maxYScreen() - minYScreen()));
			}
		}

		// draw text
		if (toolIndex == 15) {
			if (AppState.useSystemFont) {
				g.setFont(AppState.font);
				g.drawString(AppState.text, (cursorX), (cursorY), Graphics.TOP | Graphics.LEFT);
			} else {
				AppState.currentFont.setColor(penColor);
				AppState.currentFont.drawString(g, (cursorX), (cursorY), AppState.text);
			}
		}
		// selection rectangle
		if (toolIndex == 16) {

			// The selection box is always dotted red whatever the pen settings, and the style is
			// restored afterwards.
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(0xff0000);
			g.drawRect((minXScreen()), (minYScreen()),
					(maxXScreen() - minXScreen()),
					(maxYScreen() - minYScreen()));
			g.setStrokeStyle(strokeStyle);
		}
		// draw scaled image
		if (toolIndex == 17) {
			// Previews the captured copy stretched to the box between the first corner and the
			// cursor.
			g.drawImage(ColorMath.scaleImage(selectionImage,
					maxXScreen() - minXScreen(),
					maxYScreen() - minYScreen()), minXScreen(), minYScreen(),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws the cursor at its screen position in one of four shapes chosen by cursorShape. size is
	 * the arm length of the cross and the side or diameter of the square and circle. Shape 1 is a
	 * single pixel, red unless cursorHighlight is set.
	 */
	private void drawCursor(Graphics g, int size) {
		if (cursorShape == 0) {
			g.setColor(AppState.cursorColor);
			// The arms start one pixel from the centre, leaving the centre pixel undrawn so the
			// picture under it stays visible.
			g.drawLine(cursorX + 1, cursorY, cursorX + size, cursorY);
			g.drawLine(cursorX - size, cursorY, cursorX - 1, cursorY);
			g.drawLine(cursorX, cursorY - size, cursorX, cursorY - 1);
			g.drawLine(cursorX, cursorY + 1, cursorX, cursorY + size);
		}
		if (cursorShape == 1) {
			if (cursorHighlight) {
				g.setColor(AppState.cursorColor);
			} else {
				g.setColor(0xff0000);
			}
			g.drawLine(cursorX, cursorY, cursorX, cursorY);
		}
		if (cursorShape == 2) {
			g.setColor(AppState.cursorColor);
			g.drawArc((cursorX - size / 2), (cursorY - size / 2),
					size, size, 0, 360);
		}
		if (cursorShape == 3) {
			g.setColor(AppState.cursorColor);
			g.drawRect((cursorX - size / 2), (cursorY - size / 2),
					size, size);
		}
	}

	// key held
	public final void keyRepeated(int keyCode) {
		// The negative codes beside the digits 2, 8, 4 and 6 are read as the matching directions.
		// Each flag stays set until keyReleased clears it.
		if ((keyCode == KEY_NUM2) || (keyCode == -1)) {
			movingUp = true;
		}
		else if ((keyCode == KEY_NUM8) || (keyCode == -2)) {
			movingDown = true;
		}
		else if ((keyCode == KEY_NUM4) || (keyCode == -3)) {
			movingLeft = true;
		}
		else if ((keyCode == KEY_NUM6) || (keyCode == -4)) {
			movingRight = true;
		}
		else if (keyCode == KEY_NUM7) {
			// Keys 7, 9, 1 and 3 set two flags for diagonal movement. In clipboard mode 3, keys 1
			// and 3 step alphaValue instead, once per repeat event.
			movingDown = true;
			movingLeft = true;
		}
		else if (keyCode == KEY_NUM9) {

			movingDown = true;
			movingRight = true;
		} else if (keyCode == KEY_NUM1) {
			if (clipboardMode == 3) {
				alphaValue--;
				if (alphaValue < 0) {
					alphaValue = 255;
				}
			} else {
				movingUp = true;
				movingLeft = true;
			}
		} else if (keyCode == KEY_NUM3) {
			if (clipboardMode == 3) {
				alphaValue++;
				if (alphaValue > 255) {
					alphaValue = 0;
				}
			} else {
				movingUp = true;
				movingRight = true;
			}
		} else if (keyCode == '*') {
			// Holding * hands the display to StarHoldScreen, and keyReleased hands it to
			// StarReleaseScreen.
			PPM.dsp.setCurrent(new StarHoldScreen());
		}
	}

	/**
	 * Clears the flags that keyRepeated sets for each key, so movement stops on release. Keys 1
	 * and 3 clear their flags even in clipboard mode 3, where none were set.
	 */
	public final void keyReleased(int keyCode) {
		if ((keyCode == KEY_NUM2) || (keyCode == -1)) {
			movingUp = false;
		}

		else if ((keyCode == KEY_NUM8) || (keyCode == -2)) {
			movingDown = false;
		}

		else if ((keyCode == KEY_NUM4) || (keyCode == -3)) {
			movingLeft = false;
		}

		else if ((keyCode == KEY_NUM6) || (keyCode == -4)) {
			movingRight = false;
		}

		else if (keyCode == KEY_NUM7) {
			movingDown = false;
			movingLeft = false;
		}
		else if (keyCode == KEY_NUM9) {

			movingDown = false;
			movingRight = false;
		} else if (keyCode == KEY_NUM1) {
			movingUp = false;
			movingLeft = false;
		} else if (keyCode == KEY_NUM3) {
			movingUp = false;
			movingRight = false;
		} else if (keyCode == '*') {
			PPM.dsp.setCurrent(new StarReleaseScreen());
		}

	}

	// key pressed
	public final void keyPressed(int keyCode) {
		// While the picker is open it takes every key. Key 1 samples the colour under the cursor,
		// key 2 swaps pen and fill colours, and pound opens the menu with a snapshot of the
		// picture. Any other key is swallowed and the picker stays open.
		if (colorPickerOpen) {
			switch (keyCode) {

			case KEY_NUM1:
				sampleColor();
				colorPickerOpen = false;
				return;
			case KEY_NUM2:
				// swap pen and fill colours
				int tempFillColor = fillColor;
				// The new fill is built from the AppState channels rather than from penColor.
				// Those channels then take the old fill's values, along with penColor.
				fillColor = ColorMath.argb(AppState.alpha,
						AppState.red, AppState.green, AppState.blue);
				AppState.alpha = ColorMath.channel(tempFillColor, 'a');
				AppState.red = ColorMath.channel(tempFillColor, 'r');
				AppState.green = ColorMath.channel(tempFillColor, 'g');
				AppState.blue = ColorMath.channel(tempFillColor, 'b');
				penColor = tempFillColor;
				colorPickerOpen = false;
				break;
			case KEY_POUND:
				colorPickerOpen = false;
				PPM.dsp.setCurrent(new MenuScreen((byte) 1, this,
						Image.createRGBImage(pixels, imageWidth, imageHeight,
								true)));
				break;
			}
			return;
		}
		// select menu
		if ((keyCode == -6) && (menuVisible)) {
			toolChooserOpen = (!toolChooserOpen);
			if (!toolChooserOpen) {
				// Closing the chooser restarts the five-second message timer.
				this.lastToggleTime = System.currentTimeMillis();
			}

			return;

		}
		// forget selection
		else if (keyCode == -11) {
			// Cancels any half-made shape, triangle or copy, so the next click starts over.
			drawing = false;
			anchorSet = false;
		}
		// show menu
		else if ((keyCode == -7) && (menuVisible)) {

			// A pending copied region, if any, goes to the menu instead of the whole picture.
			if ((hasPendingImage)) {
				PPM.dsp.setCurrent(new MenuScreen((byte) 1, this,
						pendingImage));
				return;
			}
			PPM.dsp.setCurrent(new MenuScreen((byte) 1, this,
					Image.createRGBImage(pixels, imageWidth, imageHeight, true)));
			return;
		}
		// toggle menu
		else if ((keyCode == -6) || (keyCode == -7)) {
			menuVisible = (!menuVisible);
			if (!toolChooserOpen && menuVisible)
				this.lastToggleTime = System.currentTimeMillis();

			return;
		}
		// move up
		if ((keyCode == KEY_NUM2) || (keyCode == -1)) {
			// A single press moves the cursor by stepSize, and only while the cursor is within the
			// screen.
			if ((cursorY >= 0) && (cursorY <= canvasHeight)) {
				cursorY = (cursorY - stepSize);
			}
		}

		// move down
		else if ((keyCode == KEY_NUM8) || (keyCode == -2)) {
			if ((cursorY >= 0) && (cursorY <= canvasHeight)) {
				cursorY = (cursorY + stepSize);

			}
		}
		// move left
		else if ((keyCode == KEY_NUM4) || (keyCode == -3)) {
			if ((cursorX >= 0) && (cursorX <= canvasWidth)) {
				cursorX = (cursorX - stepSize);
			}
		}

		// move right
		else if ((keyCode == KEY_NUM6) || (keyCode == -4)) {
			if ((cursorX >= 0) && (cursorX <= canvasWidth)) {
				cursorX = (cursorX + stepSize);
			}
		}

		// up left or alpha down
		else if (keyCode == KEY_NUM1) {
			if (clipboardMode == 3) {
				alphaValue--;
				if (alphaValue < 0) {
					alphaValue = 255;
				}
			} else {
				if ((cursorY >= 0) && (cursorY <= canvasHeight)) {
					cursorY = (cursorY - stepSize);
				}
				if ((cursorX >= 0) && (cursorX <= canvasWidth)) {
					cursorX = (cursorX - stepSize);
				}
			}
		}

		// previous stamp or move down and left
		else if (keyCode == KEY_NUM7) {
			if ((clipboardMode == 1) || (clipboardMode == 2)
					|| (clipboardMode == 3)) {
				// Going back needs an earlier slot that holds a stamp, so stampIndex never drops
				// below 1 here.
				if ((stampIndex > 1)
						&& (stampImages[(stampIndex - 2)] != null))
					stampIndex = (byte) (stampIndex - 1);
			} else{
				// With the fill tool, key 7 does nothing.
				if (toolIndex == 10)
					return;
				else {
					if ((cursorY >= 0) && (cursorY <= canvasHeight)) {
						cursorY = (cursorY + stepSize);
					}
					if ((cursorX >= 0) && (cursorX <= canvasWidth)) {
						cursorX = (cursorX - stepSize);
						return;
					}
				}

			}
			
		}

		// next stamp, hue rotation or move down and right
		else if (keyCode == KEY_NUM9) {
			if ((clipboardMode == 1) || (clipboardMode == 2)
					|| (clipboardMode == 3)) {
				// Going forward requires the slot at stampIndex to hold a stamp, and keeps
				// stampIndex below stampImages.length, where the next stamp is stored.
				if ((stampIndex < stampImages.length - 1)
						&& (stampImages[stampIndex] != null))
					stampIndex = (byte) (stampIndex + 1);
			} else if (toolIndex == 18) {
				// For tool 18, key 9 turns hueAngle by 2 degrees and wraps past 359: 358 goes to
				// 360 and is reset to 0.
				hueAngle = hueAngle + 2;
				if (hueAngle > 359) {
					hueAngle = 0;
				}
			} else {
				if ((cursorY >= 0) && (cursorY <= canvasHeight)) {
					cursorY = (cursorY + stepSize);
				}
				if ((cursorX >= 0) && (cursorX <= canvasWidth)) {
					cursorX = (cursorX + stepSize);
					return;
				}
			}

		}

		// up right or alpha up
		else if (keyCode == KEY_NUM3) {
			if (clipboardMode == 3) {
				alphaValue++;
				if (alphaValue > 255) {
					alphaValue = 0;
				}
			} else {
				if ((cursorY >= 0) && (cursorY <= canvasHeight)) {
					cursorY = (cursorY - stepSize);
				}
				if ((cursorX >= 0) && (cursorX <= canvasWidth)) {
					cursorX = (cursorX + stepSize);
				}
			}
		}

		// apply current tool
		else if ((keyCode == KEY_NUM5) || (keyCode == -5)) {
			// Keys 5 and -5 apply the tool at the cursor, the same entry point that pointer taps
			// use.
			applyTool(toolIndex);
		}
		// color picker
		else if (keyCode == KEY_POUND) {
			colorPickerOpen = true;
			this.lastTapTime = System.currentTimeMillis();
			return;
		}
		// cycle background colour
		else if ((keyCode == KEY_NUM0) || (keyCode == -36)) {
			// Keys 0 and -36 step forward through the background palette and -37 steps back, both
			// wrapping at the ends.
			this.paletteIndex++;
			if (paletteIndex > palette.length - 1) {
				paletteIndex = 0;
				return;
			}

		} else if (keyCode == -37) {
			paletteIndex--;
			if (paletteIndex < 0) {
				paletteIndex = palette.length - 1;
			}
		}
	}

	/**
	 * Dragging only moves the cursor; nothing is drawn until press or release.
	 */
	public final void pointerDragged(int x, int y) {
		cursorX = x;
		cursorY = y;
	}

	/**
	 * Press and release each call applyTool, so a two-point tool takes its start on press and
	 * finishes on release. With the rectangle tool and zero offset, pressing at (20,30) and
	 * releasing at (60,50) draws a 40 by 20 box.
	 */
	public final void pointerPressed(int x, int y) {
		cursorX = x;
		cursorY = y;
		applyTool(toolIndex);
	}

	public final void pointerReleased(int x, int y) {
		cursorX = x;
		cursorY = y;
		applyTool(toolIndex);
	}

	private void sampleColor() {
		// A cursor outside the image samples nothing.
		if ((cursorX - offsetX) < 0 || (cursorX - offsetX) >= imageWidth
				|| (cursorY - offsetY) < 0 || (cursorY - offsetY) >= imageHeight) {
			return;
		}
		// The channels are split into AppState, so the colour picker's swap on key 2 builds the
		// new fill from this pen colour.
		penColor = ColorMath.pixelAt(pixels, imageWidth, cursorX
				- offsetX, cursorY - offsetY);
		AppState.alpha = ColorMath.channel(penColor, 'a');
		AppState.red = ColorMath.channel(penColor, 'r');
		AppState.green = ColorMath.channel(penColor, 'g');
		AppState.blue = ColorMath.channel(penColor, 'b');
	}

	// selection bounds in image coordinates
	private int maxX() {
		// The max and min helpers compare the start corner with the cursor's image point, so a box
		// works whichever way it was dragged.
		if (cursorX - offsetX > startX) {
			return (cursorX - offsetX);
		}
		return startX;
	}

	private int maxY() {
		if (cursorY - offsetY > startY) {
			return (cursorY - offsetY);
		}
		return startY;
	}

	private int minX() {
		if (cursorX - offsetX < startX) {
			return (cursorX - offsetX);
		}
		return startX;
	}

	private int minY() {
		if (cursorY - offsetY < startY) {
			return (cursorY - offsetY);
		}
		return startY;
	}

	// selection bounds in screen coordinates
	private int maxXScreen() {
		// These use the same bounds, with the start moved into screen space by adding the offset,
		// for previews drawn on the screen.
		if (cursorX > startX + offsetX) {
			return cursorX;
		}
		return startX + offsetX;
	}

	private int maxYScreen() {
		if (cursorY > startY + offsetY) {
			return cursorY;
		}
		return startY + offsetY;
	}

	private int minXScreen() {
		if (cursorX < startX + offsetX) {
			return cursorX;
		}
		return startX + offsetX;
	}

	private int minYScreen() {
		if (cursorY < startY + offsetY) {
			return cursorY;
		}
		return startY + offsetY;
	}

	/**
	 * Replaces the picture with the given image. The sizes, the pixel array, the buffer and its
	 * graphics are all recreated to match; the image is drawn into the buffer and its pixels are
	 * read into the array. Any pending region is then discarded. The image must not be null.
	 */
	public static void loadImage(Image image) {

		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		pixels = new int[imageWidth * imageHeight];
		bufferImage = Image.createImage(imageWidth, imageHeight);
		bufferGraphics = bufferImage.getGraphics();
		bufferGraphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
		image.getRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		discardPending();
		System.gc();

	}

	/**
	 * Stores the pending region at stampIndex and advances it. When that slot is the last one, the
	 * list shifts down by one, dropping slot 0, and stampIndex stays put. At stampIndex 8 the new
	 * stamp goes to slot 8 and is copied down to slot 7, and stampIndex ends at 8, so stampIndex -
	 * 1 still names it.
	 */
	public static void pushStamp() {
		stampImages[stampIndex] = pendingImage;
		stampLoaded = true;
		// shift stamps down when the list is full
		if (stampIndex + 1 >= stampImages.length) {
			for (int counter = 0; counter < stampImages.length - 1; counter++) {
				stampImages[counter] = stampImages[counter + 1];
			}
			stampIndex--;
		}
		stampIndex++;
	}

	/**
	 * Fills with fillColor: the whole picture when nothing is pending, otherwise the box between
	 * the start corner and the cursor with both edges included. A start x of 2 and a cursor x of
	 * 5, for example, give width 4.
	 */
	public final void fillRegion() {
		bufferGraphics.setColor(fillColor);
		if (!hasPendingImage) {
			bufferGraphics.fillRect(0, 0, imageWidth, imageHeight);
			return;
		}
		bufferGraphics.fillRect(minX(), minY(), (maxX() - minX()) + 1,
				(maxY() - minY()) + 1);

	}

	/**
	 * Loads the pending region as the whole picture, then puts the cursor at (10,10) and the view
	 * at the picture's corner. pendingImage must be set, since loadImage reads its size.
	 */
	public final void restoreSnapshot() {
		loadImage(pendingImage);
		hasPendingImage = false;
		stampLoaded = false;
		cursorX = 10;
		cursorY = 10;
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Drops the pending region and requests garbage collection so its memory can be reclaimed.
	 */
	public static void discardPending() {
		pendingImage = null;
		hasPendingImage = false;
		System.gc();
	}

	/**
	 * Empties every stamp slot and the pending region and sets stampIndex back to 0. A stamp must
	 * then be stored again before placing one, since placing reads slot stampIndex - 1.
	 */
	public static void clearStamps() {
		pendingImage = null;
		for (int counter = 0; counter < stampImages.length; counter++) {
			stampImages[counter] = null;
		}
		stampIndex = 0;
		hasPendingImage = false;
		stampLoaded = false;
		System.gc();
	}

	/**
	 * Takes a loaded image as both the pending region and the newest stamp, with its selection
	 * origin at (0,0); the slot handling matches pushStamp.
	 */
	public static void loadStampImage(Image loadedImage) {
		AppState.selectionX = 0;
		AppState.selectionY = 0;
		PaintCanvas.pendingImage = loadedImage;
		stampImages[stampIndex] = pendingImage;
		hasPendingImage = true;
		stampLoaded = true;
		// shift stamps down when the list is full
		if (stampIndex + 1 >= stampImages.length) {
			for (int counter = 0; counter < stampImages.length - 1; counter++) {
				stampImages[counter] = stampImages[counter + 1];
			}
			stampIndex--;
		}
		stampIndex++;
	}

	/**
	 * Background loop started by init. Each pass requests garbage collection, raises the thread's
	 * own priority and sleeps AppState.gcInterval seconds. It ignores interruptions and other
	 * exceptions and never ends.
	 */
	public final void run() {
		while (true) {
			try {
				System.gc();
				Runtime.getRuntime().gc();
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				Thread.sleep(1000 * AppState.gcInterval);

			} catch (Exception ignoredException) {
			}
		}
	}

}
