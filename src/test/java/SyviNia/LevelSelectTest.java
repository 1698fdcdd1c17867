package SyviNia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Level select: level 1 unlocked at the first start, the others locked.
 */
public class LevelSelectTest extends Phone {

    /** Main menu, RIGHT highlights play, FIRE opens level select. */
    private void openByKeys() {
        toMenu();
        key(RIGHT);
        key(FIRE);
        assertEquals(11, GameState.currentScreen);
    }

    /** Down moves the cursor and FIRE starts only an unlocked level. */
    @Test
    public void downMovesTheCursorAndFireStartsOnlyAnUnlockedLevel() {
        openByKeys();
        key(DOWN);
        key(DOWN);
        assertEquals(2, state.levelCursor);
        key(FIRE);
        assertEquals(11, GameState.currentScreen);
        key(UP);
        key(FIRE);
        assertEquals(4, GameState.currentScreen);
        assertEquals(1, state.currentLevel);
        assertEquals(60.0F, state.timeLeft, 0.0F);
    }

    /** Up with nothing highlighted starts nothing. */
    @Test
    public void upWithNothingHighlightedStartsNothing() {
        openByKeys();
        key(UP);
        key(FIRE);
        assertEquals(11, GameState.currentScreen);
        paint(2);
        assertEquals(11, GameState.currentScreen);
    }

    /** Right soft key goes back to the menu. */
    @Test
    public void rightSoftKeyGoesBackToTheMenu() {
        openByKeys();
        key(DOWN);
        key(SOFT_RIGHT);
        assertEquals(3, GameState.currentScreen);
        assertEquals(0, state.currentLevel);
    }

    /** Release on an unlocked level starts it and back returns. */
    @Test
    public void releaseOnAnUnlockedLevelStartsItAndBackReturns() {
        toMenu();
        // play: 40x30 at (40, 100)
        touch(60, 115);
        assertEquals(11, GameState.currentScreen);
        // level 2, locked: 40x40 at (100, 80)
        touch(120, 100);
        assertEquals(11, GameState.currentScreen);
        // back: 40x20 at (200, 300)
        touch(220, 310);
        assertEquals(3, GameState.currentScreen);

        touch(60, 115);
        // level 1: 40x40 at (40, 80)
        touch(60, 100);
        assertEquals(4, GameState.currentScreen);
        assertEquals(1, state.currentLevel);
    }
}
