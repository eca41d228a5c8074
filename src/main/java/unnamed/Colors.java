/*
 * A full-screen palette grid. The arrow keys move a highlighted cell. Key code -6 or FIRE copies
 * the highlighted colour into the editor's pen and the AppState channels, then shows the editor.
 * Key code -7 shows the editor with nothing changed. The static frame, track and highlight values
 * are RGB colours; paint uses frame and highlight for the cell borders.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Swatches of a palette; choosing one makes it the pen colour and opens the
 * editor. Also holds the colours of the program's own frames and tracks.
 */
public final class Colors extends Canvas {

	public static int frame = 0x12396F;
	public static int track = 0x898989;
	public static int highlight = 0xFF0000;

	private int[] colours;
	private PPM midlet;
	private int selected = 0;
	private static final int COLUMNS = 4;

	public Colors(int[] colours, PPM midlet) {
		setFullScreenMode(true);
		this.colours = colours;
		this.midlet = midlet;
	}

	public final void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		TextDraw.drawText(g, StringTable.strings[1]);
		TextDraw.drawText(g, StringTable.strings[5], StringTable.strings[4]);

		int top = TextDraw.lineHeight() + 4;
		// Cells run left to right, four per row, and the row count rounds up: 16 colours give 4
		// rows, 5 give 2. A 176-pixel-wide screen gives cellW = (176 - 8) / 4 = 42.
		int rows = (colours.length + COLUMNS - 1) / COLUMNS;
		int cellW = (width - 8) / COLUMNS;
		int cellH = (height - top - TextDraw.lineHeight() - 4) / rows;
		for (int i = 0; i < colours.length; i++) {
			int x = 4 + (i % COLUMNS) * cellW;
			int y = top + (i / COLUMNS) * cellH;
			TextDraw.fillBox(g, colours[i], x + 2, y + 2, cellW - 4, cellH - 4);
			g.setColor(i == selected ? highlight : frame);
			g.drawRect(x, y, cellW - 1, cellH - 1);
		}
	}

	public final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (keyCode == -6 || action == FIRE) {
			// The channels are split out as well, so AppState red, green, blue and alpha describe
			// the same colour as the pen; an opaque palette entry sets alpha to 255.
			PaintCanvas.penColor = colours[selected];
			AppState.alpha = ColorMath.channel(colours[selected], 'a');
			AppState.red = ColorMath.channel(colours[selected], 'r');
			AppState.green = ColorMath.channel(colours[selected], 'g');
			AppState.blue = ColorMath.channel(colours[selected], 'b');
			PPM.dsp.setCurrent(midlet.ed);
		} else if (keyCode == -7) {
			PPM.dsp.setCurrent(midlet.ed);
		} else if (action == LEFT) {
			// Adding the length before subtracting keeps the index non-negative. With 16 colours,
			// LEFT from 0 gives 15, and UP from 1 gives 13, the bottom cell of the same column.
			selected = (selected + colours.length - 1) % colours.length;
		} else if (action == RIGHT) {
			selected = (selected + 1) % colours.length;
		} else if (action == UP) {
			selected = (selected + colours.length - COLUMNS) % colours.length;
		} else if (action == DOWN) {
			selected = (selected + COLUMNS) % colours.length;
		}
		repaint();
	}
}
