/*
 * Builds and shows a form for the text tool: the text to place, a font list, and style, size and
 * face choices that apply when the system font is picked. The font list starts with a system-font
 * entry, then adds each bundled bitmap font whose resource exists and each custom font held in
 * AppState. On apply the choices go into AppState, either as a Font built from face, size and
 * style or as a bitmap font in currentFont, flagged by useSystemFont, together with the text; then
 * the editor is shown again. The item listener hides the system-font options while another font is
 * selected.
 */
package unnamed;

import Main.PPM;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class FontSettingsForm implements CommandListener, ItemStateListener {
	/**
	 * Starts with the current AppState.text and accepts up to 1024 characters of any kind.
	 */
	public TextField valueField = new TextField(
																											StringTable.strings[30],
																											AppState.text, 1024,
																											TextField.ANY);

	// Commands
	private Command backCommand = new Command(StringTable.strings[4],
			Command.BACK, 3);
	/**
	 * Priority 1 against 3 for back makes apply the more important command where the device orders
	 * commands.
	 */
	private Command applyCommand = new Command(StringTable.strings[5],
			Command.OK, 1);

	// Form
	public Form form = new Form(StringTable.strings[25]);

	// Elements
	public ChoiceGroup fontChoice = new ChoiceGroup(
			StringTable.strings[31], Choice.EXCLUSIVE);
	/**
	 * The face group has an empty label; its three entries map to monospace, proportional and
	 * system in commandAction.
	 */
	public ChoiceGroup faceChoice = new ChoiceGroup("", Choice.EXCLUSIVE);
	public ChoiceGroup sizeChoice = new ChoiceGroup(
			StringTable.strings[32], Choice.EXCLUSIVE);
	public ChoiceGroup styleChoice = new ChoiceGroup(
			StringTable.strings[33], Choice.EXCLUSIVE);

	/**
	 * Creates the form and shows it.
	 */
	public FontSettingsForm() {
		// Index 0 is the system-font entry; commandAction and itemStateChanged both depend on that
		// position.
		fontChoice.append(StringTable.strings[34], null);

		// A bundled font is offered only if its resource can be opened, so an absent file never
		// appears in the list.
		if (PPM.midlet.getClass().getResourceAsStream("/res/Courier.fnt") != null)
			fontChoice.append("Courier", null);

		if (PPM.midlet.getClass().getResourceAsStream("/res/5x3ru.fnt") != null)
			fontChoice.append("5x3ru", null);

		if (PPM.midlet.getClass().getResourceAsStream(
				"/res/ArialNarrow20.fnt") != null)
			fontChoice.append("ArialNarrow20", null);

		// Custom fonts are listed under their stored names; commandAction later finds them by
		// comparing these names.
		if (AppState.customFont1 != null)
			fontChoice.append(AppState.customName1, null);

		if (AppState.customFont2 != null)
			fontChoice.append(AppState.customName2, null);

		if (AppState.customFont3 != null)
			fontChoice.append(AppState.customName3, null);

		faceChoice.append(StringTable.strings[35], null);
		faceChoice.append(StringTable.strings[36], null);
		faceChoice.append(StringTable.strings[37], null);
		// Restores the last applied choices; the stored indexes must lie within each group's
		// entries.
		faceChoice.setSelectedIndex(AppState.faceIndex, true);

		sizeChoice.append(StringTable.strings[38], null);
		sizeChoice.append(StringTable.strings[39], null);
		sizeChoice.append(StringTable.strings[40], null);
		sizeChoice.setSelectedIndex(AppState.sizeIndex, true);

		styleChoice.append(StringTable.strings[41], null);
		styleChoice.append(StringTable.strings[42], null);
		styleChoice.append(StringTable.strings[43], null);
		styleChoice.append(StringTable.strings[44], null);
		styleChoice.setSelectedIndex(AppState.styleIndex, true);

		// itemStateChanged rebuilds this same order when index 0 is chosen.
		form.append(valueField);
		form.append(fontChoice);
		form.append(styleChoice);
		form.append(sizeChoice);
		form.append(faceChoice);
		form.addCommand(backCommand);
		form.addCommand(applyCommand);

		form.setCommandListener(this);
		form.setItemStateListener(this);
		PPM.dsp.setCurrent(form);
	}

	/**
	 * Handles commands. Applies the chosen font settings.
	 * 
	 * @param c
	 *            Command
	 * @param s
	 *            Command source
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			// Back clears the editor's drawing flag before showing it; font and text in AppState
			// stay as they were.
			PPM.midlet.ed.drawing = false;
			PPM.dsp.setCurrent(PPM.midlet.ed);
		}
		if (c == applyCommand) {
			// Selected indexes are saved and mapped to MIDP constants; face 2, size 1 and style 0
			// keep FACE_SYSTEM, SIZE_MEDIUM and STYLE_PLAIN. Face 0, size 2, style 1 gives a large
			// bold monospace font.
			if (fontChoice.isSelected(0)) {
				AppState.useSystemFont = true;

				int face = AppState.faceIndex = faceChoice.getSelectedIndex();
				int size = AppState.sizeIndex = sizeChoice.getSelectedIndex();
				int style = AppState.styleIndex = styleChoice
						.getSelectedIndex();

				int f = Font.FACE_SYSTEM;
				int st = Font.STYLE_PLAIN;
				int z = Font.SIZE_MEDIUM;

				if (face == 0)
					f = Font.FACE_MONOSPACE;
				if (face == 1)
					f = Font.FACE_PROPORTIONAL;
				if (size == 0)
					z = Font.SIZE_SMALL;
				if (size == 2)
					z = Font.SIZE_LARGE;
				if (style == 1)
					st = Font.STYLE_BOLD;
				if (style == 2)
					st = Font.STYLE_ITALIC;
				if (style == 3)
					st = Font.STYLE_UNDERLINED;

				AppState.font = Font.getFont(f, st, z);
			} else {
				// The selected label is compared with each known name in turn; if a custom name
				// equals another entry's name, the later matching branch decides currentFont. A
				// failed load sets the system-font flag and leaves currentFont unchanged, since
				// the assignment never happens.
				if (fontChoice.getString(fontChoice.getSelectedIndex()).equals(
						"Courier"))
					try {
						AppState.currentFont = new BitmapFont("/res/Courier.fnt");
						AppState.useSystemFont = false;
					} catch (Exception e) {
						e.printStackTrace();
						AppState.useSystemFont = true;
					}
				if (fontChoice.getString(fontChoice.getSelectedIndex()).equals(
						"5x3ru"))
					try {
						AppState.currentFont = new BitmapFont("/res/5x3ru.fnt");
						AppState.useSystemFont = false;
					} catch (Exception e) {
						e.printStackTrace();
						AppState.useSystemFont = true;
					}
				if (fontChoice.getString(fontChoice.getSelectedIndex()).equals(
						"ArialNarrow20"))
					try {
						AppState.currentFont = new BitmapFont(
								"/res/ArialNarrow20.fnt");
						AppState.useSystemFont = false;
					} catch (Exception e) {
						e.printStackTrace();
						AppState.useSystemFont = true;
					}
				if (fontChoice.getString(fontChoice.getSelectedIndex()).equals(
						AppState.customName1))
					try {
						// Custom fonts are already loaded, so these branches only assign the
						// stored object.
						AppState.currentFont = AppState.customFont1;
						AppState.useSystemFont = false;
					} catch (Exception e) {
						e.printStackTrace();
						AppState.useSystemFont = true;
					}
				if (fontChoice.getString(fontChoice.getSelectedIndex()).equals(
						AppState.customName2))
					try {
						AppState.currentFont = AppState.customFont2;
						AppState.useSystemFont = false;
					} catch (Exception e) {
						e.printStackTrace();
						AppState.useSystemFont = true;
					}
				if (fontChoice.getString(fontChoice.getSelectedIndex()).equals(
						AppState.customName3))
					try {
						AppState.currentFont = AppState.customFont3;
						AppState.useSystemFont = false;
					} catch (Exception e) {
						e.printStackTrace();
						AppState.useSystemFont = true;
					}
			}

			// The text is kept only on apply; the back command leaves AppState.text unchanged.
			AppState.text = valueField.getString();

			// Returns to the editor with the new font and text in place.
			PPM.dsp.setCurrent(PPM.midlet.ed);

			
		}
	}

	/**
	 * Shows the system font options only while the system font is selected.
	 * 
	 * @param i
	 *            Modified item
	 */
	public final void itemStateChanged(Item i) {
		// The form is rebuilt from the same item objects, so their entered values and selections
		// survive hiding and showing.
		if (i == fontChoice) {
			// Every index but 0 hides the system font options.
			switch (fontChoice.getSelectedIndex()) {
			case 0:
				form.deleteAll();
				form.append(valueField);
				form.append(fontChoice);
				form.append(styleChoice);
				form.append(sizeChoice);
				form.append(faceChoice);
				break;
			case 1:
			case 2:
			case 3:
			default:
				form.deleteAll();
				form.append(valueField);
				form.append(fontChoice);
				break;
			}
		}

		
	}
}
