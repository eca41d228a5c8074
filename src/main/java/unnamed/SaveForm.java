/*
 * Writes AppState.savedImage to a file under the last root that FileSystemRegistry lists.
 * commandAction checks the name, builds a file URL, creates or empties the file and writes the
 * bytes from bmp(). Each outcome shows in an Alert, which leads back to this form on failure and
 * to the screen passed in on success.
 */
package unnamed;

import Main.PPM;

import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Saves AppState.savedImage as a 24-bit BMP file into the last file system
 * root.
 */
public final class SaveForm extends Form implements CommandListener {

	private Displayable back;
	public TextField nameField = new TextField(StringTable.strings[53],
			"picture", 64, TextField.ANY);
	private Command saveCommand = new Command(StringTable.strings[56],
			Command.OK, 1);
	private Command backCommand = new Command(StringTable.strings[4],
			Command.BACK, 2);

	public SaveForm(Displayable back) {
		super(StringTable.strings[56]);
		this.back = back;
		append(nameField);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			PPM.dsp.setCurrent(back);
			return;
		}
		String name = nameField.getString().trim();
		if (name.length() == 0) {
			show(StringTable.strings[58], this);
			return;
		}
		// The suffix test ignores case, so "Pic.BMP" is kept as it is while "pic" becomes
		// "pic.bmp".
		if (!name.toLowerCase().endsWith(".bmp"))
			name += ".bmp";
		String root = null;
		// Each root overwrites the one before, so the last one listed is used; with no roots at
		// all, the save stops with an alert.
		Enumeration roots = FileSystemRegistry.listRoots();
		while (roots.hasMoreElements())
			root = (String) roots.nextElement();
		if (root == null) {
			show(StringTable.strings[59], this);
			return;
		}
		String url = "file:///" + root + name;
		try {
			FileConnection file = (FileConnection) Connector.open(url,
					Connector.READ_WRITE);
			// An existing file is emptied first, so a shorter picture leaves none of the old bytes
			// behind.
			if (file.exists())
				file.truncate(0);
			else
				file.create();
			OutputStream out = file.openOutputStream();
			out.write(bmp());
			out.close();
			file.close();
			show(StringTable.strings[57] + " " + url, back);
		} catch (Exception e) {
			show(e.toString(), this);
		}
	}

	private void show(String text, Displayable next) {
		PPM.dsp.setCurrent(new Alert(StringTable.strings[56], text, null,
				AlertType.INFO), next);
	}

	/** The picture as a 24-bit BMP: rows bottom-up, each padded to 4 bytes */
	private static byte[] bmp() {
		int w = AppState.savedImage.getWidth();
		int h = AppState.savedImage.getHeight();
		int[] px = new int[w * h];
		AppState.savedImage.getRGB(px, 0, w, 0, 0, w, h);
		// Rows are padded to a multiple of 4 bytes: width 3 needs 9 bytes and gets 12, so a 3 x 2
		// picture makes a 54 + 24 = 78-byte file.
		int rowSize = (w * 3 + 3) / 4 * 4;
		byte[] b = new byte[54 + rowSize * h];
		b[0] = 'B';
		b[1] = 'M';
		// The little-endian header holds the file size, pixel offset 54, info size 40, width,
		// height, one plane, 24 bits and the data size.
		putInt(b, 2, b.length);
		putInt(b, 10, 54);
		putInt(b, 14, 40);
		putInt(b, 18, w);
		putInt(b, 22, h);
		b[26] = 1;
		b[28] = 24;
		putInt(b, 34, rowSize * h);
		for (int y = 0; y < h; y++) {
			// Picture row y lands at file row h - 1 - y, and each pixel is written as blue, green,
			// red, with alpha dropped.
			int p = 54 + (h - 1 - y) * rowSize;
			for (int x = 0; x < w; x++) {
				int c = px[y * w + x];
				b[p++] = (byte) c;
				b[p++] = (byte) (c >> 8);
				b[p++] = (byte) (c >> 16);
			}
		}
		return b;
	}

	private static void putInt(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++)
			b[at + i] = (byte) (v >> (8 * i));
	}
}
