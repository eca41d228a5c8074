/*
 * A read-only form of the picture size, the pen and fill colours in hex and the current tool's
 * label; Back returns to the screen passed in.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The picture's size, the pen and fill colours and the current tool.
 */
public final class InfoScreen extends Form implements CommandListener {

	private Displayable back;
	private Command backCommand = new Command(StringTable.strings[4],
			Command.BACK, 1);

	public InfoScreen(Displayable back) {
		super(StringTable.strings[0]);
		this.back = back;
		// The values are copied into the form once, here, so it does not follow later changes.
		// Integer.toHexString drops leading zeros, so opaque black prints as ff000000 and 0x000080
		// as 80.
		append(StringTable.strings[6] + ": " + PaintCanvas.imageWidth + "\n");
		append(StringTable.strings[7] + ": " + PaintCanvas.imageHeight + "\n");
		append(StringTable.strings[8] + ": "
				+ Integer.toHexString(PaintCanvas.penColor) + "\n");
		append(StringTable.strings[46] + ": "
				+ Integer.toHexString(PaintCanvas.fillColor) + "\n");
		append(StringTable.strings[48] + ": "
				+ PPM.midlet.ed.menuLabels[PaintCanvas.toolIndex] + "\n");
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		PPM.dsp.setCurrent(back);
	}
}
