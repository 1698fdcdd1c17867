package SyviNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The main menu's six buttons: play, high score, toggle, help, credits and exit.
 */
public class MainMenuTest extends Phone {

    /** Keys move the highlight with wrap around and FIRE acts. */
    @Test
    public void keysMoveTheHighlightWithWrapAroundAndFireActs() {
        toMenu();
        key(RIGHT);
        assertEquals(1, state.touchSelect);
        key(UP);
        assertEquals(6, state.touchSelect);
        key(DOWN);
        assertEquals(1, state.touchSelect);
        key(DOWN);
        key(LEFT);
        assertEquals(1, state.touchSelect);
        key(FIRE);
        assertEquals(11, GameState.currentScreen);

        // high score, toggle, help and credits
        int[] opens = {0, 0, 10, 3, 6, 5};
        for (int button = 2; button <= 5; button++) {
            GameState.currentScreen = 3;
            state.touchSelect = button - 1;
            key(RIGHT);
            key(FIRE);
            assertEquals(opens[button], GameState.currentScreen);
        }
        assertTrue(state.paused);
    }

    /** A touch highlights and the release on the button acts. */
    @Test
    public void aTouchHighlightsAndTheReleaseOnTheButtonActs() {
        toMenu();
        // the help button: 40x30 at (160, 145)
        canvas.pointerPressed(180, 160);
        assertEquals(4, state.touchSelect);
        assertEquals(3, GameState.currentScreen);
        canvas.pointerReleased(180, 160);
        assertEquals(6, GameState.currentScreen);
        assertEquals(0, state.touchSelect);
    }

    /** Exit ends the MIDlet. */
    @Test
    public void exitEndsTheMidlet() {
        toMenu();
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        key(RIGHT);
        key(LEFT);
        key(FIRE);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
