package SyviNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The rules the screens rest on: paint counts, collisions, touch borders, pressed buttons and
 * blinking.
 */
public class RulesTest extends Phone {

    // placeholder colours of the player frames and the touch buttons
    private static final int PLAYER = 0x00C8FF;
    private static final int BUTTON = 0xC8C8C8;

    /** Splash and intro last thirty paints each. */
    @Test
    public void splashAndIntroLastThirtyPaintsEach() {
        paint(30);
        assertEquals(1, GameState.currentScreen);
        paint(1);
        assertEquals(2, GameState.currentScreen);
        paint(30);
        assertEquals(2, GameState.currentScreen);
        paint(1);
        assertEquals(3, GameState.currentScreen);
    }

    /** Boxes that only share an edge do not collide. */
    @Test
    public void boxesThatOnlyShareAnEdgeDoNotCollide() {
        toMenu();
        play(1);
        state.walking = false;
        // the first frame lays the grid down
        paint(1);
        // the 20 pickup's marker is 4x4 at (204, 86); the player is 20 wide
        state.playerX = 184;
        state.playerY = 70;
        paint(1);
        assertEquals(0, state.levelScore);
        state.playerX = 185;
        paint(1);
        assertEquals(20, state.levelScore);
    }

    /** A touch on a button's border does not count. */
    @Test
    public void aTouchOnAButtonsBorderDoesNotCount() {
        toMenu();
        // play: 40x30 at (40, 100)
        canvas.pointerPressed(40, 115);
        canvas.pointerPressed(80, 115);
        canvas.pointerPressed(60, 100);
        assertEquals(0, state.touchSelect);
        canvas.pointerPressed(41, 115);
        assertEquals(1, state.touchSelect);
    }

    /** A pressed button is drawn from a ninety percent copy. */
    @Test
    public void aPressedButtonIsDrawnFromANinetyPercentCopy() {
        toMenu();
        play(1);
        // the right button: 30x30 at (205, 260)
        paint(1);
        assertEquals(BUTTON, pixel(233, 288));
        canvas.pointerPressed(220, 275);
        paint(1);
        assertEquals(BUTTON, pixel(231, 286));
        assertNotEquals(BUTTON, pixel(233, 288));
    }

    /** A blink lasts three paints. */
    @Test
    public void aBlinkLastsThreePaints() {
        toMenu();
        play(1);
        state.walking = false;
        state.playerHurt = true;
        paint(1);
        assertNotEquals(PLAYER, pixel(state.playerX + 3, state.playerY + 3));
        paint(1);
        assertEquals(PLAYER, pixel(state.playerX + 3, state.playerY + 3));
        paint(1);
        assertNotEquals(PLAYER, pixel(state.playerX + 3, state.playerY + 3));
        assertFalse(state.playerHurt);
        paint(1);
        assertEquals(PLAYER, pixel(state.playerX + 3, state.playerY + 3));
    }
}
