package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * A font read from a text resource: a line with the glyph height, then one
 * line per glyph, the character followed by its rows as 0 and 1.
 */
public final class BitmapFont {

	private Hashtable glyphs = new Hashtable();
	private int color;

	public BitmapFont(String resource) throws IOException {
		InputStream in = getClass().getResourceAsStream(resource);
		if (in == null)
			throw new IOException(resource);
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) != -1)
			sb.append((char) c);
		in.close();
		String s = sb.toString();
		// The first line is the height; every glyph line holds that many rows.
		int start = s.indexOf('\n') + 1;
		while (start > 0 && start < s.length()) {
			int end = s.indexOf('\n', start);
			if (end < 0)
				end = s.length();
			String line = s.substring(start, end);
			if (line.length() > 2)
				glyphs.put(new Character(line.charAt(0)), split(line.substring(2)));
			start = end + 1;
		}
	}

	private static String[] split(String rows) {
		int n = 1;
		for (int i = 0; i < rows.length(); i++)
			if (rows.charAt(i) == ' ')
				n++;
		String[] out = new String[n];
		for (int i = 0; i < n; i++) {
			int end = rows.indexOf(' ');
			out[i] = end < 0 ? rows : rows.substring(0, end);
			rows = rows.substring(end + 1);
		}
		return out;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** Draws text with its top-left corner at (x, y); lower case is drawn as upper case */
	public void drawString(Graphics g, int x, int y, String text) {
		g.setColor(color);
		for (int i = 0; i < text.length(); i++) {
			String[] rows = (String[]) glyphs.get(new Character(Character
					.toUpperCase(text.charAt(i))));
			if (rows == null)
				rows = (String[]) glyphs.get(new Character(' '));
			for (int row = 0; row < rows.length; row++)
				for (int col = 0; col < rows[row].length(); col++)
					if (rows[row].charAt(col) == '1')
						g.fillRect(x + col, y + row, 1, 1);
			x += rows[0].length() + 1;
		}
	}
}
