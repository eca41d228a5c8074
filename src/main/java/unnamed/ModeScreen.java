/*
 * A form with one alpha gauge. OK stores the gauge value as the paste alpha, switches the
 * clipboard to mode 3, requests a stamp and shows the editor; Back returns to the screen passed
 * in.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Sets up a paste mode. Kind 1, the only one, is the third mode: the stamp
 * is pasted with the alpha chosen here.
 */
public final class ModeScreen extends Form implements CommandListener {

	private Displayable back;
	/**
	 * The gauge runs 0..255 and starts at the current paste alpha, so pressing OK without moving
	 * it keeps that value.
	 */
	public Gauge alphaGauge = new Gauge(StringTable.strings[98], true, 255,
			PaintCanvas.alphaValue);
	private Command okCommand = new Command(StringTable.strings[5],
			Command.OK, 1);
	private Command backCommand = new Command(StringTable.strings[4],
			Command.BACK, 2);

	public ModeScreen(Displayable back, byte kind) {
		super(StringTable.strings[85]);
		this.back = back;
		append(alphaGauge);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == okCommand) {
			// The gauge's 0..255 range fits a short without loss.
			PaintCanvas.alphaValue = (short) alphaGauge.getValue();
			PaintCanvas.clipboardMode = 3;
			PaintCanvas.stampRequested = true;
			PPM.dsp.setCurrent(PPM.midlet.ed);
		} else {
			PPM.dsp.setCurrent(back);
		}
	}
}
