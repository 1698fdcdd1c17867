package SyviNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Playing a level: timer, walking, falling, jumping, pickups, key, gate and hazards.
 */
public class PlayTest extends Phone {

    /** The timer falls; the player walks, turns, falls and jumps. */
    @Test
    public void timerFallsThePlayerWalksTurnsFallsAndJumps() {
        toMenu();
        play(1);
        // the first frame lays the grid down
        paint(2);
        assertEquals(60.0F - 2 * 0.12F, state.timeLeft, 0.001F);
        assertEquals(85, state.playerX);
        canvas.keyPressed(LEFT);
        paint(1);
        canvas.keyReleased(LEFT);
        assertEquals(1, state.facing);
        int x = state.playerX;
        paint(1);
        assertEquals(x - 5, state.playerX);

        // over the gap in row 4 (columns 7 to 9), down to row 5
        state.facing = 0;
        state.playerX = 170;
        state.playerY = 242;
        paint(1);
        assertEquals(290, state.playerY);

        // under the gap the rise goes on
        hold(new int[]{UP});
        assertEquals(278, state.playerY);
        assertTrue(state.jumpUpFlag);
        paint(6);
        assertFalse(state.jumping);

        // under row 4's blocks it stops at once; the touch jump button (30x30 at (10, 200))
        state.playerX = 80;
        canvas.pointerPressed(25, 215);
        paint(1);
        assertEquals(278, state.playerY);
        assertTrue(state.jumping);
        assertFalse(state.jumpUpFlag);
    }

    /** Pickups add their points and stay cleared until a reset. */
    @Test
    public void pickupsAddTheirPointsAndStayClearedUntilAReset() {
        toMenu();
        play(1);
        // walking right along row 5 takes the 10 and the 30 of row 4
        paint(25);
        assertEquals(40, state.levelScore);
        assertEquals(0, state.spawnMap1[4][4]);
        assertEquals(0, state.spawnMap1[4][6]);
        // the 20 of row 0, column 8 (marker at (204, 86))
        state.walking = false;
        state.playerX = 190;
        state.playerY = 70;
        paint(2);
        assertEquals(60, state.levelScore);

        quit();
        play(1);
        assertEquals(1, state.spawnMap1[4][4]);
        assertEquals(0, state.levelScore);
    }

    /** The key then the gate clear the level and unlock the next. */
    @Test
    public void theKeyThenTheGateClearTheLevelAndUnlockTheNext() {
        toMenu();
        play(1);
        // a run found by trying every key on every frame
        hold(new int[]{UP, UP, 0, 0, 0, UP, UP, UP, UP, UP, UP, LEFT, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, 0});
        assertTrue(state.keyCollected);
        assertEquals(4, GameState.currentScreen);
        hold(new int[]{UP});
        assertTrue(state.levelCleared);
        assertEquals(9, GameState.currentScreen);
        assertEquals(2, state.unlockedLevels);
    }

    /** A tire hit restarts the player; other hazards make it blink. */
    @Test
    public void aTireHitRestartsThePlayerOtherHazardsMakeItBlink() {
        toMenu();
        state.unlockedLevels = 5;
        play(5);
        paint(3);
        assertEquals(86, state.tireX);
        // feet on the tire's bottom box as it rolls 3 on
        state.walking = false;
        state.playerX = state.tireX + 3;
        state.playerY = state.tireY - 8;
        paint(1);
        assertEquals(58, state.playerX);
        assertEquals(290, state.playerY);
        assertFalse(state.playerHurt);

        // plant1 of level 3 at (48, 248), mud1 of level 2 at (48, 266)
        int[] levels = {3, 2};
        for (int i = 0; i < levels.length; i++) {
            quit();
            play(levels[i]);
            state.walking = false;
            state.playerX = 48;
            state.playerY = 250;
            paint(1);
            assertTrue(state.playerHurt);
        }
        // ghost1 of level 4, 5 on each frame
        quit();
        play(4);
        state.walking = false;
        state.playerX = state.ghost1X - 2;
        state.playerY = state.ghost1Y - 10;
        paint(1);
        assertTrue(state.playerHurt);
    }
}
