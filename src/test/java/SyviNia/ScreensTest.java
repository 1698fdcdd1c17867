package SyviNia;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Pause, game over, level score, high score, help and credits.
 */
public class ScreensTest extends Phone {

    /** Clears level 1 with the key and the gate, with the timer at the given time. */
    private void clearLevel1(float timeLeft) {
        toMenu();
        play(1);
        state.timeLeft = timeLeft;
        state.walking = false;
        // the key at (120, 213), then the gate at (45, 40)
        state.playerX = 115;
        state.playerY = 200;
        paint(1);
        state.playerX = 48;
        state.playerY = 50;
        paint(1);
        assertEquals(9, GameState.currentScreen);
    }

    /** Pause resumes where it stopped and quit resets the level. */
    @Test
    public void pauseResumesWhereItStoppedAndQuitResetsTheLevel() {
        toMenu();
        play(1);
        paint(5);
        key(SOFT_RIGHT);
        assertEquals(7, GameState.currentScreen);
        float time = state.timeLeft;
        int x = state.playerX;
        paint(5);
        key(FIRE);
        assertEquals(4, GameState.currentScreen);
        assertEquals(time, state.timeLeft, 0.0F);
        assertEquals(x, state.playerX);

        // the menu touch button: 40x20 at (200, 34)
        touch(220, 44);
        assertEquals(7, GameState.currentScreen);
        // the left arrow: 40x30 at (0, 290)
        touch(20, 305);
        assertEquals(3, GameState.currentScreen);
        assertEquals(60.0F, state.timeLeft, 0.0F);
        assertEquals(80, state.playerX);
    }

    /** Time out opens game over; retry restarts, quit leaves. */
    @Test
    public void timeOutOpensGameOverRetryRestartsQuitLeaves() {
        toMenu();
        play(1);
        state.timeLeft = 0.1F;
        paint(1);
        assertEquals(8, GameState.currentScreen);
        key(SOFT_RIGHT);
        assertEquals(4, GameState.currentScreen);
        assertEquals(1, state.currentLevel);
        assertEquals(60.0F, state.timeLeft, 0.0F);

        state.timeLeft = 0.1F;
        paint(1);
        key(SOFT_LEFT);
        assertEquals(3, GameState.currentScreen);
    }

    /** The score is whole seconds times 100 plus pickups; next starts the next level. */
    @Test
    public void scoreIsWholeSecondsTimes100PlusPickupsAndNextStartsTheNextLevel() {
        clearLevel1(23.7F);
        state.levelScore = 60;
        paint(1);
        assertEquals(2360, state.totalScore);
        // play left the highlight on 1, the menu button
        key(RIGHT);
        assertEquals(2, state.touchSelect);
        key(FIRE);
        assertEquals(4, GameState.currentScreen);
        assertEquals(2, state.currentLevel);
        assertEquals(60.0F, state.timeLeft, 0.0F);
        // the right soft key moves on as well
        GameState.currentScreen = 9;
        key(SOFT_RIGHT);
        assertEquals(4, GameState.currentScreen);
        assertEquals(3, state.currentLevel);

        // level 10 has no next: FIRE and a touch on its place do nothing
        state.currentLevel = 10;
        GameState.currentScreen = 9;
        state.touchSelect = 2;
        key(FIRE);
        touch(220, 305);
        assertEquals(9, GameState.currentScreen);
        assertEquals(10, state.currentLevel);
    }

    /** A beaten high score is saved at once and survives a restart. */
    @Test
    public void aBeatenHighScoreIsSavedAtOnceAndSurvivesARestart() throws Exception {
        clearLevel1(30.5F);
        state.levelScore = 0;
        paint(1);
        assertEquals(3000, state.highScore);
        RecordStore records = RecordStore.openRecordStore("SyviNia", false);
        assertEquals("3000", new String(records.getRecord(1)));
        records.closeRecordStore();

        startGame();
        assertEquals(3000, state.highScore);
    }

    /** A clear unlocks the level after it, once, and the count survives a restart. */
    @Test
    public void aClearUnlocksTheLevelAfterItOnceAndTheCountSurvivesARestart() throws Exception {
        clearLevel1(10.0F);
        key(SOFT_LEFT);
        clearLevel1(10.0F);
        assertEquals(2, state.unlockedLevels);

        startGame();
        assertEquals(2, state.unlockedLevels);
    }

    /** Help, credits and high score go back by key and by touch. */
    @Test
    public void helpCreditsAndHighScoreGoBackByKeyAndByTouch() {
        toMenu();
        // help, credits and high score buttons, 40x30 each
        int[][] buttons = {{180, 160}, {60, 205}, {180, 115}};
        for (int i = 0; i < buttons.length; i++) {
            touch(buttons[i][0], buttons[i][1]);
            key(SOFT_RIGHT);
            assertEquals(3, GameState.currentScreen);
            touch(buttons[i][0], buttons[i][1]);
            paint(1);
            // back: 40x20 at (200, 300)
            touch(220, 310);
            assertEquals(3, GameState.currentScreen);
        }
    }
}
