/*
 * Shows the tools as an implicit list of the editor's labels and icons, starting on the current
 * tool, and always returns to the editor.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A list of the tools; choosing one makes it the current tool.
 */
public final class ToolsScreen extends List implements CommandListener {

	private Command backCommand = new Command(StringTable.strings[4],
			Command.BACK, 1);

	public ToolsScreen() {
		super(StringTable.strings[45], List.IMPLICIT, PPM.midlet.ed.menuLabels,
				PPM.midlet.toolIcons);
		setSelectedIndex(PaintCanvas.toolIndex, true);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/**
	 * Back also ends here; only the list's select command stores the new tool index and clears the
	 * editor's drawing and anchor flags.
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c == SELECT_COMMAND) {
			PaintCanvas.toolIndex = getSelectedIndex();
			PPM.midlet.ed.drawing = false;
			PPM.midlet.ed.anchorSet = false;
		}
		PPM.dsp.setCurrent(PPM.midlet.ed);
	}
}
