/*
 * Each test starts from a fresh start menu, built and shown by startMenu, and checks its items,
 * the Info and About screens, wrapping of the arrow keys and the width cache used for text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

import Main.PPM;

public class StartTest {

	@Before
	public void startMenu() {
		Phone.start();
		PPM.dsp.setCurrent(new MenuScreen((byte) 0));
		Phone.settle();
	}

	@Test
	public void startShowsTheStartMenu() {
		MenuScreen menu = (MenuScreen) Phone.current();
		assertEquals(0, menu.menuType);
		// Four items, with Exit last, as the wrapping checks below rely on.
		assertArrayEquals(new String[] { "Info", "Colors", "About", "Exit" },
				menu.items);
	}

	@Test
	public void infoShowsThePictureSizeAndGoesBack() {
		Phone.choose("Info");
		InfoScreen info = (InfoScreen) Phone.current();
		// Info's first line gives the picture width.
		assertEquals("Width: " + PaintCanvas.imageWidth + "\n",
				((StringItem) info.get(0)).getText());
		Phone.command("Back");
		assertEquals(0, ((MenuScreen) Phone.current()).menuType);
	}

	@Test
	public void aboutShowsMemoryAndTextRefreshesAndGoesBack() {
		Phone.choose("About");
		AboutForm about = (AboutForm) Phone.current();
		// About shows five items, memory figures first and the description fifth; Refresh must
		// rebuild them without adding items.
		assertTrue(((StringItem) about.get(0)).getText().startsWith("Free, %: "));
		assertTrue(((StringItem) about.get(1)).getText().startsWith("Total memory: "));
		assertTrue(((StringItem) about.get(4)).getText().indexOf("A paint program") >= 0);
		Phone.command("Refresh");
		assertEquals(5, about.size());
		assertTrue(((StringItem) about.get(4)).getText().indexOf("A paint program") >= 0);
		Phone.command("Back");
		assertEquals(0, ((MenuScreen) Phone.current()).menuType);
	}

	@Test
	public void arrowsWrapAroundTheMenu() {
		MenuScreen menu = (MenuScreen) Phone.current();
		// Up from item 0 wraps to 3 and down from 3 back to 0; -3 also moves up.
		Phone.press(-1);
		assertEquals(3, menu.selectedIndex);
		Phone.press(-2);
		assertEquals(0, menu.selectedIndex);
		Phone.press(-3);
		assertEquals(3, menu.selectedIndex);
	}

	@Test
	public void fontWidthIsTheSumOfCharWidthsInOneCachePerFont() {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		FontWidthCache cache = FontWidthCache.forFont(font);
		// One cache per font, and a string's width is the sum of its character widths, a character
		// beyond ASCII among them.
		assertSame(cache, FontWidthCache.forFont(font));
		assertEquals(font.charWidth('W') + font.charWidth('i') + font.charWidth('\u0416'),
				cache.stringWidth("Wi\u0416"));
	}
}
