/*
 * A form that edits the line width, the stroke style and the live filter preview flag. OK copies
 * them into AppState and PaintCanvas, and both commands then return to the screen passed in.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Line width, stroke style and live filter preview.
 */
public final class SettingsForm extends Form implements CommandListener {

	private Displayable back;
	/**
	 * The field is numeric and holds at most 3 characters, so the widest line that can be typed is
	 * 999.
	 */
	public TextField widthField = new TextField(StringTable.strings[60],
			String.valueOf(AppState.lineWidth), 3, TextField.NUMERIC);
	public ChoiceGroup strokeChoice = new ChoiceGroup(StringTable.strings[61],
			Choice.EXCLUSIVE);
	public ChoiceGroup previewChoice = new ChoiceGroup("", Choice.MULTIPLE);
	private Command okCommand = new Command(StringTable.strings[5],
			Command.OK, 1);
	private Command backCommand = new Command(StringTable.strings[4],
			Command.BACK, 2);

	/** picture is the editor's snapshot that the menu carries; the form does not show it */
	public SettingsForm(Displayable back, Image picture) {
		super(StringTable.strings[65]);
		this.back = back;
		strokeChoice.append(StringTable.strings[62], null);
		strokeChoice.append(StringTable.strings[63], null);
		// Index 1 is the Dotted entry; any stroke style other than Graphics.DOTTED shows as Solid.
		strokeChoice.setSelectedIndex(
				PaintCanvas.strokeStyle == Graphics.DOTTED ? 1 : 0, true);
		previewChoice.append(StringTable.strings[64], null);
		previewChoice.setSelectedIndex(0, AppState.livePreview);
		append(widthField);
		append(strokeChoice);
		append(previewChoice);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == okCommand) {
			// An empty field keeps the old width, and 0 becomes 1, so lines are at least one pixel
			// wide.
			if (widthField.getString().length() > 0)
				AppState.lineWidth = Math.max(1,
						Integer.parseInt(widthField.getString()));
			// Graphics.SOLID and Graphics.DOTTED are 0 and 1, so the byte cast keeps them exactly.
			PaintCanvas.strokeStyle = (byte) (strokeChoice.getSelectedIndex() == 1 ? Graphics.DOTTED
					: Graphics.SOLID);
			AppState.livePreview = previewChoice.isSelected(0);
		}
		PPM.dsp.setCurrent(back);
	}
}
