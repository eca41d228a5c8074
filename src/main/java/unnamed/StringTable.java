/*
 * A single array of labels that every screen reads by fixed index, for example strings[4] for Back
 * and strings[56] for Save. The grouping comments mark where each block starts.
 */
package unnamed;

/**
 * The program's labels, read by index.
 */
public final class StringTable {

	/**
	 * Indices are positional, so inserting or removing an entry shifts every later label on every
	 * screen that reads it. Entries added after "View", which is index 117, leave all others in
	 * place. The tool names fill 10..27 and the filter names 68..79.
	 */
	public static String[] strings = {
			"Info", "Colors", "About", "Exit", "Back", "OK",
			"Width", "Height", "Pen color", "Color",
			// 10..27: the tools
			"Point", "Line", "Polyline", "Freehand", "Rectangle",
			"Filled rectangle", "Oval", "Filled oval", "Triangle",
			"Filled triangle", "Fill", "Eraser", "Pick color", "Spray",
			"Gradient", "Text", "Select", "Stretch",
			// 28
			"Picture", "PAINT", "Text to draw", "Font", "Size", "Style",
			"System font", "Monospace", "Proportional", "System", "Small",
			"Medium", "Large", "Plain", "Bold", "Italic", "Underlined",
			"Tools", "Fill color", "Cancel", "Tool", "Refresh",
			// 50
			"Free, %", "Total memory", "Free memory", "File name",
			"New width", "New height", "Save", "Saved to",
			"Enter a file name", "No file system root",
			// 60
			"Line width", "Stroke style", "Solid", "Dotted",
			"Live preview", "Settings", "Cross", "Circle",
			// 68: the filters
			"Grayscale", "Negative", "Sepia", "Mirror", "Flip", "Blur",
			"Sharpen", "Emboss", "Noise", "Invert channels", "Brightness",
			"Shift",
			// 80
			"File", "Effects", "Copy", "Paste", "Paste tinted",
			"Paste mode", "Fill area", "Deselect", "Cut", "Crop",
			"Clear stamps", "Help", "Cursor", "Filters", "Resize",
			// 95
			"Cursor color", "Cursor highlight", "Memory clean-up, s",
			"Alpha", "1-4, 6-9: move; 5: apply tool",
			"0: background; *: colors, hold *: view",
			"# then 1: pick color, 2: swap colors, #: menu",
			// 102
			"Smooth", "Stepped", "Density", "Arc",
			"Fills the area under the cursor", "Pause, ms",
			"Soft keys: tools and menu", "Keep aspect ratio", "Options",
			"Rotate", "Posterize", "Wave", "Original", "Color offset",
			"Color scale", "View" };
}
