/*
 * A form that edits the cursor colour, the cursor highlight flag and the memory clean-up interval.
 * OK copies the fields into AppState and PaintCanvas, and both commands then return to the screen
 * passed in.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Cursor colour, cursor highlight and the memory clean-up interval.
 */
public final class OptionsScreen extends Form implements CommandListener {

	private Displayable back;
	/**
	 * The field is shown as hex without leading zeros and holds at most 8 characters, enough for a
	 * full ARGB value.
	 */
	public TextField colorField = new TextField(StringTable.strings[95],
			Integer.toHexString(AppState.cursorColor), 8, TextField.ANY);
	public ChoiceGroup highlightChoice = new ChoiceGroup("", Choice.MULTIPLE);
	public TextField intervalField = new TextField(StringTable.strings[97],
			String.valueOf(AppState.gcInterval), 4, TextField.NUMERIC);
	private Command okCommand = new Command(StringTable.strings[5],
			Command.OK, 1);
	private Command backCommand = new Command(StringTable.strings[4],
			Command.BACK, 2);

	public OptionsScreen(Displayable back) {
		super(StringTable.strings[110]);
		this.back = back;
		highlightChoice.append(StringTable.strings[96], null);
		highlightChoice.setSelectedIndex(0, PaintCanvas.cursorHighlight);
		append(colorField);
		append(highlightChoice);
		append(intervalField);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == okCommand) {
			try {
				// Parsing as a long lets eight-digit values above 7fffffff, such as ffff0000,
				// through; the cast then keeps their low 32 bits. The text "ff0000" gives
				// 0xff0000.
				AppState.cursorColor = (int) Long.parseLong(colorField.getString(), 16);
			} catch (NumberFormatException e) {
				// the colour stays as it was
			}
			PaintCanvas.cursorHighlight = highlightChoice.isSelected(0);
			// An empty interval keeps the old value, and 0 becomes 1, so the clean-up runs at most
			// once a second.
			if (intervalField.getString().length() > 0)
				AppState.gcInterval = Math.max(1,
						Integer.parseInt(intervalField.getString()));
		}
		PPM.dsp.setCurrent(back);
	}
}
