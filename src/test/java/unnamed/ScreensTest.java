/*
 * Opens the menus' forms and screens in the running MIDlet, fills in their fields, takes their
 * commands and checks the statics and screens that result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;

import Main.PPM;

public class ScreensTest {

	@Test
	public void colorsSetsThePenColour() {
		Phone.start();
		// The start menu's Colors entry, with -4 and fire, sets the pen to default colour 1 and
		// copies its red byte into AppState.red.
		PPM.dsp.setCurrent(new MenuScreen((byte) 0));
		Phone.settle();
		Phone.choose("Colors");
		Phone.press(-4, -5);
		assertSame(PPM.midlet.ed, Phone.current());
		assertEquals(AppState.defaultColors[1], PaintCanvas.penColor);
		assertEquals(ColorMath.channel(AppState.defaultColors[1], 'r'), AppState.red);
	}

	@Test
	public void saveWritesABmpOfThePictureAndAnEmptyNameWritesNothing() throws IOException {
		// Saves go to MicroEmulator's file system folder under the user's home; pic.bmp is deleted
		// first, so the file read below is new.
		File root = new File(System.getProperty("user.home"), ".microemulator/filesystem/e");
		root.mkdirs();
		new File(root, "pic.bmp").delete();
		Phone.editor(20, 20);
		PaintCanvas.bufferGraphics.setColor(0x123456);
		PaintCanvas.bufferGraphics.fillRect(0, 0, 1, 1);
		Phone.paintMenu();
		Phone.choose("File");
		Phone.choose("Save");
		SaveForm form = (SaveForm) Phone.current();
		form.nameField.setString("");
		Phone.command("Save");
		// An empty name writes nothing, so the folder must hold no files at all; its alert is then
		// dismissed to get back to the form.
		assertEquals(0, root.list().length);
		Phone.run(() -> Phone.display().commandAction(Alert.DISMISS_COMMAND, Phone.current()));
		Phone.settle();
		form.nameField.setString("pic");
		Phone.command("Save");
		byte[] b = new byte[(int) new File(root, "pic.bmp").length()];
		FileInputStream in = new FileInputStream(new File(root, "pic.bmp"));
		in.read(b);
		in.close();
		// In the BMP header, width and height are little-endian at bytes 18 and 22.
		assertEquals(176, (b[18] & 0xff) | (b[19] & 0xff) << 8);
		assertEquals(220, (b[22] & 0xff) | (b[23] & 0xff) << 8);
		// The 54-byte header is followed by 3 bytes a pixel; 176*3 = 528 is a multiple of 4, so
		// rows need no padding, and the top row, stored last, starts at 54+219*528. Its first
		// pixel is stored blue, green, red.
		int first = 54 + 219 * 176 * 3; // rows are stored bottom-up
		assertEquals(0x56, b[first] & 0xff);
		assertEquals(0x34, b[first + 1] & 0xff);
		assertEquals(0x12, b[first + 2] & 0xff);
	}

	@Test
	public void settingsStoresLineWidthAndStrokeStyle() {
		Phone.editor(20, 20);
		Phone.paintMenu();
		Phone.choose("Settings");
		Phone.choose("Settings");
		SettingsForm form = (SettingsForm) Phone.current();
		// Width 3 and stroke choice 1 become line width 3 and a dotted stroke, and OK returns to
		// menu type 4.
		form.widthField.setString("3");
		form.strokeChoice.setSelectedIndex(1, true);
		Phone.command("OK");
		assertEquals(3, AppState.lineWidth);
		assertEquals(Graphics.DOTTED, PaintCanvas.strokeStyle);
		assertEquals(4, ((MenuScreen) Phone.current()).menuType);
	}

	@Test
	public void optionsStoresTheCursorColour() {
		Phone.editor(20, 20);
		Phone.paintMenu();
		Phone.choose("Settings");
		Phone.choose("Options");
		((OptionsScreen) Phone.current()).colorField.setString("ff00ff");
		Phone.command("OK");
		assertEquals(0xff00ff, AppState.cursorColor);
	}

	@Test
	public void pasteModeArmsTheThirdMode() {
		Phone.editor(20, 20);
		// With a stamp loaded, Effects offers Paste mode; its alpha gauge at 100 and OK arm mode 3
		// with alpha 100 and return to the editor.
		PaintCanvas.loadStampImage(Image.createImage(4, 4));
		Phone.paintMenu();
		Phone.choose("Effects");
		Phone.choose("Paste mode");
		((ModeScreen) Phone.current()).alphaGauge.setValue(100);
		Phone.command("OK");
		assertEquals(3, PaintCanvas.clipboardMode);
		assertTrue(PaintCanvas.stampRequested);
		assertEquals(100, PaintCanvas.alphaValue);
		assertSame(PPM.midlet.ed, Phone.current());
	}

	@Test
	public void helpOpensAndToolsSetsTheTool() {
		Phone.editor(20, 20);
		Phone.paintMenu();
		Phone.choose("Settings");
		Phone.choose("Help");
		assertTrue(Phone.current() instanceof HelpScreen);
		// Back from Help returns to the editor, where the right soft key opens the paint menu
		// again.
		Phone.command("Back");
		Phone.paintMenu();
		Phone.choose("Picture");
		Phone.choose("Tools");
		List tools = (List) Phone.current();
		tools.setSelectedIndex(4, true);
		// The list's select command, not Back, stores index 4 as the tool.
		Phone.run(() -> Phone.display().commandAction(List.SELECT_COMMAND, tools));
		Phone.settle();
		assertEquals(4, PaintCanvas.toolIndex);
		assertSame(PPM.midlet.ed, Phone.current());
	}

	@Test
	public void tappingAndHoldingStarOpenTheirScreensAndReturn() {
		Phone.editor(20, 20);
		// A tap of * opens one screen, which 5 closes; press and repeat of * open another, which
		// release closes.
		Phone.press('*');
		assertTrue(Phone.current() instanceof StarReleaseScreen);
		Phone.press('5');
		assertSame(PPM.midlet.ed, Phone.current());
		Phone.run(() -> Phone.display().keyPressed('*'));
		Phone.run(() -> Phone.display().keyRepeated('*'));
		Phone.settle();
		assertTrue(Phone.current() instanceof StarHoldScreen);
		Phone.run(() -> Phone.display().keyReleased('*'));
		Phone.settle();
		assertSame(PPM.midlet.ed, Phone.current());
	}
}
