package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The pen and fill colours with their hex values, and the current tool.
 */
public final class StarReleaseScreen extends Canvas {

	public StarReleaseScreen() {
		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
		int w = getWidth();
		int line = TextDraw.lineHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, getHeight());
		TextDraw.drawText(g, PPM.midlet.ed.menuLabels[PaintCanvas.toolIndex]);
		TextDraw.fillBox(g, PaintCanvas.penColor, 4, 2 * line, w / 2 - 8, 3 * line);
		TextDraw.fillBox(g, PaintCanvas.fillColor, w / 2 + 4, 2 * line, w / 2 - 8, 3 * line);
		TextDraw.drawLine(g, StringTable.strings[8], "", "", 4, 5 * line + 2);
		TextDraw.drawLine(g, Integer.toHexString(PaintCanvas.penColor), "", "", 4, 6 * line + 2);
		TextDraw.drawLine(g, StringTable.strings[46], "", "", w / 2 + 4, 5 * line + 2);
		TextDraw.drawLine(g, Integer.toHexString(PaintCanvas.fillColor), "", "", w / 2 + 4, 6 * line + 2);
	}

	/** Released, not pressed, so the key's release does not reach the editor */
	public final void keyReleased(int keyCode) {
		PPM.dsp.setCurrent(PPM.midlet.ed);
	}
}
