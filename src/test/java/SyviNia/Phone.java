package SyviNia;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.app.Headless;

/**
 * A 240x320 phone with MicroEmulator headless under it, and a player's hands on a GameCanvas
 * made as SyviNiaMidlet makes it. No repaint thread runs: each paint is one game frame.
 */
abstract class Phone {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    static {
        Headless.main(new String[]{"--rms", "memory", "--resizableDevice", "240", "320"});
    }

    SyviNiaMidlet midlet = new SyviNiaMidlet();
    GameCanvas canvas;
    GameState state;
    Image screen = Image.createImage(240, 320);

    /** A new start of the game: splash first. */
    @Before
    public void startGame() throws Exception {
        canvas = new GameCanvas(midlet);
        state = stateOf(canvas);
    }

    /** The state a canvas keeps to itself. */
    static GameState stateOf(GameCanvas canvas) throws Exception {
        Field field = GameCanvas.class.getDeclaredField("state");
        field.setAccessible(true);
        return (GameState) field.get(canvas);
    }

    /** Paints this many frames into the screen image. */
    void paint(int frames) {
        for (int i = 0; i < frames; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    /** Presses and releases a key between two frames. */
    void key(int code) {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /** Touches the screen and lifts the finger at the same point. */
    void touch(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    /** Paints past the splash (30 paints and a switch) and the intro (the same) to the menu. */
    void toMenu() {
        paint(62);
    }

    /** From the menu, opens level select and starts the level with the keys. */
    void play(int level) {
        while (state.touchSelect != 1) {
            key(RIGHT);
        }
        key(FIRE);
        for (int i = 0; i < level; i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** Holds each key down for one frame; 0 is a frame with no key. */
    void hold(int[] keys) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != 0) {
                canvas.keyPressed(keys[i]);
            }
            paint(1);
            if (keys[i] != 0) {
                canvas.keyReleased(keys[i]);
            }
        }
    }

    /** Back to the menu from play: pause, then quit. */
    void quit() {
        key(SOFT_RIGHT);
        key(SOFT_LEFT);
    }

    /** The colour painted at a point of the last frame. */
    int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
