package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import Main.PPM;

/**
 * Starts the MIDlet once per test JVM under MicroEmulator's Headless and
 * presses its keys.
 */
final class Phone {

	private static boolean started;

	static synchronized void start() {
		if (started)
			return;
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "memory", "--impl",
				"org.microemu.cldc.file.FileSystem", "--appclassloader",
				"system", "Main.PPM" });
		started = true;
		while (PPM.dsp == null || current() == null)
			Thread.yield();
		settle();
	}

	/** Waits until the events queued so far, a new screen among them, have run */
	static void settle() {
		run(() -> {
		});
		run(() -> {
		});
	}

	/** Runs r on the event thread, in turn with the screen's paints, and waits for it */
	static void run(final Runnable r) {
		final Throwable[] failure = { null };
		final boolean[] done = { false };
		PPM.dsp.callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			synchronized (done) {
				done[0] = true;
				done.notify();
			}
		});
		synchronized (done) {
			try {
				// a program that has ended runs nothing more
				if (!done[0])
					done.wait(5000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new RuntimeException(failure[0]);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Presses and releases each key in turn */
	static void press(int... keys) {
		for (int k : keys) {
			run(() -> {
				display().keyPressed(k);
				display().keyReleased(k);
			});
			settle();
		}
	}

	/** Paints the current screen into an image */
	static Image screen() {
		Image image = Image.createImage(176, 220);
		run(() -> display().paint(image.getGraphics()));
		return image;
	}

	/** Chooses the current screen's command with this label */
	static void command(String label) {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				run(() -> display().commandAction(c, current()));
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current());
	}

	/** Moves down the current menu to the item and selects it */
	static void choose(String item) {
		MenuScreen menu = (MenuScreen) current();
		for (int i = 0; !menu.items[menu.selectedIndex].equals(item); i++) {
			if (i > menu.items.length)
				throw new AssertionError("no item " + item);
			press(-2);
		}
		press(-5);
	}

	/** The editor with a white picture of the screen's size, the cursor at (x, y) */
	static PaintCanvas editor(int x, int y) {
		start();
		PaintCanvas ed = PPM.midlet.ed;
		run(() -> PaintCanvas.loadImage(Image.createImage(176, 220)));
		PaintCanvas.clearStamps();
		PaintCanvas.clipboardMode = 0;
		PaintCanvas.stampRequested = false;
		PaintCanvas.penColor = 0xff000000;
		PaintCanvas.fillColor = 0xffffffff;
		ed.drawing = false;
		ed.anchorSet = false;
		ed.offsetX = 0;
		ed.offsetY = 0;
		PPM.dsp.setCurrent(ed);
		settle();
		at(x, y);
		return ed;
	}

	/** Puts the cursor at (x, y) as a stylus drag does */
	static void at(int x, int y) {
		run(() -> display().pointerDragged(x, y));
	}

	/** Puts the cursor at (x, y), lets a frame pass and presses 5 */
	static void apply(int x, int y) {
		at(x, y);
		screen();
		press('5');
	}

	/** Opens the tool chooser with the left soft key */
	static EditorCanvas toolChooser() {
		screen();
		press(-6);
		screen();
		settle();
		if (!(current() instanceof EditorCanvas)) {
			press(-6);
			screen();
			settle();
		}
		return (EditorCanvas) current();
	}

	/** Chooses a tool through the left soft key's tool chooser */
	static void tool(int n) {
		EditorCanvas chooser = toolChooser();
		while (chooser.selected != n)
			press(-4);
		press(-5);
	}

	/** Opens the PAINT menu with the right soft key */
	static MenuScreen paintMenu() {
		screen();
		press(-7);
		if (!(current() instanceof MenuScreen))
			press(-7);
		return (MenuScreen) current();
	}

	/** The picture's pixel at (x, y) */
	static int pixel(int x, int y) {
		int[] p = new int[1];
		PaintCanvas.bufferImage.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}
}
