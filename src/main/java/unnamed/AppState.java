package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Settings and values shared between the screens.
 */
public final class AppState {

	/** Pen colour channels, 0..255 each (the pen starts opaque black) */
	public static int red = 0, green = 0, blue = 0, alpha = 255;
	public static int[] defaultColors = { 0xff000000, 0xff808080,
			0xffc0c0c0, 0xffffffff, 0xff800000, 0xffff0000, 0xff808000,
			0xffffff00, 0xff008000, 0xff00ff00, 0xff008080, 0xff00ffff,
			0xff000080, 0xff0000ff, 0xff800080, 0xffff00ff };
	public static int cursorColor = 0x000000;
	public static int lineWidth = 1;
	public static boolean livePreview = true;
	/** Seconds between memory clean-ups */
	public static int gcInterval = 10;
	/** Top-left corner of the last selection, in picture coordinates */
	public static int selectionX, selectionY;
	/** The picture handed to the save form */
	public static Image savedImage;

	// text tool
	public static boolean useSystemFont = true;
	public static int faceIndex = 2, sizeIndex = 1, styleIndex = 0;
	public static Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static BitmapFont currentFont;
	public static String text = "Text";
	public static BitmapFont customFont1, customFont2, customFont3;
	public static String customName1, customName2, customName3;
}
