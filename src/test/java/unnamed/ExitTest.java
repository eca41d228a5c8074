/*
 * Choosing Exit on the first screen must end the MIDlet, so the bridge no longer reports PPM's
 * instance.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Main.PPM;

public class ExitTest {

	@Test
	public void exitEndsTheProgram() {
		Phone.start();
		Phone.choose("Exit");
		assertNotSame(PPM.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
