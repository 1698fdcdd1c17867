package SyviNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone starts SyviNiaMidlet, whose repaint thread then runs: this class keeps a JVM of its
 * own (reuseForks false in pom.xml).
 */
public class StartTest {

    /** Waits up to ten seconds for the screen. */
    private static void waitFor(int screen) throws InterruptedException {
        for (int i = 0; i < 1000 && GameState.currentScreen != screen; i++) {
            Thread.sleep(10);
        }
        assertEquals(screen, GameState.currentScreen);
    }

    /** The runtime shows the splash, the intro, then the main menu. */
    @Test
    public void runtimeShowsSplashIntroThenMainMenu() throws Exception {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
            "SyviNia.SyviNiaMidlet"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertTrue(midlet instanceof SyviNiaMidlet);
        waitFor(2);
        waitFor(3);
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
    }
}
