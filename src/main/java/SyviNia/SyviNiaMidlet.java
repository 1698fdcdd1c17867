package SyviNia;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it shows the game canvas and runs its repaint thread.
 */
public final class SyviNiaMidlet extends MIDlet {

    private GameCanvas canvas;

    /**
     * Shows the canvas; only the first start creates it and its thread
     */
    protected void startApp() {
        // startApp runs again after pauseApp, and the game must go on where it was.
        if (canvas == null) {
            canvas = new GameCanvas(this);
            new Thread(canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * Nothing to release: the canvas keeps the game as it is
     */
    protected void pauseApp() {
    }

    /**
     * Nothing to release: the record store keeps the high score and unlocked levels
     */
    protected void destroyApp(boolean unconditional) {
    }
}
