/*
 * A form of the editor's key help, strings 99, 100, 101 and 108, one per line. Back is its only
 * command, and commandAction returns to the editor whatever command arrives.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The editor's keys, one line each.
 */
public final class HelpScreen extends Form implements CommandListener {

	public HelpScreen() {
		super(StringTable.strings[91]);
		append(StringTable.strings[99] + "\n");
		append(StringTable.strings[100] + "\n");
		append(StringTable.strings[101] + "\n");
		append(StringTable.strings[108] + "\n");
		addCommand(new Command(StringTable.strings[4], Command.BACK, 1));
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		PPM.dsp.setCurrent(PPM.midlet.ed);
	}
}
