package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Title, soft-key and status lines drawn in one small bold font. Every
 * screen is full screen, so the editor's size is the screen's.
 */
public final class TextDraw {

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	private static FontWidthCache widths = FontWidthCache.forFont(font);

	/** A title band across the top with the text centred */
	public static void drawText(Graphics g, String title) {
		int w = PPM.midlet.ed.getWidth();
		fillBox(g, 0x0064A8, 0, 0, w, lineHeight());
		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.drawString(title, (w - widths.stringWidth(title)) / 2, 1,
				Graphics.TOP | Graphics.LEFT);
	}

	/** Soft-key labels, left and right on the bottom line */
	public static void drawText(Graphics g, String left, String right) {
		int w = PPM.midlet.ed.getWidth();
		int y = PPM.midlet.ed.getHeight() - lineHeight();
		fillBox(g, 0x0064A8, 0, y, w, lineHeight());
		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.drawString(left, 2, y + 1, Graphics.TOP | Graphics.LEFT);
		g.drawString(right, w - 2 - widths.stringWidth(right), y + 1,
				Graphics.TOP | Graphics.LEFT);
	}

	/** The editor's status line: a label and the cursor's picture coordinates */
	public static void drawText(Graphics g, String label, int x, int y) {
		String s = label + " " + x + "," + y;
		g.setFont(font);
		g.setColor(0x000000);
		g.drawString(s, 2, 1, Graphics.TOP | Graphics.LEFT);
	}

	public static int lineHeight() {
		return font.getHeight() + 2;
	}

	/** a, b and c one after another from (x, y) */
	public static void drawLine(Graphics g, String a, String b, String c,
			int x, int y) {
		g.setFont(font);
		g.setColor(0x000000);
		g.drawString(a + b + c, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** a left, b centred and c right, on the line above the soft keys */
	public static void drawStatus(Graphics g, String a, String b, String c) {
		int w = PPM.midlet.ed.getWidth();
		int y = PPM.midlet.ed.getHeight() - 2 * lineHeight();
		fillBox(g, 0xFFFFFF, 0, y, w, lineHeight());
		g.setFont(font);
		g.setColor(0x000000);
		g.drawString(a, 2, y + 1, Graphics.TOP | Graphics.LEFT);
		g.drawString(b, (w - widths.stringWidth(b)) / 2, y + 1,
				Graphics.TOP | Graphics.LEFT);
		g.drawString(c, w - 2 - widths.stringWidth(c), y + 1,
				Graphics.TOP | Graphics.LEFT);
	}

	public static void fillBox(Graphics g, int colour, int x, int y, int w,
			int h) {
		g.setColor(colour);
		g.fillRect(x, y, w, h);
	}
}
