/*
 * Builds a form that shows three memory lines, a blank gap and a text read from the /lang/about
 * resource, and handles its three commands. The constructor and the refresh command both call
 * updateMemoryInfo before appending, because the appended strings are the fields that method sets.
 * Back goes to the editor or to a new menu screen, depending on returnTarget. The website command
 * asks the MIDlet to open a page; if the platform refuses, the form goes back the same way.
 */
package unnamed;

import Main.PPM;

import java.io.DataInputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * A form which displays memory usage and the about text.
 */
public final class AboutForm extends Form implements CommandListener {

    /**
     * Only 1 and 2 are handled, so with any other value the back command does nothing.
     */
    public int returnTarget; // 1-Editor, 2-MenuScreen
    private StringItem aboutText;
    private Command websiteCommand = new Command("На сайт", Command.HELP, 2);
    private Command backCommand = new Command(StringTable.strings[4], Command.BACK, 3);
    private Command refreshCommand = new Command(StringTable.strings[49], Command.OK, 1);
    private Runtime runtime = Runtime.getRuntime();
    public String usageText;
    public String totalText;
    public String freeText;

    public AboutForm(final int returnTarget) {
        super(StringTable.strings[2]);
        // Must run before the appends below, since usageText, totalText and freeText stay null
        // until it sets them.
        updateMemoryInfo();
        this.returnTarget = returnTarget;

        aboutText = new StringItem(null, loadText("/lang/about"));

        this.append(usageText);
        this.append(totalText);
        this.append(freeText);
        this.append("\n\n\n");
        this.append(aboutText);

        this.addCommand(websiteCommand);
        this.addCommand(refreshCommand);
        this.addCommand(backCommand);

        this.setCommandListener(this);
    }

    public final void commandAction(final Command c, final Displayable s) {
        if (c == backCommand && returnTarget == 1) {
            PPM.dsp.setCurrent(PPM.midlet.ed);
        }
        if (c == backCommand && returnTarget == 2) {
            PPM.dsp.setCurrent(new MenuScreen((byte) 0));
        }
        if (c == refreshCommand) {
            System.gc();
            runtime.gc();
            updateMemoryInfo();
            // Every item is removed first, so the rebuild does not add a second copy of the lines;
            // the about text is read again from the resource.
            this.deleteAll();

            aboutText = new StringItem(null, loadText("/lang/about"));
            this.append(usageText);
            this.append(totalText);
            this.append(freeText);
            this.append("\n\n\n");

            this.append(aboutText);
        }
        if (c == websiteCommand) {
            try {
                PPM.midlet.platformRequest("http://homepage.example/");
            } catch (ConnectionNotFoundException ex) {
                if (returnTarget == 1) {
                    PPM.dsp.setCurrent(PPM.midlet.ed);
                }
                if (returnTarget == 2) {
                    PPM.dsp.setCurrent(new MenuScreen((byte) 0));
                }
            }
        }
    }

    /**
     * Reads a resource text; "#0" and "#1" are replaced by the MIDlet name and
     * vendor, bytes 0xC0..0xFF are mapped to Cyrillic characters.
     */
    private String loadText(final String path) {
        int i;
        // If the resource is missing, the first read throws, the catch below handles it, and the
        // returned text is empty.
        final DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
        final StringBuffer sb = new StringBuffer();
        try {
            while ((i = in.read()) != -1) {
                if (i == '#') {
                    // The byte after '#' is consumed. If it is neither '0' nor '1', only '#' is
                    // kept and that byte is lost, so "#2" becomes "#".
                    i = in.read();
                    if (i == '0') {
                        sb.append(PPM.midlet.getAppProperty("MIDlet-Name"));
                    } else if (i == '1') {
                        sb.append(PPM.midlet.getAppProperty("MIDlet-Vendor"));
                    } else {
                        sb.append('#');
                    }
                } else {
                    if (i >= 0xc0 && i <= 0xff) {
                        // Example: 0xC0 (192) becomes 0x410 and 0xFF becomes 0x44F. Bytes below
                        // 0xC0 pass through unchanged.
                        i += 0x350;
                    }
                    sb.append((char) i);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void updateMemoryInfo() {
        // The percentage is free memory over total memory, truncated by integer division: 300000
        // free of 1000000 gives 30.
        usageText = StringTable.strings[50] + ": " + Long.toString((runtime.freeMemory() * 100L / runtime.totalMemory())) + "%\n";
        totalText = StringTable.strings[51] + ": " + Long.toString(runtime.totalMemory()) + "\n";
        freeText = StringTable.strings[52] + ": " + Long.toString(runtime.freeMemory()) + "\n";
    }
}
