package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Caches width of each char for a font.
 */
public final class FontWidthCache {

	/**
	 * Cached FontWidthCache instances
	 */
	public static Vector instances = new Vector();

	/**
	 * Cached fonts
	 */
	public static Vector fonts = new Vector();

	/**
	 *Font instance
	 */
	public Font font;

	/**
	 * Widths table, indexed by the high byte of a char, then by its low byte.
	 * Unknown widths are -1.
	 */
	public byte[][] widthTable;

	/**
	 * Returns a FontWidthCache instance for specified font. If no instance
	 * available, new one is created.
	 * 
	 * @param f
	 *            Font
	 * @return FontWidthCache instance
	 */
	public static FontWidthCache forFont(Font f) {
		// fonts and instances are parallel: the font at index i belongs to the cache at index i,
		// so both must be added together.
		for (int i = 0; i < instances.size(); i++)
			if (fonts.elementAt(i).equals(f))
				return (FontWidthCache) instances.elementAt(i);

		fonts.addElement(f);
		FontWidthCache tbl = new FontWidthCache(f);
		instances.addElement(tbl);
		return tbl;
	}

	/**
	 * Creates new FontWidthCache.
	 * 
	 * @param f
	 *            Font
	 */
	private FontWidthCache(Font f) {
		font = f;
		widthTable = new byte[256][];
		for (int i = 0; i < 256; i++)
			widthTable[i] = null;
	}

	/**
	 * Returns width of specified char.
	 * 
	 * @param ch
	 *            Character
	 * @return Width
	 */
	private int charWidth(char ch) {
		int index0 = (ch >> 8) & 0xFF;
		int index1 = (ch) & 0xFF;
		if (widthTable[index0] == null) {
			widthTable[index0] = new byte[256];
			for (int k = 0; k < 256; k++)
				widthTable[index0][k] = -1;
		}
		if (widthTable[index0][index1] == -1)
			widthTable[index0][index1] = (byte) font.charWidth(ch);
		return widthTable[index0][index1];
	}

	/**
	 * Counts width of specified string
	 * 
	 * @param str
	 *            String
	 * @return Width
	 */
	public final int stringWidth(String str) {
		int sz = 0;
		int len = str.length();
		for (int i = 0; i < len; i++)
			sz += charWidth(str.charAt(i));
		return sz;
	}
}
