/*
 * Runs a platform game on a MIDP Canvas. A thread repaints without pause, and each paint both
 * advances and draws the screen whose number is held in the static GameState.currentScreen. On the
 * game screen, paint calls updateGame to move the player, ghost and tire over a 6 by 10 block
 * grid, collect pickups and test hazards. It then draws the background, blocks, pickups, level
 * sprites, player, on-screen buttons and HUD. Key and pointer callbacks dispatch on the same
 * screen number to per-screen handlers, which highlight on press and mostly act on release. High
 * score and unlocked-level count are written to store slots 1 and 2 through writeScore.
 */
package SyviNia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas: draws every screen and handles keys and touches.
 *
 * Screens: 1 splash, 2 intro, 3 main menu, 4 game, 5 credits, 6 help,
 * 7 pause menu, 8 game over, 9 level score, 10 high score, 11 level select.
 */
public final class GameCanvas
        extends Canvas
        implements Runnable {

    /**
     * Owning MIDlet, used here only to end the application through notifyDestroyed from the exit
     * button or the exit menu entry.
     */
    private SyviNiaMidlet midlet;
    /**
     * Holds every position, image, grid, score and flag. The paint pass, updateGame and all input
     * callbacks read and write this one object, so a change made by a handler is seen by the next
     * paint.
     */
    private GameState state;
    /**
     * Persistent store: writeScore puts the high score in slot 1 and the unlocked-level count in
     * slot 2, and the constructor reads both back at launch.
     */
    private SaveStore store;
    // counters for the low time warning
    private int flashTicks;
    private int flashCycles;

    /**
     * Builds the game state, loads saved progress and opens on the splash screen. The order of
     * steps matters: full-screen mode comes before the canvas size is read, and resetLevel comes
     * last because it derives positions from screenWidth, screenHeight and the image sizes held in
     * state.
     */
    GameCanvas(SyviNiaMidlet midlet) {
        flashTicks = 0;
        flashCycles = 0;
        this.midlet = midlet;
        state = new GameState();
        // Full-screen mode is set before getWidth and getHeight are read below, since on MIDP the
        // reported canvas size can change once the title and command areas are hidden.
        setFullScreenMode(true);
        // init runs before anything else touches state, including the image size reads that
        // resetLevel makes.
        state.init();
        store = new SaveStore();
        //------------------File Save ----------------
        if (store.count() == 0) {
            // When the store holds no records it is filled in and saved before the reads below, so
            // they have something to read; the second entry is built from the unlockedLevels value
            // currently in state.
            store.add("1");
            store.put("" + state.unlockedLevels);
            // save runs once, after both entries are added, so the seeded data persists to the
            // next launch.
            store.save();
        }
        //------------------File Save End ----------------
        state.unlockedLevels = store.readUnlocked();
        // drawScoreScreen, drawGameOver and drawHighScore write slot 1 back through writeScore
        // whenever the best score changes.
        state.highScore = store.readScore(1);

        // Sizes are copied into state once. Every layout formula in this class divides them; for
        // example, screenWidth / 5 is the left walking limit, 48 on a 240-pixel wide screen.
        state.screenWidth = this.getWidth();
        state.screenHeight = this.getHeight();
        // currentScreen is static in GameState, so all screens share one value. paint moves on
        // from 1 to 2 to 3 by itself once the splash and intro counters reach 30.
        GameState.currentScreen = 1;
        // Prepares the current level's grids and positions before the first paint, so the game
        // screen has values to draw from.
        this.resetLevel();
    }

    /**
     * resets the player and tire position
     */
    private void resetSprites() {
        // -------------- Initialise Player Position Updated
        state.tireState = 0;
        // Called from updateGame after the player touches the tire. Both go back to their start
        // points, while the timer, score, key and collected pickups stay as they are; facing 0
        // turns the player to the right again.
        state.facing = 0;
        // The player restarts just right of the left walking limit; on a 240-pixel wide screen
        // that is 240 / 5 + 10 = 58, against a limit of 48.
        state.playerX = state.screenWidth / 5 + 10;
        // Subtracting the frame height stands the player's feet on the bottom edge of the screen.
        state.playerY = state.screenHeight - state.playerFrames[0].getHeight();
        // The three player boxes are small probe rectangles, drawn with playerTop, playerBottom
        // and playerSide. All three are centred on the frame horizontally. The top probe sits
        // above the head, the bottom probe just under the feet, and the side probe part way down
        // the body. updateGame tests blocks, the tire and ghost1 against these probes, and tests
        // plants, mud, pickups, the key and the gate against the whole frame.
        state.playerBox1X = state.playerX + state.playerFrames[0].getWidth() / 2;
        // The head probe is raised by half of playerTop's width, not its height. The same formula
        // is used everywhere the probes are rebuilt, so keep all copies identical.
        state.playerBox1Y = state.playerY - state.playerTop.getWidth() / 2;
        state.playerBox2X = state.playerX + state.playerFrames[0].getWidth() / 2;
        state.playerBox2Y = state.playerY + state.playerFrames[0].getHeight();
        state.playerBox3X = state.playerX + state.playerFrames[0].getWidth() / 2;
        // The side probe's offset is half the frame width plus 5; with a 30-pixel wide frame it
        // sits 20 pixels below playerY.
        state.playerBox3Y = state.playerY + state.playerFrames[0].getWidth() / 2 + 5;

        //----------------Initialise tire Position Updated
        state.tireX = state.screenWidth / 3;
        // The tire starts just above the grid's top row: its frame height is subtracted from
        // screenHeight / 4, which is where the block grid begins (mapY).
        state.tireY = state.screenHeight / 4 - state.tireFrames[0].getHeight();
        // These tire probes put the second one half a frame left of tireX. updateGame's restore
        // pass rebuilds all three on every game frame, with box1 at the right edge and box2 at
        // tireX, so these values last only until then.
        state.tireBox1X = state.tireX + state.tireFrames[0].getWidth() / 2;
        state.tireBox1Y = state.tireY + state.tireFrames[0].getHeight() / 2;
        state.tireBox2X = state.tireX - state.tireFrames[0].getWidth() / 2;
        state.tireBox2Y = state.tireY + state.tireFrames[0].getHeight() / 2;
        state.tireBox3X = state.tireX + state.tireFrames[0].getWidth() / 2;
        state.tireBox3Y = state.tireY + state.tireFrames[0].getHeight();
    }

    /**
     * reset level and define levels with tile types
     */
    private void resetLevel() {

        //----------------- Basic Initialisation for every level
        state.blinkTicks = 0;
        // blinkTicks counts the paints of a blink while playerHurt is set. Clearing both here
        // means a level never starts in the middle of a blink.
        state.blockRow = 0;
        // The grid scan counters are stored in state and shared by every scan in this class; each
        // scan sets them back to 0 before it starts.
        state.blockCol = 0;
        state.playerHurt = false;
        // Clearing the low-time counters starts the warning cycle again from the beginning on a
        // new attempt.
        flashTicks = 0;
        flashCycles = 0;
        //---------------Initialisation for specific levels

        switch (state.currentLevel) {
            // Every level gets 60 seconds. updateGame takes 0.12 per game frame, so the timer
            // lasts about 500 frames. A currentLevel outside 1 to 10 matches no case and leaves
            // levelNumber and timeLeft as they were.
            case 1:
                state.levelNumber = 1;
                state.timeLeft = 60.0F;
                break;
            case 2:
                state.levelNumber = 2;
                state.timeLeft = 60.0F;
                break;
            case 3:
                state.levelNumber = 3;
                state.timeLeft = 60.0F;
                break;
            case 4:
                state.levelNumber = 4;
                state.timeLeft = 60.0F;
                break;
            case 5:
                state.levelNumber = 5;
                state.timeLeft = 60.0F;
                break;
            case 6:
                state.levelNumber = 6;
                state.timeLeft = 60.0F;
                break;
            case 7:
                state.levelNumber = 7;
                state.timeLeft = 60.0F;
                break;
            case 8:
                state.levelNumber = 8;
                state.timeLeft = 60.0F;
                break;
            case 9:
                state.levelNumber = 9;
                state.timeLeft = 60.0F;
                break;
            case 10:
                state.levelNumber = 10;
                state.timeLeft = 60.0F;
                break;
        }
        // A fresh attempt starts with the gate locked and all three score parts at zero;
        // totalScore is filled in again only on the score screen.
        state.keyCollected = false;
        state.levelScore = 0;
        state.timeScore = 0;
        state.totalScore = 0;

        // Starting pickup position; the pickup scans in paint and updateGame overwrite pickupX and
        // pickupY from the grid on every game frame.
        state.pickupX = state.screenWidth / 2 - state.pickupFrames[0].getHeight() * 3;
        state.pickupY = state.screenHeight - state.pickupFrames[0].getHeight() * 3;

        // The old grid is dropped first. For a level outside 1 to 10 neither branch below
        // allocates a new one, and blockMap stays null.
        state.blockMap = null;
        //-------------- VERY Basic Tile Initialisation (without spawning)
        if (state.currentLevel < 4 && state.currentLevel > 0) {
            // Levels 1 to 3 get 6 by 10 arrays and levels 4 to 10 get 11 by 10. On every frame
            // updateGame points blockMap and entityMap at the level's 6 by 10 layout and spawn
            // grid and sets rowCount to 6, so these arrays and counts hold only until the first
            // game frame.
            state.rowCount = 6;
            state.colCount = 10;
            state.blockMap = new int[6][10];
            state.entityMap = new int[6][10];
        } else if (state.currentLevel >= 4 && state.currentLevel < 11) {
            state.rowCount = 11;
            state.colCount = 10;
            state.blockMap = new int[11][10];
            state.entityMap = new int[11][10];
        }
        // Block layouts: 0 - no block, 1 - block
        state.blockLayout1 = new int[][]{
            {1, 1, 1, 1, 1, 1, 0, 0, 0, 0},
            {0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}
        };
        // Every layout has 6 rows of 10 columns with row 0 at the top, matching the rowCount and
        // colCount that updateGame sets; a shorter row would throw ArrayIndexOutOfBoundsException
        // in the grid scans. The bottom row is solid in every layout, so a player whose feet probe
        // rests on it walks along it instead of dropping.
        state.blockLayout2 = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 0, 0, 0, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 1},
            {1, 1, 0, 0, 0, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        // The rows alternate the side where their gaps lie. In this layout row 1 is open at
        // columns 1 to 3 and solid elsewhere, so a player walking left along row 1 drops 48 pixels
        // at those columns.
        state.blockLayout3 = new int[][]{
            {1, 1, 1, 1, 1, 1, 0, 0, 1, 1},
            {1, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 0, 0, 1, 1},
            {1, 1, 0, 0, 0, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        state.blockLayout4 = new int[][]{
            {1, 1, 1, 1, 1, 1, 0, 0, 0, 0},
            {0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 0, 0, 0, 0},
            {0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        state.blockLayout5 = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        state.blockLayout6 = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 0, 1, 0, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        state.blockLayout7 = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 0, 1, 0, 1, 0, 1, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        state.blockLayout8 = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 0, 1, 0, 1, 0, 1, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        state.blockLayout9 = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 0, 1, 0, 1, 0, 1, 0},
            {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};
        // Row 2 here has gaps at columns 4, 5, 7 and 8. With mapX 45 and a 20-pixel tile, those
        // columns start at x 125, 145, 185 and 205, since each column begins at mapX plus tile
        // width times its index.
        state.blockLayout10 = new int[][]{
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 0, 0, 1, 0, 0, 1},
            {0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1},};

        //---------------------------SPAWNING LEVELS-------------------------------------------------------
        // Pickups: 1, 2 and 3 are worth 10, 20 and 30 points
        state.spawnMap1 = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0, 2, 1},
            {1, 2, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0, 3, 0, 0},
            {0, 0, 0, 0, 0, 0, 1, 2, 0, 0},
            {0, 0, 0, 0, 1, 0, 3, 0, 0, 0},
            {0, 1, 0, 2, 0, 0, 0, 0, 0, 0},};
        // Spawn grids double as the live pickup grids: updateGame points entityMap at the current
        // level's grid and zeroes a cell when it is collected, which empties this array itself.
        // Because resetLevel builds new arrays each time, restarting or retrying a level brings
        // all pickups back. Level 1's grid above holds 12 pickups worth 200 points, and this level
        // 3 grid holds 13 worth 240.
        state.spawnMap3 = new int[][]{
            {0, 0, 0, 0, 2, 1, 3, 0, 0, 0},
            {1, 0, 0, 0, 0, 0, 2, 0, 0, 0},
            {0, 0, 0, 1, 0, 2, 0, 3, 0, 0},
            {0, 0, 2, 0, 1, 0, 3, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 1, 2, 0, 0},};
        // Level 2's grid holds 16 pickups worth 280 points in all; each field is read by name, so
        // the order of these assignments has no effect.
        state.spawnMap2 = new int[][]{
            {0, 0, 0, 0, 2, 1, 2, 0, 0, 0},
            {1, 0, 0, 0, 0, 0, 2, 0, 0, 0},
            {0, 0, 0, 1, 3, 0, 0, 3, 0, 2},
            {0, 0, 2, 0, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0, 3, 0, 0},
            {0, 0, 0, 0, 0, 1, 1, 2, 0, 0},};
        // Level 4's five pickups run diagonally from row 0, column 6 down to row 4, column 2, 90
        // points in all. Row 5 is empty here and in every grid after this one.
        state.spawnMap4 = new int[][]{
            {0, 0, 0, 0, 0, 0, 2, 0, 0, 0},
            {0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {0, 0, 0, 0, 3, 0, 0, 0, 0, 0},
            {0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
            {0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},};
        state.spawnMap5 = new int[][]{
            {0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 3, 0, 0},
            {0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
            {0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},};
        state.spawnMap6 = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 1, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 3, 0, 0, 0},
            {0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
            {0, 0, 1, 0, 0, 0, 2, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},};
        state.spawnMap7 = new int[][]{
            {0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 2, 0, 0, 3, 0, 0, 0},
            {0, 0, 1, 0, 3, 0, 1, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},};
        state.spawnMap8 = new int[][]{
            {0, 0, 0, 0, 0, 0, 2, 0, 0, 0},
            {0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {0, 0, 1, 0, 2, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 3, 0},
            {0, 0, 1, 0, 3, 0, 1, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},};
        state.spawnMap9 = new int[][]{
            {0, 0, 0, 0, 2, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {0, 0, 1, 0, 0, 0, 0, 3, 0, 0},
            {0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
            {0, 0, 1, 0, 2, 0, 1, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},};
        state.spawnMap10 = new int[][]{
            {0, 0, 0, 0, 1, 0, 0, 0, 2, 0},
            {0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {0, 0, 1, 0, 0, 0, 0, 3, 0, 0},
            {0, 0, 0, 2, 0, 0, 0, 0, 0, 0},
            {0, 0, 1, 0, 3, 0, 1, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},};

        // The level-select cursor and back highlight are cleared here, so the level select opens
        // with nothing highlighted. resetLevel also runs after FIRE on that screen, which clears
        // the cursor once the chosen level starts.
        state.levelCursor = 0;
        state.backHighlight = 0;
        state.facing = 0;
        state.tireState = 0;
        // ghostState 0 sends ghost1 right first. With walking true and facing 0, the walking pass
        // moves the player right whenever its feet probe rests on a solid cell.
        state.ghostState = 0;
        state.walking = true;
        // Clearing the jump and direction flags stops a jump or a held direction from carrying
        // over into the next attempt.
        state.jumping = false;
        state.moveLeft = false;
        state.moveRight = false;

        // The gate shares its x with the grid's left edge, mapX (screenWidth / 5.33, which is 45
        // on a 240-pixel screen), and sits just above the top row, with its bottom at screenHeight
        // / 4.
        state.gateX = (int) (state.screenWidth / 5.33);
        state.gateY = state.screenHeight / 4 - state.gateImage.getHeight();

        // ---------------Initialise Player Position Updated
        state.playerX = state.screenWidth / 3;
        // Unlike resetSprites, a level start puts the player at screenWidth / 3 (80 on a 240-pixel
        // screen), standing on the bottom of the screen.
        state.playerY = state.screenHeight - state.playerFrames[0].getHeight();
        // The probes use the same formulas as resetSprites and updateGame; they are set here so
        // that the first game frame has valid probes.
        state.playerBox1X = state.playerX + state.playerFrames[0].getWidth() / 2;
        state.playerBox1Y = state.playerY - state.playerTop.getWidth() / 2;
        state.playerBox2X = state.playerX + state.playerFrames[0].getWidth() / 2;
        state.playerBox2Y = state.playerY + state.playerFrames[0].getHeight();
        state.playerBox3X = state.playerX + state.playerFrames[0].getWidth() / 2;
        state.playerBox3Y = state.playerY + state.playerFrames[0].getWidth() / 2 + 5;

        //----------------Initialise tire Position Updated
        state.tireX = state.screenWidth / 3;
        // The tire starts at the same place as in resetSprites; its probes are set further down,
        // after the other sprites.
        state.tireY = state.screenHeight / 4 - state.tireFrames[0].getHeight();
        // ---------------Initialise ghost Position Updated
        state.ghost1X = state.screenWidth / 2;
        // ghost1 starts above the top row at the horizontal centre; ghost2 and ghost3 keep their
        // places for the whole level, because only ghost1 moves in updateGame. The tire frame
        // height is the unit for their heights: with a 20-pixel tire on a 320-pixel screen the
        // ghosts start at y 60, 120 and 160.
        state.ghost1Y = state.screenHeight / 4 - state.tireFrames[0].getHeight();
        state.ghost2X = state.screenWidth / 2;
        state.ghost2Y = state.screenHeight / 4 + state.tireFrames[0].getHeight() + state.tireFrames[0].getHeight();
        state.ghost3X = state.screenWidth / 2;
        state.ghost3Y = state.screenHeight / 4 + state.tireFrames[0].getHeight() * 4;
        // ---------------Initialise key Position Updated
        state.keyX = state.screenWidth / 2;
        // Default key spot. updateGame moves the key for levels 1 to 7 on each frame, so only
        // levels 8 to 10 keep this position.
        state.keyY = state.screenHeight / 4 - state.tireFrames[0].getHeight();
        // ---------------Initialise plant Position Updated
        state.plant1X = state.screenWidth / 5;
        // Plant 1 stands low on the screen, two plant frames plus three tile heights above the
        // bottom edge.
        state.plant1Y = state.screenHeight - state.plantFrames[0].getHeight() * 2 - state.tileImage.getHeight() * 3;
        state.plant2X = state.screenWidth / 5;
        // Plant 2 sits 10 pixels above the vertical centre. Plant 3 is at the horizontal centre,
        // two plant frames higher than plant 2, and level 3 draws it with the spike frames.
        state.plant2Y = state.screenHeight / 2 - 10;
        state.plant3X = state.screenWidth / 2;
        state.plant3Y = state.screenHeight / 2 - state.plantFrames[0].getHeight() * 2 - 10;
        // ---------------Initialise mud Position Updated
        state.mud1X = state.screenWidth / 5;
        // Mud patches are placed by multiples of the mud and tile heights. With 8-pixel mud and
        // 10-pixel tiles on a 320-pixel screen, mud1Y = 320 - 32 - 40 + 2 = 250.
        state.mud1Y = state.screenHeight - state.mudImage.getHeight() * 4 - state.tileImage.getHeight() * 4 + 2;
        state.mud2X = state.screenWidth / 5;
        // With the same sizes, mud2Y = 320 - 96 - 100 + 2 = 126 and mud3Y = 320 - 112 - 160 + 15 =
        // 63, each higher up the grid than the one before.
        state.mud2Y = state.screenHeight - state.mudImage.getHeight() * 12 - state.tileImage.getHeight() * 10 + 2;
        state.mud3X = state.screenWidth / 2;
        state.mud3Y = state.screenHeight - state.mudImage.getHeight() * 14 - state.tileImage.getHeight() * 16 + 15;

        //----------------Initialise tire Position Updated
        state.tireBox1X = state.tireX + state.tireFrames[0].getWidth() / 2;
        // These tire probes match resetSprites and are likewise replaced by updateGame's restore
        // pass on the first game frame.
        state.tireBox1Y = state.tireY + state.tireFrames[0].getHeight() / 2;
        state.tireBox2X = state.tireX - state.tireFrames[0].getWidth() / 2;
        state.tireBox2Y = state.tireY + state.tireFrames[0].getHeight() / 2;
        state.tireBox3X = state.tireX + state.tireFrames[0].getWidth() / 2;
        state.tireBox3Y = state.tireY + state.tireFrames[0].getHeight();

        // The pickup probe is the centre of the pickup frame, the same point where pickupMarker is
        // drawn.
        state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
        state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;

        // The player's right-facing animation and the tire's alternate animation restart from
        // frame 0; the other animation indices keep their last values across levels.
        state.sparePlaceholder = false;
        state.menuIndex = 0;
        state.playerFrameTicks = 0;
        state.playerFrame = 0;
        state.tireFrameTicks = 0;
        state.tireFrameTicks = 0;
        state.tireAltFrameTicks = 0;
        state.tireAltFrame = 0;
    }

    /**
     * Paint Method-------------- GAME PAINT METHOD
     */
    protected final void paint(Graphics g) {
        // System.gc runs once per paint, before any screen work.
        System.gc();
        // Each paint is one step of the game. Screen transitions, animation counters, the timer
        // and all movement advance here, so their speed follows the repaint rate that run drives.
        switch (GameState.currentScreen) {
            case 1:
                // The splash shows for 30 paints; on the next paint nothing is drawn and the
                // screen moves to 2. The intro below works the same way and then opens the main
                // menu.
                if (state.splashTicks < 30) {
                    g.drawImage(state.splashImage, 0, 0, 0);
                    state.splashTicks++;
                    break;
                }
                GameState.currentScreen = 2;
                break;
            case 2:
                if (state.introTicks < 30) {
                    g.drawImage(state.introImage, 0, 0, 0);
                    state.introTicks++;
                    break;
                }
                GameState.currentScreen = 3;
                break;
            case 3:
                drawMainMenu(g);
                break;
            case 4:
                // prepareGameFrame runs first and updateGame runs before anything is drawn, so
                // each frame shows positions after that frame's movement and collisions. If
                // updateGame changes the screen (time out or gate reached), the rest of this case
                // still draws the game once.
                state.prepareGameFrame();
                updateGame();
                //--------------------------------------LEVEL BACKGROUND, GATE AND BLOCKS
                switch (state.currentLevel) {
                    // The ten level cases differ only in the background: A for levels 1 to 3, B
                    // for 4 to 7 and C for 8 to 10. The gate is always drawn, and gateLock is laid
                    // over it until the key is collected.
                    case 1:
                        g.drawImage(state.backgroundA, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        // Blocks come from blockMap, which updateGame has just pointed at this
                        // level's layout. Each solid cell is drawn at mapX plus tile width times
                        // its column, and at mapY plus (56 minus tile height) times its row. With
                        // a 20 by 10 tile, mapX 45 and mapY 80, row 2, column 3 is drawn at (105,
                        // 172).
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.mapX = (int) (state.screenWidth / 5.33);
                                    state.mapY = state.screenHeight / 4;
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 2:
                        g.drawImage(state.backgroundA, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.mapX = (int) (state.screenWidth / 5.33);
                                    state.mapY = state.screenHeight / 4;
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 3:
                        g.drawImage(state.backgroundA, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.mapX = (int) (state.screenWidth / 5.33);
                                    state.mapY = state.screenHeight / 4;
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 4:
                        g.drawImage(state.backgroundB, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        // Levels 4 to 10 set rowCount to 6 again and draw at mapX and mapY as last
                        // assigned; the pickup pass below assigns both on every game paint, and
                        // the jump's rising scan recomputes them too.
                        state.rowCount = 6;
                        state.colCount = 10;
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 5:
                        g.drawImage(state.backgroundB, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.rowCount = 6;
                        state.colCount = 10;
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 6:
                        g.drawImage(state.backgroundB, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.rowCount = 6;
                        state.colCount = 10;
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 7:
                        g.drawImage(state.backgroundB, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.rowCount = 6;
                        state.colCount = 10;
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 8:
                        g.drawImage(state.backgroundC, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.rowCount = 6;
                        state.colCount = 10;
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 9:
                        g.drawImage(state.backgroundC, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.rowCount = 6;
                        state.colCount = 10;
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                    case 10:
                        g.drawImage(state.backgroundC, 0, 0, 0);
                        if (state.keyCollected) {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                        } else {
                            g.drawImage(state.gateImage, state.gateX, state.gateY, 0);
                            g.drawImage(state.gateLock, state.gateX, state.gateY, 0);
                        }
                        state.rowCount = 6;
                        state.colCount = 10;
                        state.blockRow = 0;
                        while (state.blockRow < state.rowCount) {
                            state.blockCol = 0;
                            while (state.blockCol < state.colCount) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                                    g.drawImage(state.tileImage, state.cellX, state.cellY, 0);
                                }
                                state.blockCol++;
                            }
                            state.blockRow++;
                        }
                        break;
                }
                //--------------------------------------PICKUPS
                if (state.currentLevel == 1) {
                    // entityMap is pointed at the level's spawn grid again. updateGame already did
                    // the same this frame, so pickups it has just zeroed stay gone.
                    state.entityMap = state.spawnMap1;
                }
                if (state.currentLevel == 2) {
                    state.entityMap = state.spawnMap2;
                }
                if (state.currentLevel == 3) {
                    state.entityMap = state.spawnMap3;
                }
                if (state.currentLevel == 4) {
                    state.entityMap = state.spawnMap4;
                }
                if (state.currentLevel == 5) {
                    state.entityMap = state.spawnMap5;
                }
                if (state.currentLevel == 6) {
                    state.entityMap = state.spawnMap6;
                }
                if (state.currentLevel == 7) {
                    state.entityMap = state.spawnMap7;
                }
                if (state.currentLevel == 8) {
                    state.entityMap = state.spawnMap8;
                }
                if (state.currentLevel == 9) {
                    state.entityMap = state.spawnMap9;
                }
                if (state.currentLevel == 10) {
                    state.entityMap = state.spawnMap10;
                }
                // mapX and mapY are set here on every game paint, and the walking, landing and
                // tire scans on the next frame use these values.
                state.mapX = (int) (state.screenWidth / 5.33);
                state.mapY = state.screenHeight / 4;
                state.blockRow = 0;
                while (state.blockRow < state.rowCount) {
                    state.blockCol = 0;
                    while (state.blockCol < state.colCount) {
                        if (state.entityMap[state.blockRow][state.blockCol] == 1) {
                            state.pickupX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                            // Pickups have their own row pitch of 51 pixels (50 * row + row),
                            // starting one pixel above mapY, rather than the block pitch; row 2 in
                            // a grid at mapY 80 puts the pickup at y 181.
                            state.pickupY = state.mapY + 50 * state.blockRow + state.blockRow - 1;
                            state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
                            state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;
                            // pickupFrames[0], [1] and [2] show values 1, 2 and 3. The position
                            // fields are overwritten for each pickup, so after the scan they hold
                            // the last one drawn.
                            g.drawImage(state.pickupFrames[0], state.pickupX, state.pickupY, 0);
                            // pickupMarker is drawn at the pickup's centre. Collection in
                            // updateGame tests the player's frame against this marker's rectangle,
                            // not the whole pickup image.
                            g.drawImage(state.pickupMarker, state.pickupBoxX, state.pickupBoxY, 0);
                        }
                        if (state.entityMap[state.blockRow][state.blockCol] == 2) {
                            state.pickupX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                            state.pickupY = state.mapY + 50 * state.blockRow + state.blockRow - 1;
                            state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
                            state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;
                            g.drawImage(state.pickupFrames[1], state.pickupX, state.pickupY, 0);
                            g.drawImage(state.pickupMarker, state.pickupBoxX, state.pickupBoxY, 0);
                        }
                        if (state.entityMap[state.blockRow][state.blockCol] == 3) {
                            state.pickupX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                            state.pickupY = state.mapY + 50 * state.blockRow + state.blockRow - 1;
                            state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
                            state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;
                            g.drawImage(state.pickupFrames[2], state.pickupX, state.pickupY, 0);
                            g.drawImage(state.pickupMarker, state.pickupBoxX, state.pickupBoxY, 0);
                        }
                        state.blockCol++;
                    }
                    state.blockRow++;
                }
                // Level sprites (key, mud, plants, ghosts, tire) are drawn after the pickups and
                // before the player, so the player is drawn on top of them.
                drawLevelSprites(g);
                //--------------------------------------PLAYER (blinks while hurt)
                if (state.facing == 0) {
                    if (state.playerHurt) {
                        // While hurt, blinkTicks counts 1, 2, 3 on successive paints. The sprite is
                        // drawn only on 2, so it blinks once over three paints, and then
                        // playerHurt clears. The walking animation does not advance on the skipped
                        // paints. Staying in contact with a plant, mud or ghost sets playerHurt
                        // again every frame, so the blink repeats.
                        if (state.blinkTicks <= 2) {
                            state.blinkTicks++;
                            if (state.blinkTicks % 2 == 0) {
                                g.drawImage(nextPlayerFrame(), state.playerX, state.playerY, 0);
                            }
                            if (state.blinkTicks > 2) {
                                state.playerHurt = false;
                                state.blinkTicks = 0;
                            }
                        }
                    } else {
                        g.drawImage(nextPlayerFrame(), state.playerX, state.playerY, 0);
                    }
                    g.drawImage(state.playerTop, state.playerBox1X, state.playerBox1Y, 0);
                    g.drawImage(state.playerBottom, state.playerBox2X, state.playerBox2Y, 0);
                    g.drawImage(state.playerSide, state.playerBox3X, state.playerBox3Y, 0);
                } else if (state.facing == 1) {
                    if (state.playerHurt) {
                        if (state.blinkTicks <= 2) {
                            state.blinkTicks++;
                            if (state.blinkTicks % 2 == 0) {
                                g.drawImage(nextAltPlayerFrame(), state.playerX, state.playerY, 0);
                            }
                            if (state.blinkTicks > 2) {
                                state.playerHurt = false;
                                state.blinkTicks = 0;
                            }
                        }
                    } else {
                        g.drawImage(nextAltPlayerFrame(), state.playerX, state.playerY, 0);
                    }
                    g.drawImage(state.playerTop, state.playerBox1X, state.playerBox1Y, 0);
                    g.drawImage(state.playerBottom, state.playerBox2X, state.playerBox2Y, 0);
                    g.drawImage(state.playerSide, state.playerBox3X, state.playerBox3Y, 0);
                }
                //Custom Buttons, drawn smaller while touched
                if (state.touchSelect == 1) {
                    // The left button sits at x = its width - 20 (screenWidth - screenWidth
                    // cancels out), two button heights above the bottom. While touchSelect is 1, a
                    // 90% copy is built on each paint and drawn at the same top-left corner, so
                    // the button shrinks toward that corner.
                    g.drawImage(scaleImage(state.leftButton, 0.9, 0.9), state.screenWidth - state.screenWidth + state.leftButton.getWidth() - 20, state.screenHeight - state.leftButton.getHeight() * 2, 0);
                } else {
                    g.drawImage(state.leftButton, state.screenWidth - state.screenWidth + state.leftButton.getWidth() - 20, state.screenHeight - state.leftButton.getHeight() * 2, 0);
                }
                if (state.touchSelect == 2) {
                    // The right button's x is screenWidth minus one and a half button widths plus
                    // 10; with a 40-pixel button on a 240-pixel screen that is 240 - 40 - 20 + 10
                    // = 190.
                    g.drawImage(scaleImage(state.rightButton, 0.9, 0.9), state.screenWidth - state.rightButton.getWidth() - state.rightButton.getWidth() / 2 + 10, state.screenHeight - state.rightButton.getHeight() * 2, 0);
                } else {
                    g.drawImage(state.rightButton, state.screenWidth - state.rightButton.getWidth() - state.rightButton.getWidth() / 2 + 10, state.screenHeight - state.rightButton.getHeight() * 2, 0);
                }
                if (state.touchSelect == 3) {
                    // Two jump buttons are drawn, one above each direction button, four button
                    // heights from the bottom. Both use touchSelect 3, so pressing either one
                    // shrinks both.
                    g.drawImage(scaleImage(state.jumpButton, 0.9, 0.9), state.screenWidth - state.screenWidth + state.jumpButton.getWidth() - 20, state.screenHeight - state.jumpButton.getHeight() * 4, 0);
                } else {
                    g.drawImage(state.jumpButton, state.screenWidth - state.screenWidth + state.jumpButton.getWidth() - 20, state.screenHeight - state.jumpButton.getHeight() * 4, 0);
                }
                if (state.touchSelect == 3) {
                    g.drawImage(scaleImage(state.jumpButton, 0.9, 0.9), state.screenWidth - state.jumpButton.getWidth() - state.jumpButton.getWidth() / 2 + 10, state.screenHeight - state.jumpButton.getHeight() * 4, 0);
                } else {
                    g.drawImage(state.jumpButton, state.screenWidth - state.jumpButton.getWidth() - state.jumpButton.getWidth() / 2 + 10, state.screenHeight - state.jumpButton.getHeight() * 4, 0);
                }
                if (state.touchSelect == 5) {
                    // The menu button sits at the top right; while touchSelect is 5, its pressed
                    // image menuButton[1] is laid over the normal one.
                    g.drawImage(state.menuButton[0], state.screenWidth - state.menuButton[0].getWidth(), state.screenHeight / 5 - state.menuButton[0].getHeight() - 10, 0);
                    g.drawImage(state.menuButton[1], state.screenWidth - state.menuButton[0].getWidth(), state.screenHeight / 5 - state.menuButton[0].getHeight() - 10, 0);
                } else {
                    g.drawImage(state.menuButton[0], state.screenWidth - state.menuButton[0].getWidth(), state.screenHeight / 5 - state.menuButton[0].getHeight() - 10, 0);
                }

                // Low-time counters: once under 20 seconds, flashTicks counts one per game paint
                // up to 10, then flashCycles counts on while flashTicks stays at 10. When
                // flashCycles reaches 10 both clear, so the pair repeats every 19 paints. The
                // screen check keeps the count still on the paint where updateGame has just
                // switched to game over.
                if (state.timeLeft < 20.0F && flashTicks < 10) {
                    if (GameState.currentScreen == 4) {
                        flashTicks++;
                    }
                }
                if (flashTicks == 10) {
                    flashCycles++;
                    if (flashCycles == 10) {
                        flashCycles = 0;
                        flashTicks = 0;
                    }
                }
                //--------------------------------------HUD LEVEL RELATED DRAWN
                g.drawImage(state.hudImage1, state.screenWidth - state.screenWidth + 5, state.screenHeight - state.screenHeight + 5, 0);
                g.drawImage(state.hudImage2, state.screenWidth - state.screenWidth + 2, state.screenHeight - state.screenHeight + 65, 0);
                state.drawNumber(g, state.levelNumber, state.screenWidth / 9 - 10, state.screenHeight - state.screenHeight + 80);
                for (int i = 0; i < state.timeLeft; i++) {
                    // The cast truncates, so 19.96 seconds left shows as 19.
                    state.drawNumber(g, (int) state.timeLeft, state.screenWidth / 9 - 10, state.screenHeight - state.screenHeight + 20);
                }
                g.drawImage(state.hudImage3, state.screenWidth - state.screenWidth + 2, state.screenHeight - state.screenHeight + 35, 0);      //hudimage3 - SCORE BAR
                // levelScore is the pickup total so far; time left is added only on the score
                // screen.
                state.drawNumber(g, state.levelScore, state.screenWidth / 9 - 10, state.screenHeight - state.screenHeight + 50);
                break;
            case 5:
                // Credits and help each show a background and a back button. A press there sets
                // touchSelect 1, which lays backButton[1] over the normal image.
                g.drawImage(state.creditsBackground, 0, 0, 0);
                if (state.touchSelect == 1) {
                    g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
                    g.drawImage(state.backButton[1], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
                    break;
                }
                g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
                break;
            case 6:
                g.drawImage(state.helpBackground, 0, 0, 0);
                if (state.touchSelect == 1) {
                    g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
                    g.drawImage(state.backButton[1], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
                    break;
                }
                g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
                break;
            case 7:
                // The pause screen refreshes the state's probe boxes and draws, but the game is
                // not updated, so the level resumes unchanged when the right arrow returns to
                // screen 4.
                state.updatePlayerBoxes();
                state.updateTireBoxes();
                state.updateGhostBoxes();
                state.updatePlantBoxes();
                state.updateMudBoxes();
                g.drawImage(state.backgroundD, 0, 0, 0);
                g.drawImage(state.titleImage, state.screenWidth / 2 - state.titleImage.getWidth() / 2, state.screenHeight / 2 - state.titleImage.getHeight(), 0);
                // The left arrow returns to the main menu and resets the level, and the right
                // arrow resumes. touchSelect 1 or 2 lays the pressed arrow image over the normal
                // one.
                g.drawImage(state.leftArrow[0], 0, state.screenHeight - state.leftArrow[0].getHeight(), 0);
                g.drawImage(state.rightArrow[0], state.screenWidth - state.rightArrow[0].getWidth(), state.screenHeight - state.rightArrow[0].getHeight(), 0);

                switch (state.touchSelect) {
                    case 1:
                        g.drawImage(state.leftArrow[1], 0, state.screenHeight - state.leftArrow[0].getHeight(), 0);
                        break;
                    case 2:
                        g.drawImage(state.rightArrow[1], state.screenWidth - state.rightArrow[0].getWidth(), state.screenHeight - state.rightArrow[0].getHeight(), 0);
                        break;
                }
                break;
            case 8:
                drawGameOver(g);
                break;
            case 9:
                drawScoreScreen(g);
                break;
            case 10:
                drawHighScore(g);
                break;
            case 11:
                drawLevelSelect(g);
                break;
        }
        // After every screen's paint the state's box updaters run, unless paused has been set by
        // the main menu's toggle button; on the game screen this follows updateGame's own restore
        // pass.
        if (!state.paused) {
            state.updatePlayerBoxes();
            state.updateTireBoxes();
            state.updateGhostBoxes();
            state.updatePlantBoxes();
            state.updateMudBoxes();
        }
    }

    /**
     * Updates the timer, movement, jumping and collisions of the running level
     */
    private void updateGame() {
        // rowCount and colCount are set to 6 by 10 on every frame, whatever sizes resetLevel
        // chose, to match the layouts and spawn grids picked below.
        state.rowCount = 6;
        state.colCount = 10;

        // On each frame the level number picks the block layout, the spawn grid and, for levels 1
        // to 7, the key's position. Key heights are fractions of screenHeight / 4: for level 1 on
        // a 320-pixel screen with a 20-pixel tire frame, keyY = 80 * 3 - 20 - 5 = 215.
        if (state.currentLevel == 1) {
            state.blockMap = state.blockLayout1;
            state.entityMap = state.spawnMap1;
            state.keyX = state.screenWidth / 2;
            state.keyY = state.screenHeight / 4 * 3 - state.tireFrames[0].getHeight() - 5;
        }
        if (state.currentLevel == 2) {
            state.blockMap = state.blockLayout2;
            state.entityMap = state.spawnMap2;
            state.keyX = state.screenWidth / 2;
            state.keyY = state.screenHeight / 4 * 2 - state.tireFrames[0].getHeight();
        }
        if (state.currentLevel == 3) {
            state.blockMap = state.blockLayout3;
            state.entityMap = state.spawnMap3;
            state.keyX = state.screenWidth / 2;
            state.keyY = state.screenHeight / 4 * 4 - state.tireFrames[0].getHeight();
        }
        if (state.currentLevel == 4) {
            state.blockMap = state.blockLayout4;
            state.entityMap = state.spawnMap4;
            state.keyX = state.screenWidth / 2;
            // The integer division runs before the float multiply: on a 320-pixel screen,
            // screenHeight / 4 * 3.5F is 80 * 3.5 = 280, then the tire height is taken off and the
            // result truncated.
            state.keyY = (int) (state.screenHeight / 4 * 3.5F - state.tireFrames[0].getHeight());
        }
        if (state.currentLevel == 5) {
            state.blockMap = state.blockLayout5;
            state.entityMap = state.spawnMap5;
            state.keyX = state.screenWidth / 2;
            state.keyY = (int) (state.screenHeight / 4 * 2.5F - state.tireFrames[0].getHeight());
        }
        if (state.currentLevel == 6) {
            state.blockMap = state.blockLayout6;
            state.entityMap = state.spawnMap6;
            // Level 6 puts the key two thirds of the way across: 240 / 1.5 = 160 on a 240-pixel
            // screen.
            state.keyX = (int) (state.screenWidth / 1.5F);
            state.keyY = (int) (state.screenHeight / 4 * 1.5F - state.tireFrames[0].getHeight());
        }
        if (state.currentLevel == 7) {
            state.blockMap = state.blockLayout7;
            state.entityMap = state.spawnMap7;
            // screenWidth / 2 * 1.5 is three quarters of the way across, 180 on a 240-pixel
            // screen, the same as the right walking limit.
            state.keyX = (int) (state.screenWidth / 2 * 1.5);
            state.keyY = (int) (state.screenHeight / 4 * 3.4F - state.tireFrames[0].getHeight());
        }
        // Levels 8 to 10 set no key position, so the key stays where resetLevel put it, centred
        // just above the grid.
        if (state.currentLevel == 8) {
            state.blockMap = state.blockLayout8;
            state.entityMap = state.spawnMap8;
        }
        if (state.currentLevel == 9) {
            state.blockMap = state.blockLayout9;
            state.entityMap = state.spawnMap9;
        }
        if (state.currentLevel == 10) {
            state.blockMap = state.blockLayout10;
            state.entityMap = state.spawnMap10;
        }
        // The timer falls by 0.12 per frame, so 60 seconds last about 500 frames. Reaching zero
        // only switches to game over; the rest of this update still runs for the current frame.
        if (GameState.currentScreen == 4) {
            state.timeLeft -= 0.12F;
            if (state.timeLeft <= 0.0F) {
                GameState.currentScreen = 8;
            }
        }

        //Ghost Movements
        if (state.ghostState == 0 && state.ghostFrame >= 0) {
            state.ghost1X = state.ghost1X + 5;
            if (state.ghost1X > state.screenWidth / 1.33 && state.ghostState == 0) {
                state.ghostState = 1;
            }
        }
        if (state.ghostState == 1 && state.ghostAltFrame >= 0) {
            state.ghost1X = state.ghost1X - 5;
            if (state.ghost1X < state.screenWidth / 2) {
                state.ghostState = 0;
            }
        }
        // walking: move along a block, drop one row where there is none
        if (state.walking) {
            // The walking pass tests the feet probe against every cell, rebuilding the probes from
            // playerX and playerY before each test, so a step taken at one cell is seen at the
            // next. Over a solid cell the player steps 5 pixels the way it faces; over an empty
            // cell it drops 48. A feet probe spanning two solid cells moves 10 pixels in one
            // frame, and one spanning a solid and an empty cell both steps and drops.
            state.blockRow = 0;
            while (state.blockRow < state.rowCount) {
                state.blockCol = 0;
                while (state.blockCol < state.colCount) {
                    state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                    state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                    state.playerBox1X = state.playerX + state.playerFrames[0].getWidth() / 2;
                    state.playerBox1Y = state.playerY - state.playerTop.getWidth() / 2;
                    state.playerBox2X = state.playerX + state.playerFrames[0].getWidth() / 2;
                    state.playerBox2Y = state.playerY + state.playerFrames[0].getHeight();
                    state.playerBox3X = state.playerX + state.playerFrames[0].getWidth() / 2;
                    state.playerBox3Y = state.playerY + state.playerFrames[0].getWidth() / 2 + 5;
                    if (rectsOverlap(state.playerBox2X, state.playerBox2Y, state.playerBottom.getWidth(), state.playerBottom.getHeight(), state.cellX, state.cellY, state.tileImage.getWidth(), state.tileImage.getHeight())) {
                        if (state.facing == 0 && state.playerFrame >= 0) {
                            if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                state.playerX = state.playerX + 5;
                                // The right limit is three quarters of the screen width, 180 on a
                                // 240-pixel screen; the left limit below is one fifth, 48.
                                if (state.playerX > state.screenWidth / 2 + state.screenWidth / 4 && state.facing == 0) {
                                    state.playerX = state.screenWidth / 2 + state.screenWidth / 4;
                                }
                            } else {
                                state.playerY = state.playerY + 48; //48 IS ROW HEIGHT
                            }
                        }
                        if (state.facing == 1 && state.altPlayerFrame >= 0) {
                            if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                state.playerX = state.playerX - 5;
                                if (state.playerX < state.screenWidth / 5) {
                                    state.playerX = state.screenWidth / 5;
                                }
                            } else {
                                state.playerY = state.playerY + 48; //48 IS ROW HEIGHT
                            }
                        }
                    }
                    state.blockCol++;
                }
                state.blockRow++;
            }
        }

        // The direction keys only set facing and turn walking on. Once facing is set, the
        // walking loop keeps moving the player that way on solid ground even after the key is
        // released. At the right limit, a right press no longer changes facing, and at the left
        // limit a left press does not either.
        if (state.moveRight) {
            state.walking = true;
            if (state.playerX < state.screenWidth / 4 + state.screenWidth / 2) {
                state.facing = 0;
            }
        }
        if (state.moveLeft) {
            state.walking = true;
            if (state.playerX > state.screenWidth / 5) {
                state.facing = 1;
            }
        }

        //        ------------------Jumping
        if (state.jumping) {
            // Each rising frame lifts the player 12 pixels, moves it 8 pixels the way it faces and
            // counts jumpTicks up. After 5 rising frames, or sooner if the head probe meets a
            // solid cell, the jump turns to falling, so a full rise lifts the player 60 pixels and
            // moves it 40 sideways.
            if (state.jumpUpFlag) {
                state.playerY = state.playerY - 12;
                if (state.facing == 0 && state.playerFrame >= 0) {
                    state.playerX = state.playerX + 8;
                    if (state.playerX > state.screenWidth / 2 + state.screenWidth / 4 && state.facing == 0) {
                        state.playerX = state.screenWidth / 2 + state.screenWidth / 4;
                    }
                }
                if (state.facing == 1 && state.altPlayerFrame >= 0) {
                    state.playerX = state.playerX - 8;
                    if (state.playerX < state.screenWidth / 5) {
                        state.playerX = state.screenWidth / 5;
                    }
                }
                state.jumpTicks++;
                // stop rising when the head hits a block
                state.blockRow = 0;
                // Only solid cells are tested on the way up, and mapX and mapY are recomputed
                // inside this scan.
                while (state.blockRow < state.rowCount) {
                    state.blockCol = 0;
                    while (state.blockCol < state.colCount) {
                        state.mapX = (int) (state.screenWidth / 5.33);
                        state.mapY = state.screenHeight / 4;
                        state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                        state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                        if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                            state.playerBox1X = state.playerX + state.playerFrames[0].getWidth() / 2;
                            state.playerBox1Y = state.playerY - state.playerTop.getWidth() / 2;
                            state.playerBox2X = state.playerX + state.playerFrames[0].getWidth() / 2;
                            state.playerBox2Y = state.playerY + state.playerFrames[0].getHeight();
                            state.playerBox3X = state.playerX + state.playerFrames[0].getWidth() / 2;
                            state.playerBox3Y = state.playerY + state.playerFrames[0].getWidth() / 2 + 5;
                            if (rectsOverlap(state.playerBox1X, state.playerBox1Y, state.playerTop.getWidth(), state.playerTop.getHeight(), state.cellX, state.cellY, state.tileImage.getWidth(), state.tileImage.getHeight())) {
                                // Hitting the head ends the rise at once; the jump then falls for
                                // at most as many frames as it rose.
                                state.jumpUpFlag = false;
                                state.playerBox2Y = state.playerBox2Y + 1;
                                System.out.println("++++++++++++++++++++++");
                            }
                        }
                        state.blockCol++;
                    }
                    state.blockRow++;
                }
                // The five-frame cap applies even when no block is overhead.
                if (state.jumpTicks >= 5) {
                    state.jumpUpFlag = false;
                }
            }
            //Jumping Down//
            else if (!state.jumpUpFlag) {
                // Falling mirrors rising: 12 pixels down and 8 sideways per frame, counting
                // jumpTicks back down. A jump stopped by the head after 2 rising frames falls for
                // at most 2 frames, 24 pixels.
                state.playerY = state.playerY + 12;
                if (state.facing == 0 && state.playerFrame >= 0) {
                    state.playerX = state.playerX + 8;
                    if (state.playerX > state.screenWidth / 2 + state.screenWidth / 4 && state.facing == 0) {
                        state.playerX = state.screenWidth / 2 + state.screenWidth / 4;
                    }
                }
                if (state.facing == 1 && state.altPlayerFrame >= 0) {
                    state.playerX = state.playerX - 8;
                    if (state.playerX < state.screenWidth / 5) {
                        state.playerX = state.screenWidth / 5;
                    }
                }
                state.jumpTicks--;
                // land when the feet touch a block
                state.blockRow = 0;
                while (state.blockRow < state.rowCount) {
                    state.blockCol = 0;
                    while (state.blockCol < state.colCount) {
                        state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                        state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                        state.playerBox1X = state.playerX + state.playerFrames[0].getWidth() / 2;
                        state.playerBox1Y = state.playerY - state.playerTop.getWidth() / 2;
                        state.playerBox2X = state.playerX + state.playerFrames[0].getWidth() / 2;
                        state.playerBox2Y = state.playerY + state.playerFrames[0].getHeight();
                        state.playerBox3X = state.playerX + state.playerFrames[0].getWidth() / 2;
                        state.playerBox3Y = state.playerY + state.playerFrames[0].getWidth() / 2 + 5;
                        if (rectsOverlap(state.playerBox2X, state.playerBox2Y, state.playerBottom.getWidth(), state.playerBottom.getHeight(), state.cellX, state.cellY, state.tileImage.getWidth(), state.tileImage.getHeight())
                                && state.blockMap[state.blockRow][state.blockCol] == 1) {
                            // Landing zeroes jumpTicks, so the next jump counts from 0 again.
                            state.jumpTicks = 0;
                            state.jumping = false;
                        }
                        state.blockCol++;
                    }
                    state.blockRow++;
                }
                // If jumpTicks runs out first, the jump ends where it is; a jump that rose for the
                // full 5 frames falls the same 5, ending 60 pixels below its peak. Over empty
                // cells the walking pass then drops the player 48 pixels per frame.
                if (state.jumpTicks <= 0) {
                    state.jumping = false;
                }
            }
        }

        //------------------TIRE UPDATING-------------
        if (state.currentLevel == 5 || state.currentLevel == 8 || state.currentLevel == 9 || state.currentLevel == 10) {
            // Only levels 5, 8, 9 and 10 have a tire, and it moves only while tireMoving is set.
            // It works like the walking pass but uses its bottom probe and 3-pixel steps.
            // tireState 0 rolls right and turns past three quarters of the width; tireState 1
            // rolls left and turns below one fifth. Rolling over an empty cell drops it 48 pixels
            // and reverses its direction.
            if (state.tireMoving) {
                state.blockRow = 0;
                while (state.blockRow < state.rowCount) {
                    state.blockCol = 0;
                    while (state.blockCol < state.colCount) {
                        state.cellX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                        state.cellY = state.mapY + (56 - state.tileImage.getHeight()) * state.blockRow;
                        state.tireBox1X = state.tireX + state.tireFrames[0].getWidth();
                        state.tireBox1Y = state.tireY + state.tireFrames[0].getHeight() / 2;
                        state.tireBox2X = state.tireX;
                        state.tireBox2Y = state.tireY + state.tireFrames[0].getHeight() / 2;
                        state.tireBox3X = state.tireX + state.tireFrames[0].getWidth() / 2;
                        state.tireBox3Y = state.tireY + state.tireFrames[0].getHeight();
                        // The labelled break leaves this cell's test right after a drop, so the
                        // tireState 1 branch below does not act on the same cell in the frame the
                        // tire turned.
                        tireStep:
                        if (rectsOverlap(state.tireBox3X, state.tireBox3Y, state.tireBodyC.getWidth(), state.tireBodyC.getHeight(), state.cellX, state.cellY, state.tileImage.getWidth(), state.tileImage.getHeight())) {
                            if (state.tireState == 0 && state.tireFrame >= 0) {
                                if (state.blockMap[state.blockRow][state.blockCol] != 1) {
                                    state.tireY = state.tireY + 48; //48 IS ROW HEIGHT
                                    state.tireState = 1;
                                    break tireStep;
                                }
                                state.tireX = state.tireX + 3;
                                if (state.tireX > state.screenWidth / 2 + state.screenWidth / 4 && state.tireState == 0) {
                                    state.tireState = 1;
                                }
                            }
                            if (state.tireState == 1 && state.tireAltFrame >= 0) {
                                if (state.blockMap[state.blockRow][state.blockCol] == 1) {
                                    state.tireX = state.tireX - 3;
                                    if (state.tireX < state.screenWidth / 5) {
                                        state.tireState = 0;
                                    }
                                } else {
                                    state.tireY = state.tireY + 48; //48 IS ROW HEIGHT
                                    state.tireState = 0;
                                }
                            }
                        }
                        state.blockCol++;
                    }
                    state.blockRow++;
                }
            }
            System.out.println("tireX" + state.tireX);
            System.out.println("tier Y" + state.tireY);
            // When the tire's top-left reaches exactly (50, 298), it is sent back to its start
            // point above the grid, rolling right; any other position, even one pixel away, leaves
            // it where it is.
            if (state.tireX == 50 && state.tireY == 298) {
                state.tireState = 0;
                state.tireX = state.screenWidth / 3;
                state.tireY = state.screenHeight / 4 - state.tireFrames[0].getHeight();
            }
        }

        //        ----------------------RESTORE BOXES---------------------------
        state.playerBox1X = state.playerX + state.playerFrames[0].getWidth() / 2;
        // All probes are rebuilt from this frame's final positions, so the collision tests below
        // and the drawing in paint use where the sprites ended up.
        state.playerBox1Y = state.playerY - state.playerTop.getWidth() / 2;
        state.playerBox2X = state.playerX + state.playerFrames[0].getWidth() / 2;
        state.playerBox2Y = state.playerY + state.playerFrames[0].getHeight();
        state.playerBox3X = state.playerX + state.playerFrames[0].getWidth() / 2;
        state.playerBox3Y = state.playerY + state.playerFrames[0].getWidth() / 2 + 5;

        // The tire's box1 is at its right edge and box2 at its left edge, both at mid height, and
        // box3 is centred on its bottom edge. The tire collision below tests the player's side
        // probe against the first two and the feet probe against the third.
        state.tireBox1X = state.tireX + state.tireFrames[0].getWidth();
        state.tireBox1Y = state.tireY + state.tireFrames[0].getHeight() / 2;
        state.tireBox2X = state.tireX;
        state.tireBox2Y = state.tireY + state.tireFrames[0].getHeight() / 2;
        state.tireBox3X = state.tireX + state.tireFrames[0].getWidth() / 2;
        state.tireBox3Y = state.tireY + state.tireFrames[0].getHeight();

        state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
        state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;

        // pickups: add their score and clear them from the map
        state.blockRow = 0;
        // Pickups are collected by testing the player's whole frame against the centre marker of
        // each one. Values 1, 2 and 3 add 10, 20 and 30 points and call onPickup. Several
        // pickups can be collected in one frame. After this loop, pickupX and pickupY hold the
        // last pickup cell scanned.
        while (state.blockRow < state.rowCount) {
            state.blockCol = 0;
            while (state.blockCol < state.colCount) {
                if (state.entityMap[state.blockRow][state.blockCol] == 1) {
                    state.pickupX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                    state.pickupY = state.mapY + 50 * state.blockRow + state.blockRow - 1;
                    state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
                    state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;
                    if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.pickupBoxX, state.pickupBoxY, state.pickupMarker.getWidth(), state.pickupMarker.getHeight())) {
                        state.levelScore = state.levelScore + 10;
                        state.onPickup();
                        System.out.println("COLLiSION");
                        state.entityMap[state.blockRow][state.blockCol] = 0;
                    }
                }
                if (state.entityMap[state.blockRow][state.blockCol] == 2) {
                    state.pickupX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                    state.pickupY = state.mapY + 50 * state.blockRow + state.blockRow - 1;
                    state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
                    state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;
                    if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.pickupBoxX, state.pickupBoxY, state.pickupMarker.getWidth(), state.pickupMarker.getHeight())) {
                        state.levelScore = state.levelScore + 20;
                        state.onPickup();
                        System.out.println("COLLiSION 2    ");
                        state.entityMap[state.blockRow][state.blockCol] = 0;
                    }
                }
                if (state.entityMap[state.blockRow][state.blockCol] == 3) {
                    state.pickupX = state.mapX + state.tileImage.getWidth() * state.blockCol;
                    state.pickupY = state.mapY + 50 * state.blockRow + state.blockRow - 1;
                    state.pickupBoxX = state.pickupX + state.pickupFrames[0].getWidth() / 2;
                    state.pickupBoxY = state.pickupY + state.pickupFrames[0].getHeight() / 2;
                    if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.pickupBoxX, state.pickupBoxY, state.pickupMarker.getWidth(), state.pickupMarker.getHeight())) {
                        state.levelScore = state.levelScore + 30;
                        state.onPickup();
                        System.out.println("COLLiSION 3");
                        state.entityMap[state.blockRow][state.blockCol] = 0;
                    }
                }
                state.blockCol++;
            }
            state.blockRow++;
        }

        // Touching the tire sends both the player and the tire back to their start points through
        // resetSprites; the timer, score, key and collected pickups are kept.
        if ((state.currentLevel == 5 || state.currentLevel == 8 || state.currentLevel == 9 || state.currentLevel == 10)
                && (rectsOverlap(state.playerBox3X, state.playerBox3Y, state.playerSide.getWidth(), state.playerSide.getHeight(), state.tireBox1X, state.tireBox1Y, state.tireBodyA.getWidth(), state.tireBodyA.getHeight())
                || rectsOverlap(state.playerBox3X, state.playerBox3Y, state.playerSide.getWidth(), state.playerSide.getHeight(), state.tireBox2X, state.tireBox2Y, state.tireBodyB.getWidth(), state.tireBodyB.getHeight())
                || rectsOverlap(state.playerBox2X, state.playerBox2Y, state.playerBottom.getWidth(), state.playerBottom.getHeight(), state.tireBox3X, state.tireBox3Y, state.tireBodyC.getWidth(), state.tireBodyC.getHeight()))) {
            System.out.println(" tyre, ghost collision now");
            resetSprites();
            state.updatePlantBoxes();
            state.resetPlayerBoxes();
        }
        //Plants
        if (state.currentLevel == 3 || state.currentLevel == 7 || state.currentLevel == 6 || state.currentLevel == 9 || state.currentLevel == 10) {
            // Plants are tested on levels 3, 6, 7, 9 and 10, using the whole player frame and
            // plant frame 0's size. Contact only sets playerHurt, which paint turns into a blink.
            if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.plant1X, state.plant1Y, state.plantFrames[0].getWidth(), state.plantFrames[0].getHeight())) {
                System.out.println(" plant collision");
                state.playerHurt = true;
                state.updatePlantBoxes();
                state.resetPlayerBoxes();
            }
            if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.plant2X, state.plant2Y, state.plantFrames[0].getWidth(), state.plantFrames[0].getHeight())) {
                System.out.println(" plant collision");
                state.playerHurt = true;
                state.updatePlantBoxes();
                state.resetPlayerBoxes();
            }
            if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.plant3X, state.plant3Y, state.plantFrames[0].getWidth(), state.plantFrames[0].getHeight())) {
                System.out.println(" plant collision");
                state.playerHurt = true;
                state.updatePlantBoxes();
                state.resetPlayerBoxes();
            }
        }
        //Mud
        if (state.currentLevel == 2 || state.currentLevel == 6 || state.currentLevel == 9 || state.currentLevel == 10) {
            // Mud on levels 2, 6, 9 and 10 is handled the same way, using the mud image as the
            // box.
            if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.mud1X, state.mud1Y, state.mudImage.getWidth(), state.mudImage.getHeight())) {
                System.out.println(" mud collision");
                state.playerHurt = true;
                state.updatePlantBoxes();
                state.resetPlayerBoxes();
            }
            if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.mud2X, state.mud2Y, state.mudImage.getWidth(), state.mudImage.getHeight())) {
                System.out.println(" mud collision");
                state.playerHurt = true;
                state.updatePlantBoxes();
                state.resetPlayerBoxes();
            }
            if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.mud3X, state.mud3Y, state.mudImage.getWidth(), state.mudImage.getHeight())) {
                System.out.println(" mud collision");
                state.playerHurt = true;
                state.updatePlantBoxes();
                state.resetPlayerBoxes();
            }
        }
        //Ghosts
        if ((state.currentLevel == 4 || state.currentLevel == 7 || state.currentLevel == 8 || state.currentLevel == 9)
                && rectsOverlap(state.playerBox3X, state.playerBox3Y, state.playerSide.getWidth(), state.playerSide.getHeight(), state.ghost1X, state.ghost1Y, state.ghostFrames[0].getWidth(), state.ghostFrames[0].getHeight())) {
            // ghost1 hurts the player on levels 4, 7, 8 and 9, and only through the side probe, so
            // touching it with the head or feet alone does nothing.
            state.playerHurt = true;
        }
        // ghost2 and ghost3 are tested only on level 4, against the whole player frame.
        if (state.currentLevel == 4 && rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.ghost2X, state.ghost2Y, state.ghostFrames[0].getWidth(), state.ghostFrames[0].getHeight())) {
            state.playerHurt = true;
        }
        if (state.currentLevel == 4 && rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.ghost3X, state.ghost3Y, state.ghostFrames[0].getWidth(), state.ghostFrames[0].getHeight())) {
            state.playerHurt = true;
        }

        // The key is tested on every frame and every level, even after keyCollected is set, so
        // each frame spent overlapping its spot calls onPickup again.
        if (rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.keyX, state.keyY, state.keyImage.getWidth(), state.keyImage.getHeight())) {
            System.out.println(" key collision");
            state.keyCollected = true;
            state.updateMudBoxes();
            state.onPickup();
        }
        //------------------------------------------Reaching the gate with the key
        if (state.keyCollected && rectsOverlap(state.playerX, state.playerY, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), state.gateX, state.gateY, state.gateImage.getWidth() / 2, state.plantFrames[0].getHeight())) {
            // The gate's hit box is the left half of the gate image, as tall as plant frame 0, so
            // the player must overlap that area while holding the key.
            state.levelCleared = true;
            // Clearing a level unlocks the one after it, and the count is saved in record 2.
            // Level select compares its buttons against this count.
            state.unlockedLevels = Math.max(state.unlockedLevels, state.currentLevel + 1);
            store.writeScore(state.unlockedLevels, 2);
            // The score screen takes over from the next paint; this paint still finishes drawing
            // the game.
            GameState.currentScreen = 9;
        }
    }

    /**
     * Animation loop for the player main (facing right) sprites
     */
    private Image nextPlayerFrame() {
        // Each call returns the frame to draw and moves the shared index on. After the first call
        // the tick counter is 1 on entry, so the index advances on every call: with 4 frames, the
        // calls return 0, 1, 2, 3, 0, 1. An index that has reached 10 is not increased further.
        if (state.playerFrameTicks > 0) {
            if (state.playerFrame < state.playerFrames.length - 1) {
                if (state.playerFrame < 10) {
                    state.playerFrame++;
                }
            } else {
                state.playerFrame = 0;
            }
            state.playerFrameTicks = 0;
        }
        state.playerFrameTicks++;
        return state.playerFrames[state.playerFrame];
    }

    /**
     * Same stepping as nextPlayerFrame for the left-facing frames, with its own index and tick
     * counter, so turning around resumes this set where it stopped.
     */
    private Image nextAltPlayerFrame() {
        if (state.altPlayerFrameTicks > 0) {
            if (state.altPlayerFrame < state.playerAltFrames.length - 1) {
                if (state.altPlayerFrame < 10) {
                    state.altPlayerFrame++;
                }
            } else {
                state.altPlayerFrame = 0;
            }
            state.altPlayerFrameTicks = 0;
        }
        state.altPlayerFrameTicks++;
        return state.playerAltFrames[state.altPlayerFrame];
    }

    /**
     * Plant frames step on every call after the first, like nextPlayerFrame, with index 3 as the
     * cap. Level 3 calls this twice per paint for its two plants, so they show consecutive frames
     * and the shared index moves two per paint.
     */
    private Image nextPlantFrame() {
        if (state.plantFrameTicks > 0) {
            if (state.plantFrame < state.plantFrames.length - 1) {
                if (state.plantFrame < 3) {
                    state.plantFrame++;
                }
            } else {
                state.plantFrame = 0;
            }
            state.plantFrameTicks = 0;
        }
        state.plantFrameTicks++;
        return state.plantFrames[state.plantFrame];
    }

    /**
     * Tire frames change every third call because the tick counter must exceed 2, so calls return
     * 0, 0, 0, 1, 1, 1, 2 and so on, wrapping after the last frame; an index that has reached 4 is
     * not increased further.
     */
    private Image nextTireFrame() {
        if (state.tireFrameTicks > 2) {
            if (state.tireFrame < state.tireFrames.length - 1) {
                if (state.tireFrame < 4) {
                    state.tireFrame++;
                }
            } else {
                state.tireFrame = 0;
            }
            state.tireFrameTicks = 0;
        }
        state.tireFrameTicks++;
        return state.tireFrames[state.tireFrame];
    }

    /**
     * Same as nextTireFrame, for the frames drawn while tireState is 1.
     */
    private Image nextTireAltFrame() {
        if (state.tireAltFrameTicks > 2) {
            if (state.tireAltFrame < state.tireAltFrames.length - 1) {
                if (state.tireAltFrame < 4) {
                    state.tireAltFrame++;
                }
            } else {
                state.tireAltFrame = 0;
            }
            state.tireAltFrameTicks = 0;
        }
        state.tireAltFrameTicks++;
        return state.tireAltFrames[state.tireAltFrame];
    }

    /**
     * Ghost frames also change every third call. Level 4 calls the current ghost set once per
     * ghost, three times per paint, so the set advances one frame per paint and the three ghosts
     * need not show the same frame.
     */
    private Image nextGhostFrame() {
        if (state.ghostFrameTicks > 2) {
            if (state.ghostFrame < state.ghostFrames.length - 1) {
                if (state.ghostFrame < 4) {
                    state.ghostFrame++;
                }
            } else {
                state.ghostFrame = 0;
            }
            state.ghostFrameTicks = 0;
        }
        state.ghostFrameTicks++;
        return state.ghostFrames[state.ghostFrame];
    }

    /**
     * Frames for ghostState 0, while ghost1 moves right; same stepping as nextGhostFrame, with its
     * own counters.
     */
    private Image nextGhostAltFrame() {
        if (state.ghostAltFrameTicks > 2) {
            if (state.ghostAltFrame < state.ghostAltFrames.length - 1) {
                if (state.ghostAltFrame < 4) {
                    state.ghostAltFrame++;
                }
            } else {
                state.ghostAltFrame = 0;
            }
            state.ghostAltFrameTicks = 0;
        }
        state.ghostAltFrameTicks++;
        return state.ghostAltFrames[state.ghostAltFrame];
    }

    /**
     * Draws the key and the obstacles of the current level
     */
    private void drawLevelSprites(Graphics g) {
        // Draws what each level contains: the key until it is collected, mud on 2, 6, 9 and 10,
        // plants on 3, 6, 7, 9 and 10, ghosts on 4 and 7 to 10, and the tire on 5 and 8 to 10.
        // Each frame-helper call here also advances that sprite's animation, so adding a call
        // speeds it up.
        if (state.currentLevel == 1) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
        }
        if (state.currentLevel == 2) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            if (state.facing == 1 || state.facing == 0) {
                g.drawImage(state.mudImage, state.mud1X, state.mud1Y, 0);
                g.drawImage(state.mudImage, state.mud2X, state.mud2Y, 0);
                g.drawImage(state.mudImage, state.mud3X, state.mud3Y, 0);
            }
        }
        if (state.currentLevel == 3) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            if (state.facing == 1 || state.facing == 0) {
                g.drawImage(nextPlantFrame(), state.plant1X, state.plant1Y, 0);
                g.drawImage(nextPlantFrame(), state.plant2X, state.plant2Y, 0);
                // Plant 3 on level 3 uses the spike frames, stepped inline by the same rule as
                // nextPlantFrame: an advance on every paint after the first, wrapping after the
                // last frame, with index 3 as the cap.
                if (state.spikeFrameTicks > 0) {
                    if (state.spikeFrame < state.spikeFrames.length - 1) {
                        if (state.spikeFrame < 3) {
                            state.spikeFrame++;
                        }
                    } else {
                        state.spikeFrame = 0;
                    }
                    state.spikeFrameTicks = 0;
                }
                state.spikeFrameTicks++;
                g.drawImage(state.spikeFrames[state.spikeFrame], state.plant3X, state.plant3Y, 0);
            }
        }
        if (state.currentLevel == 4) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            // ghostState 0 (moving right) uses the alternate frames and state 1 the main ones; the
            // same state picks the frames for all three ghosts, though only ghost1 moves.
            if (state.ghostState == 0) {
                g.drawImage(nextGhostAltFrame(), state.ghost1X, state.ghost1Y, 0);
                g.drawImage(nextGhostAltFrame(), state.ghost2X, state.ghost2Y, 0);
                g.drawImage(nextGhostAltFrame(), state.ghost3X, state.ghost3Y, 0);
            } else if (state.ghostState == 1) {
                g.drawImage(nextGhostFrame(), state.ghost1X, state.ghost1Y, 0);
                g.drawImage(nextGhostFrame(), state.ghost2X, state.ghost2Y, 0);
                g.drawImage(nextGhostFrame(), state.ghost3X, state.ghost3Y, 0);
            }
        }
        if (state.currentLevel == 5) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            // The tire body images are drawn at the probe positions, so the tire's collision areas
            // show around it.
            if (state.tireState == 0) {
                g.drawImage(nextTireFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            } else if (state.tireState == 1) {
                g.drawImage(nextTireAltFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            }
        }
        if (state.currentLevel == 6) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            // Level 6 draws plant 1 and mud 2.
            if (state.facing == 1 || state.facing == 0) {
                g.drawImage(nextPlantFrame(), state.plant1X, state.plant1Y, 0);
                g.drawImage(state.mudImage, state.mud2X, state.mud2Y, 0);
            }
        }
        if (state.currentLevel == 7) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            if (state.ghostState == 0) {
                g.drawImage(nextGhostAltFrame(), state.ghost1X, state.ghost1Y, 0);
            } else if (state.ghostState == 1) {
                g.drawImage(nextGhostFrame(), state.ghost1X, state.ghost1Y, 0);
            }
            if (state.facing == 1 || state.facing == 0) {
                g.drawImage(nextPlantFrame(), state.plant1X, state.plant1Y, 0);
            }
        }
        if (state.currentLevel == 8) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            if (state.tireState == 0) {
                g.drawImage(nextTireFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            } else if (state.tireState == 1) {
                g.drawImage(nextTireAltFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            }
            if (state.ghostState == 0) {
                g.drawImage(nextGhostAltFrame(), state.ghost1X, state.ghost1Y, 0);
            } else if (state.ghostState == 1) {
                g.drawImage(nextGhostFrame(), state.ghost1X, state.ghost1Y, 0);
            }
        }
        if (state.currentLevel == 9) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            if (state.tireState == 0) {
                g.drawImage(nextTireFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            } else if (state.tireState == 1) {
                g.drawImage(nextTireAltFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            }
            if (state.ghostState == 0) {
                g.drawImage(nextGhostAltFrame(), state.ghost1X, state.ghost1Y, 0);
            } else if (state.ghostState == 1) {
                g.drawImage(nextGhostFrame(), state.ghost1X, state.ghost1Y, 0);
            }
            if (state.facing == 1 || state.facing == 0) {
                g.drawImage(nextPlantFrame(), state.plant1X, state.plant1Y, 0);
                g.drawImage(state.mudImage, state.mud2X, state.mud2Y, 0);
            }
        }
        if (state.currentLevel == 10) {
            if (!state.keyCollected) {
                g.drawImage(state.keyImage, state.keyX, state.keyY, 0);
            }
            if (state.tireState == 0) {
                g.drawImage(nextTireFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            } else if (state.tireState == 1) {
                g.drawImage(nextTireAltFrame(), state.tireX, state.tireY, 0);
                g.drawImage(state.tireBodyA, state.tireBox1X, state.tireBox1Y, 0);
                g.drawImage(state.tireBodyB, state.tireBox2X, state.tireBox2Y, 0);
                g.drawImage(state.tireBodyC, state.tireBox3X, state.tireBox3Y, 0);
            }
            if (state.ghostState == 0) {
                g.drawImage(nextGhostAltFrame(), state.ghost1X, state.ghost1Y, 0);
            } else if (state.ghostState == 1) {
                g.drawImage(nextGhostFrame(), state.ghost1X, state.ghost1Y, 0);
            }
            if (state.facing == 1 || state.facing == 0) {
                g.drawImage(nextPlantFrame(), state.plant1X, state.plant1Y, 0);
                g.drawImage(state.mudImage, state.mud2X, state.mud2Y, 0);
            }
        }
    }

    /**
     * -------------------
     * Thread Method--------------------
     */
    public final void run() {
        // Runs on a thread given this Runnable. sleep(0) yields and repaint requests the next
        // paint, so the game runs as fast as the platform paints. Repaint requests made before a
        // paint happens are merged into one, so the game advances once per actual paint, not once
        // per loop. An interrupt is printed and the loop continues.
        while (true) {
            try {
                while (true) {
                    Thread.sleep(0L);
                    repaint();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FOR SCORE SCREEN after you complete a level
     */
    private void drawScoreScreen(Graphics g) {
        state.updatePlayerBoxes();
        state.updatePlantBoxes();
        state.updateMudBoxes();
        state.updateKeyBox();

        // The score card, score bar and arrows are drawn only while levelCleared is set, which
        // reaching the gate does in updateGame. The next button is hidden on level 10.
        g.drawImage(state.backgroundD, 0, 0, 0);
        if (state.levelCleared) {
            g.drawImage(state.scoreCard, state.screenWidth / 2 - state.scoreCard.getWidth() / 2, state.screenHeight / 2 - state.scoreCard.getHeight() / 2, 0);
            g.drawImage(state.scoreBar, state.screenWidth / 2 - state.scoreBar.getWidth() / 2 - state.scoreBar.getWidth() / 3, state.screenHeight / 2 + state.scoreBar.getHeight() * 6, 0);
            g.drawImage(state.leftArrow[0], 0, state.screenHeight - state.leftArrow[0].getHeight(), 0);
            if (state.currentLevel != 10) {
                g.drawImage(state.nextButton[0], state.screenWidth - state.nextButton[0].getWidth(), state.screenHeight - state.nextButton[0].getHeight(), 0);
            }

            switch (state.touchSelect) {
                case 1:
                    g.drawImage(state.leftArrow[1], 0, state.screenHeight - state.leftArrow[0].getHeight(), 0);
                    break;
                case 2:
                    if (state.currentLevel != 10) {
                        g.drawImage(state.nextButton[1], state.screenWidth - state.nextButton[0].getWidth(), state.screenHeight - state.nextButton[0].getHeight(), 0);
                    }
                    break;
            }

            // The cast applies to timeLeft before the multiply, so only whole seconds count: 23.7
            // seconds left gives 2300, and with 60 pickup points the total is 2360. This is
            // recomputed on every paint of this screen.
            state.timeScore = (int) state.timeLeft * 100;
            state.totalScore = state.timeScore + state.levelScore;
            state.drawNumber(g, state.totalScore, state.screenWidth / 2 - state.scoreBar.getWidth() / 4 + state.scoreBar.getWidth() / 2, state.screenHeight / 2 + state.scoreBar.getHeight() * 6);
        }
        // The high score is checked on each paint and saved to slot 1 as soon as it is beaten, so
        // it is kept whichever button leaves the screen.
        if (state.highScore < state.totalScore) {
            state.highScore = state.totalScore;
            store.writeScore(state.highScore, 1);
        }
    }

    /**
     * Touch handling for the level score screen
     */
    private boolean handleScoreTouch(int type, int pX, int pY) {
        // pointNear builds each touch area around the middle of the button's top edge. For a 60 by
        // 30 next button on a 240 by 320 screen the centre is (210, 290), and a press counts for x
        // 179 to 241 and y 274 to 306. Presses only set touchSelect for the highlight; releases
        // act.
        if (type == 0) { //press
            if (state.currentLevel != 10 && pointNear(state.screenWidth - state.nextButton[0].getWidth() / 2, state.screenHeight - state.nextButton[0].getHeight(),
                    state.nextButton[0].getWidth() / 2, state.nextButton[0].getHeight() / 2, pX, pY, 1.0F)) {
                state.touchSelect = 2;
            }
            // The back arrow's area is centred on its top-left corner at x 0, so it covers the
            // arrow's left half and the top half of its height.
            if (pointNear(0.0F, state.screenHeight - state.leftArrow[0].getHeight(),
                    state.leftArrow[0].getWidth() / 2, state.leftArrow[0].getHeight() / 2, pX, pY, 1.0F)) {
                state.touchSelect = 1;
            }
        }
        if (type == 1) {    //Up
            if (state.currentLevel != 10 && pointNear(state.screenWidth - state.nextButton[0].getWidth() / 2, state.screenHeight - state.nextButton[0].getHeight(),
                    state.nextButton[0].getWidth() / 2, state.nextButton[0].getHeight() / 2, pX, pY, 1.0F)) {
                // Releasing over next starts the following level: currentLevel grows by one and
                // resetLevel rebuilds its grids, timer and positions. Level 10 has no next button,
                // so this release does nothing there.
                GameState.currentScreen = 4;
                if (GameState.currentScreen == 4) {
                    state.currentLevel++;
                }
                resetLevel();
                state.updateGhostBoxes();
            }
            if (pointNear(0.0F, state.screenHeight - state.leftArrow[0].getHeight(),
                    state.leftArrow[0].getWidth() / 2, state.leftArrow[0].getHeight() / 2, pX, pY, 1.0F)) {
                // Releasing over the back arrow returns to the main menu, with the same level
                // reset.
                GameState.currentScreen = 3;
                resetLevel();
                state.updateGhostBoxes();
            }
            // touchSelect clears on any release, even one outside both buttons, which drops the
            // highlight.
            state.touchSelect = 0;
        }
        return true;
    }

    /**
     * Key handling for the level score screen
     */
    private void handleScoreKey(int keyCode, int keyType) {
        // Presses move the highlight between back (1) and next (2), with LEFT from 1 wrapping to 2
        // and RIGHT from 2 wrapping to 1; key codes -6 and -7 pick one directly. Releases act on
        // the highlight.
        int gameAction = getGameAction(keyCode);
        if (keyType == 0) {
            switch (gameAction) {
                case LEFT: {
                    if (state.touchSelect != 1) {
                        state.touchSelect--;
                    } else {
                        state.touchSelect = 2;
                    }
                    break;
                }
                case RIGHT: {
                    if (state.touchSelect != 2) {
                        state.touchSelect++;
                    } else {
                        state.touchSelect = 1;
                    }
                    break;
                }
            }
            if (keyCode == -6) {
                state.touchSelect = 1;
            }
            if (keyCode == -7) {
                state.touchSelect = 2;
            }
        }

        if (keyType == 1) {    //UP KEYS
            switch (gameAction) {
                // Releasing FIRE acts on the highlight: 1 returns to the menu, and 2 starts the
                // next level except on level 10, where nothing happens.
                case FIRE: {   // CLICK
                    switch (state.touchSelect) {
                        case 1: {
                            GameState.currentScreen = 3;
                            resetLevel();
                            state.updateTireBoxes();
                            break;
                        }
                        case 2: {
                            if (state.currentLevel != 10) {
                                GameState.currentScreen = 4;
                                if (GameState.currentScreen == 4) {
                                    state.currentLevel++;
                                }
                                resetLevel();
                                state.updateTireBoxes();
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // Releasing key -6 returns to the menu whatever is highlighted.
            if (keyCode == -6) {
                GameState.currentScreen = 3;
                resetLevel();
                state.updateTireBoxes();
            }
            // Key -7 moves on to the next level, as FIRE does with touchSelect 2.
            if (keyCode == -7 && state.currentLevel != 10) {
                GameState.currentScreen = 4;
                state.currentLevel++;
                resetLevel();
                state.updateTireBoxes();
            }
        }
    }

    /**
     * Key handling for the pause menu
     */
    private void handlePauseKey(int keyCode, int keyType) {
        // Releasing FIRE acts on the highlight: 1 goes to the main menu and resets the level, and
        // 2 returns to the game screen without a reset, so the level continues from where it
        // paused. Keys -6 and -7 do the same directly.
        int gameAction = getGameAction(keyCode);
        if (keyType == 1) {    //UP KEYS
            switch (gameAction) {
                case FIRE: {
                    switch (state.touchSelect) {
                        case 1: {
                            GameState.currentScreen = 3;
                            resetLevel();
                            break;
                        }
                        case 2: {
                            GameState.currentScreen = 4;
                            break;
                        }
                    }
                    break;
                }
            }
        }

        if (keyType == 1) {
            if (keyCode == -6) {
                GameState.currentScreen = 3;
                resetLevel();
            }
            if (keyCode == -7) {
                GameState.currentScreen = 4;
            }
        }
        // Presses set the highlight: -6 and -7 choose it directly, and LEFT and RIGHT step it
        // between 1 and 2 with wrap-around.
        if (keyType == 0) {    //PRESS KEYS
            if (keyCode == -6) {
                state.touchSelect = 1;
            }
            if (keyCode == -7) {
                state.touchSelect = 2;
            }
            switch (gameAction) {
                case LEFT: {
                    if (state.touchSelect != 1) {
                        state.touchSelect--;
                    } else {
                        state.touchSelect = 2;
                    }
                    break;
                }
                case RIGHT: {
                    if (state.touchSelect != 2) {
                        state.touchSelect++;
                    } else {
                        state.touchSelect = 1;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Touch handling for the pause menu
     */
    private boolean handlePauseTouch(int type, int pX, int pY) {
        // These areas use the full arrow sizes with no margin, centred on each arrow's top-left
        // corner, so each reaches one arrow width and height either side of that corner. For a 40
        // by 40 right arrow on a 240 by 320 screen, presses count for x 160 to 240 and y 240 to
        // 320.
        if (type == 0) { //press
            if (pointNear(state.screenWidth - state.rightArrow[0].getWidth(), state.screenHeight - state.rightArrow[0].getHeight(),
                    state.rightArrow[0].getWidth(), state.rightArrow[0].getHeight(), pX, pY, 0.0F)) {
                state.touchSelect = 2;
            }
            if (pointNear(0.0F, state.screenHeight - state.leftArrow[0].getHeight(),
                    state.leftArrow[0].getWidth(), state.leftArrow[0].getHeight(), pX, pY, 0.0F)) {
                state.touchSelect = 1;
            }
        }
        if (type == 1) {    //UP
            if (pointNear(state.screenWidth - state.rightArrow[0].getWidth(), state.screenHeight - state.rightArrow[0].getHeight(),
                    state.rightArrow[0].getWidth(), state.rightArrow[0].getHeight(), pX, pY, 0.0F)) {
                // Resuming changes only the screen; the level's state was left untouched while
                // paused.
                GameState.currentScreen = 4;
            }
            if (pointNear(0.0F, state.screenHeight - state.leftArrow[0].getHeight(),
                    state.leftArrow[0].getWidth(), state.leftArrow[0].getHeight(), pX, pY, 0.0F)) {
                // Leaving to the menu discards the level in progress.
                GameState.currentScreen = 3;
                resetLevel();
            }
            state.touchSelect = 0;
        }
        return true;
    }

    /**
     * Touch handling for screens with only a back button
     */
    private boolean handleBackTouch(int type, int pX, int pY) {
        // Uses the same top-edge-centred area as the score screen's next button, here for the back
        // button at the bottom right. A press highlights it, and a release over it goes to the
        // main menu.
        if (type == 0 && pointNear(state.screenWidth - state.backButton[0].getWidth() / 2, state.screenHeight - state.backButton[0].getHeight(),
                state.backButton[0].getWidth() / 2, state.backButton[0].getHeight() / 2, pX, pY, 1.0F)) {
            state.touchSelect = 1;
        }
        if (type == 1 && pointNear(state.screenWidth - state.backButton[0].getWidth() / 2, state.screenHeight - state.backButton[0].getHeight(),
                state.backButton[0].getWidth() / 2, state.backButton[0].getHeight() / 2, pX, pY, 1.0F)) {
            GameState.currentScreen = 3;
            state.touchSelect = 0;
        }
        return true;
    }

    /**
     * Game over screen
     */
    private void drawGameOver(Graphics g) {
        state.updatePlayerBoxes();
        state.updatePlantBoxes();
        state.updateMudBoxes();
        state.updateMenuBoxes();

        // Game over shows titleOverlay, with a left arrow to the main menu and a right arrow to
        // retry the same level.
        g.drawImage(state.backgroundD, 0, 0, 0);
        g.drawImage(state.titleOverlay, state.screenWidth / 2 - state.titleOverlay.getWidth() / 2, state.screenHeight / 2 - state.titleOverlay.getHeight() / 2, 0);
        g.drawImage(state.leftArrow[0], 0, state.screenHeight - state.leftArrow[0].getHeight(), 0);
        g.drawImage(state.rightArrow[0], state.screenWidth - state.rightArrow[0].getWidth(), state.screenHeight - state.rightArrow[0].getHeight(), 0);
        switch (state.touchSelect) {
            case 1:
                g.drawImage(state.leftArrow[1], 0, state.screenHeight - state.leftArrow[0].getHeight(), 0);
                break;
            case 2:
                g.drawImage(state.rightArrow[1], state.screenWidth - state.rightArrow[0].getWidth(), state.screenHeight - state.rightArrow[0].getHeight(), 0);
                break;
        }
        // This compares the totalScore last computed on the score screen, or 0 if resetLevel has
        // run since.
        if (state.highScore < state.totalScore) {
            state.highScore = state.totalScore;
            store.writeScore(state.highScore, 1);
        }
    }

    /**
     * Touch handling for the game over screen
     */
    private boolean handleGameOverTouch(int type, int pX, int pY) {
        // Both arrows use the score screen's top-edge-centred areas. A release over the right
        // arrow retries: the screen returns to 4 and resetLevel restores the same level's timer,
        // pickups and positions. The left arrow goes to the main menu.
        if (type == 0) { //press
            if (pointNear(state.screenWidth - state.rightArrow[0].getWidth() / 2, state.screenHeight - state.rightArrow[0].getHeight(),
                    state.rightArrow[0].getWidth() / 2, state.rightArrow[0].getHeight() / 2, pX, pY, 1.0F)) {
                state.touchSelect = 2;
            }
            if (pointNear(0.0F, state.screenHeight - state.leftArrow[0].getHeight(),
                    state.leftArrow[0].getWidth() / 2, state.leftArrow[0].getHeight() / 2, pX, pY, 1.0F)) {
                state.touchSelect = 1;
            }
        }
        if (type == 1) { //up
            if (pointNear(state.screenWidth - state.rightArrow[0].getWidth() / 2, state.screenHeight - state.rightArrow[0].getHeight(),
                    state.rightArrow[0].getWidth() / 2, state.rightArrow[0].getHeight() / 2, pX, pY, 1.0F)) {
                GameState.currentScreen = 4;
                resetLevel();
                state.updateGhostBoxes();
            }
            if (pointNear(0.0F, state.screenHeight - state.leftArrow[0].getHeight(),
                    state.leftArrow[0].getWidth() / 2, state.leftArrow[0].getHeight() / 2, pX, pY, 1.0F)) {
                GameState.currentScreen = 3;
                resetLevel();
                state.updateGhostBoxes();
            }
            state.touchSelect = 0;
        }
        return true;
    }

    /**
     * Key handling for the game over screen
     */
    private void handleGameOverKey(int keyCode, int keyType) {
        // Uses the same keys as the pause screen, but both choices reset the level: 1 or -6 goes
        // to the menu, 2 or -7 retries, and touchSelect is cleared after either.
        int gameAction = getGameAction(keyCode);
        if (keyType == 1) {
            switch (gameAction) {
                case FIRE: {   // CLICK
                    switch (state.touchSelect) {
                        case 1: {
                            GameState.currentScreen = 3;
                            resetLevel();
                            state.touchSelect = 0;
                            state.updateGhostBoxes();
                            break;
                        }
                        case 2: {
                            GameState.currentScreen = 4;
                            resetLevel();
                            state.touchSelect = 0;
                            state.updateGhostBoxes();
                            break;
                        }
                    }
                    break;
                }
            }
            if (keyCode == -6) {
                GameState.currentScreen = 3;
                resetLevel();
                state.touchSelect = 0;
                state.updateGhostBoxes();
            }
            if (keyCode == -7) {
                GameState.currentScreen = 4;
                resetLevel();
                state.touchSelect = 0;
                state.updateGhostBoxes();
            }
        }

        if (keyType == 0) {    //PRESS KEYS
            switch (gameAction) {
                case LEFT: {
                    if (state.touchSelect != 1) {
                        state.touchSelect--;
                    } else {
                        state.touchSelect = 2;
                    }
                    break;
                }
                case RIGHT: {
                    if (state.touchSelect != 2) {
                        state.touchSelect++;
                    } else {
                        state.touchSelect = 1;
                    }
                    break;
                }
            }
            if (keyCode == -6) {
                state.touchSelect = 1;
            }
            if (keyCode == -7) {
                state.touchSelect = 2;
            }
        }
    }

    /**
     * High score screen
     */
    private void drawHighScore(Graphics g) {
        g.drawImage(state.highScoreBackground, 0, 0, 0);
        // The saved best score is drawn 25 pixels left of the screen centre.
        state.drawNumber(g, state.highScore, state.screenWidth / 2 - 25, state.screenHeight / 2);
        if (state.touchSelect == 1) {
            g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
            g.drawImage(state.backButton[1], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
        } else {
            g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
        }
        // A negative stored value is clamped to 0 and written back to slot 1.
        if (state.highScore < 0) {
            state.highScore = 0;
            store.writeScore(state.highScore, 1);
        }
    }

    /**
     * Level select screen; locked levels get a lock drawn over them
     */
    private void drawLevelSelect(Graphics g) {
        // Draws ten level buttons in four rows of 3, 2, 2 and 3. In units of the button size (w,
        // h) measured from the screen centre, the rows start at y -2h, -h, 0 and +h; rows one and
        // four use x -2w, -w/2 and +w, and the middle rows use -1.5w and +w/2. handleLevelTouch
        // tests these same rectangles.
        g.drawImage(state.backgroundD, 0, 0, 0);
        // The button under levelCursor uses levelButtonSelected. Each number label is drawn before
        // its button image, so the image lies over it.
        if (state.levelCursor == 1) {
            state.drawNumber(g, state.levelLabel1, (int) (state.screenWidth / 2 - 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel1, (int) (state.screenWidth / 2 - 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
        }
        if (state.levelCursor == 2) {
            state.drawNumber(g, state.levelLabel2, (int) (state.screenWidth / 2 - 0.0F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel2, (int) (state.screenWidth / 2 - 0.0F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
            // Button n gets levelLockImage when unlockedLevels is below n, and when unlockedLevels
            // equals n its label is drawn again on top of the button. With 3 levels unlocked,
            // buttons 4 to 10 show locks and the label 3 is drawn above its button.
            if (state.unlockedLevels <= 1) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
            }
            if (state.unlockedLevels == 2) {
                state.drawNumber(g, state.levelLabel2, (int) (state.screenWidth / 2 - 0.0F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 3) {
            state.drawNumber(g, state.levelLabel3, (int) (state.screenWidth / 2 + 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel3, (int) (state.screenWidth / 2 + 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
            if (state.unlockedLevels <= 2) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(), 0);
            }
            if (state.unlockedLevels == 3) {
                state.drawNumber(g, state.levelLabel3, (int) (state.screenWidth / 2 + 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 - 1.7F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 4) {
            state.drawNumber(g, state.levelLabel4, state.screenWidth / 2 - 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 - 0.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel4, state.screenWidth / 2 - 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 - 0.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(), 0);
            if (state.unlockedLevels <= 3) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(), 0);
            }
            if (state.unlockedLevels == 4) {
                state.drawNumber(g, state.levelLabel4, state.screenWidth / 2 - 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 - 0.7F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 5) {
            state.drawNumber(g, state.levelLabel5, state.screenWidth / 2 + 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 - 0.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel5, state.screenWidth / 2 + 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 - 0.7F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(), 0);
            if (state.unlockedLevels <= 4) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(), 0);
            }
            if (state.unlockedLevels == 5) {
                state.drawNumber(g, state.levelLabel5, state.screenWidth / 2 + 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 - 0.7F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 6) {
            state.drawNumber(g, state.levelLabel6, state.screenWidth / 2 - 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 + 0.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2, 0);
        } else {
            state.drawNumber(g, state.levelLabel6, state.screenWidth / 2 - 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 + 0.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2, 0);
            if (state.unlockedLevels <= 5) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2, 0);
            }
            if (state.unlockedLevels == 6) {
                state.drawNumber(g, state.levelLabel6, state.screenWidth / 2 - 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 + 0.3F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 7) {
            state.drawNumber(g, state.levelLabel7, state.screenWidth / 2 + 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 + 0.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2, 0);
        } else {
            state.drawNumber(g, state.levelLabel7, state.screenWidth / 2 + 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 + 0.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2, 0);
            if (state.unlockedLevels <= 6) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2, 0);
            }
            if (state.unlockedLevels == 7) {
                state.drawNumber(g, state.levelLabel7, state.screenWidth / 2 + 1 * state.levelButton.getWidth() - 2, (int) (state.screenHeight / 2 + 0.3F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 8) {
            state.drawNumber(g, state.levelLabel8, (int) (state.screenWidth / 2 - 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel8, (int) (state.screenWidth / 2 - 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(), 0);
            if (state.unlockedLevels <= 7) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(), 0);
            }
            if (state.unlockedLevels == 8) {
                state.drawNumber(g, state.levelLabel8, (int) (state.screenWidth / 2 - 1.5F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 9) {
            state.drawNumber(g, state.levelLabel9, (int) (state.screenWidth / 2 - 0.0F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 + state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel9, (int) (state.screenWidth / 2 - 0.0F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 + state.levelButton.getHeight(), 0);
            if (state.unlockedLevels <= 8) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 + state.levelButton.getHeight(), 0);
            }
            if (state.unlockedLevels == 9) {
                state.drawNumber(g, state.levelLabel9, (int) (state.screenWidth / 2 - 0.0F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            }
        }
        if (state.levelCursor == 10) {
            state.drawNumber(g, state.levelLabel10, (int) (state.screenWidth / 2 + 1.4F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButtonSelected, state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(), 0);
        } else {
            state.drawNumber(g, state.levelLabel10, (int) (state.screenWidth / 2 + 1.4F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            g.drawImage(state.levelButton, state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(), 0);
            if (state.unlockedLevels <= 9) {
                g.drawImage(state.levelLockImage, state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(), 0);
            }
            if (state.unlockedLevels == 10) {
                state.drawNumber(g, state.levelLabel10, (int) (state.screenWidth / 2 + 1.4F * state.levelButton.getWidth()), (int) (state.screenHeight / 2 + 1.3F * state.levelButton.getHeight()));
            }
        }
        // backHighlight is set by a touch on the back button and cleared by resetLevel.
        if (state.backHighlight == 1) {
            g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
            g.drawImage(state.backButton[1], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
            return;
        }
        g.drawImage(state.backButton[0], state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(), 0);
    }

    /**
     * Touch handling for the level select screen
     */
    private boolean handleLevelTouch(int type, int pX, int pY) {
        // A press on an unlocked button moves levelCursor to it; level 1 needs unlockedLevels
        // above 0 and level n needs at least n. pointInRect excludes the edges of each rectangle.
        if (type == 0) {
            if (pointInRect(state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels > 0) {
                state.levelCursor = 1;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 - 2 * state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 2) {
                state.levelCursor = 2;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 3) {
                state.levelCursor = 3;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2,
                    state.screenHeight / 2 - state.levelButton.getHeight(), state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY)
                    && state.unlockedLevels >= 4) {
                state.levelCursor = 4;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 5) {
                state.levelCursor = 5;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2,
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 6) {
                state.levelCursor = 6;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2, state.levelButton.getWidth(),
                    state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 7) {
                state.levelCursor = 7;
            }
            if (pointInRect(state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 8) {
                state.levelCursor = 8;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 + state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 9) {
                state.levelCursor = 9;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 10) {
                state.levelCursor = 10;
            }
        }
        // The back test runs for presses and releases alike, so either one highlights the back
        // button.
        if (pointInRect(state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(),
                state.backButton[0].getWidth(), state.backButton[0].getHeight(), pX, pY)) {
            state.backHighlight = 1;
        }
        if (type == 1) {
            // A release on an unlocked button starts that level with 60 seconds. resetLevel is not
            // called here; a touch on the main menu's play button calls it before this screen
            // opens, and updateGame chooses the level's grids and key from currentLevel on every
            // frame.
            if (pointInRect(state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels > 0) {
                state.currentLevel = 1;
                state.levelNumber = 1;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 - 2 * state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 2) {
                state.currentLevel = 2;
                state.levelNumber = 2;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 - 2 * state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 3) {
                state.currentLevel = 3;
                state.levelNumber = 3;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2,
                    state.screenHeight / 2 - state.levelButton.getHeight(), state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY)
                    && state.unlockedLevels >= 4) {
                state.currentLevel = 4;
                state.levelNumber = 4;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2 - state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 5) {
                state.currentLevel = 5;
                state.levelNumber = 5;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() - state.levelButton.getWidth() / 2, state.screenHeight / 2,
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 6) {
                state.currentLevel = 6;
                state.levelNumber = 6;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth() / 2, state.screenHeight / 2, state.levelButton.getWidth(),
                    state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 7) {
                state.currentLevel = 7;
                state.levelNumber = 7;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 - 2 * state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 8) {
                state.currentLevel = 8;
                state.levelNumber = 8;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 - state.levelButton.getWidth() / 2, state.screenHeight / 2 + state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 9) {
                state.currentLevel = 9;
                state.levelNumber = 9;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth / 2 + state.levelButton.getWidth(), state.screenHeight / 2 + state.levelButton.getHeight(),
                    state.levelButton.getWidth(), state.levelButton.getHeight(), pX, pY) && state.unlockedLevels >= 10) {
                state.currentLevel = 10;
                state.levelNumber = 10;
                state.timeLeft = 60.0F;
                GameState.currentScreen = 4;
            }
            if (pointInRect(state.screenWidth - state.backButton[0].getWidth(), state.screenHeight - state.backButton[0].getHeight(),
                    state.backButton[0].getWidth(), state.backButton[0].getHeight(), pX, pY)) {
                // Releasing on back returns to the main menu.
                GameState.currentScreen = 3;
            }
        }
        return true;
    }

    /**
     * Main menu screen
     */
    private void drawMainMenu(Graphics g) {
        // Six buttons in two columns: play (touchSelect 1) and high score (2) on top, the toggle
        // (3) and help (4) in the middle, credits (5) and exit (6) at the bottom. A highlighted
        // button gets its second image laid over the first.
        g.drawImage(state.backgroundD, 0, 0, 0);
        if (state.touchSelect == 1) {
            g.drawImage(state.playButton[0], state.screenWidth / 2 - 2 * state.playButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), 0);
            g.drawImage(state.playButton[1], state.screenWidth / 2 - 2 * state.playButton[1].getWidth(), state.screenHeight / 2 - 2 * state.playButton[1].getHeight(), 0);
        } else {
            g.drawImage(state.playButton[0], state.screenWidth / 2 - 2 * state.playButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), 0);
        }
        if (state.touchSelect == 2) {
            g.drawImage(state.highScoreButton[0], state.screenWidth / 2 + state.highScoreButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), 0);
            g.drawImage(state.highScoreButton[1], state.screenWidth / 2 + state.highScoreButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), 0);
        } else {
            g.drawImage(state.highScoreButton[0], state.screenWidth / 2 + state.highScoreButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), 0);
        }
        if (state.touchSelect == 3) {
            // The toggle shows state.paused: image 0 while it is set and 1 while clear, or 2 and 3
            // while highlighted. These images replace each other instead of being laid over one
            // another.
            if (state.paused) {
                g.drawImage(state.toggleButton[2], state.screenWidth / 2 - 2 * state.toggleButton[2].getWidth(), state.screenHeight / 2 - state.toggleButton[2].getHeight() / 2, 0);
            } else {
                g.drawImage(state.toggleButton[3], state.screenWidth / 2 - 2 * state.toggleButton[3].getWidth(), state.screenHeight / 2 - state.toggleButton[3].getHeight() / 2, 0);
            }
        } else if (state.paused) {
            g.drawImage(state.toggleButton[0], state.screenWidth / 2 - 2 * state.toggleButton[0].getWidth(), state.screenHeight / 2 - state.toggleButton[0].getHeight() / 2, 0);
        } else {
            g.drawImage(state.toggleButton[1], state.screenWidth / 2 - 2 * state.toggleButton[0].getWidth(), state.screenHeight / 2 - state.toggleButton[0].getHeight() / 2, 0);
        }
        if (state.touchSelect == 4) {
            g.drawImage(state.helpButton[0], state.screenWidth / 2 + state.helpButton[0].getWidth(), state.screenHeight / 2 - state.helpButton[0].getHeight() / 2, 0);
            g.drawImage(state.helpButton[1], state.screenWidth / 2 + state.helpButton[0].getWidth(), state.screenHeight / 2 - state.helpButton[0].getHeight() / 2, 0);
        } else {
            g.drawImage(state.helpButton[0], state.screenWidth / 2 + state.helpButton[0].getWidth(), state.screenHeight / 2 - state.helpButton[0].getHeight() / 2, 0);
        }
        if (state.touchSelect == 5) {
            g.drawImage(state.creditsButton[0], state.screenWidth / 2 - 2 * state.creditsButton[0].getWidth(), state.screenHeight / 2 + 1 * state.creditsButton[0].getHeight(), 0);
            g.drawImage(state.creditsButton[1], state.screenWidth / 2 - 2 * state.creditsButton[0].getWidth(), state.screenHeight / 2 + 1 * state.creditsButton[0].getHeight(), 0);
        } else {
            g.drawImage(state.creditsButton[0], state.screenWidth / 2 - 2 * state.creditsButton[0].getWidth(), state.screenHeight / 2 + 1 * state.creditsButton[0].getHeight(), 0);
        }
        if (state.touchSelect == 6) {
            g.drawImage(state.exitButton[0], state.screenWidth / 2 + state.exitButton[0].getWidth(), state.screenHeight / 2 + 1 * state.exitButton[0].getHeight(), 0);
            g.drawImage(state.exitButton[1], state.screenWidth / 2 + state.exitButton[0].getWidth(), state.screenHeight / 2 + 1 * state.exitButton[0].getHeight(), 0);
            return;
        }
        g.drawImage(state.exitButton[0], state.screenWidth / 2 + state.exitButton[0].getWidth(), state.screenHeight / 2 + 1 * state.exitButton[0].getHeight(), 0);
    }

    /**
     * True when the point lies within the given half sizes (plus margin) of the position
     */
    private static boolean pointNear(float x, float y, float halfWidth, float halfHeight, float pX, float pY, float margin) {
        // Inclusive test: a point exactly halfWidth + margin away still counts. With x 100,
        // halfWidth 20 and margin 1, any pX from 79 to 121 passes.
        if (Math.abs(pX - x) <= halfWidth + margin && Math.abs(pY - y) <= halfHeight + margin) {
            return true;
        }
        return false;
    }

    private static boolean rectsOverlap(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
        // Strict inequalities, so rectangles that only share an edge do not overlap: one at x 0
        // with width 10 and another at x 10 give 0 + 10 > 10, which is false.
        if (x1 + w1 > x2 && y1 + h1 > y2 && x2 + w2 > x1 && y2 + h2 > y1) {
            return true;
        }
        return false;
    }

    private static boolean pointInRect(float x, float y, float w, float h, float pX, float pY) {
        // Strict on all four sides: for x 10 and width 20, integer pX from 11 to 29 passes, while
        // 10 and 30 do not.
        if (pX > x && pX < x + w && pY > y && pY < y + h) {
            return true;
        }
        return false;
    }

    protected final void pointerPressed(int x, int y) {
        // Touch presses go to the current screen's handler with type 0; the splash and intro
        // ignore touches.
        switch (GameState.currentScreen) {
            case 3:
                handleMenuTouch(0, x, y);
                return;
            case 4:
                handleGameTouch(0, x, y);
                return;
            case 5:
            case 6:
            case 10:
                handleBackTouch(0, x, y);
                return;
            case 7:
                handlePauseTouch(0, x, y);
                return;
            case 8:
                handleGameOverTouch(0, x, y);
                return;
            case 9:
                handleScoreTouch(0, x, y);
                return;
            case 11:
                handleLevelTouch(0, x, y);
                break;
        }
    }

    protected final void pointerReleased(int x, int y) {
        // Releases go to the same handlers with type 1, and that is where screen changes happen.
        switch (GameState.currentScreen) {
            case 3:
                handleMenuTouch(1, x, y);
                return;
            case 4:
                handleGameTouch(1, x, y);
                return;
            case 5:
            case 6:
            case 10:
                handleBackTouch(1, x, y);
                return;
            case 7:
                handlePauseTouch(1, x, y);
                return;
            case 8:
                handleGameOverTouch(1, x, y);
                return;
            case 9:
                handleScoreTouch(1, x, y);
                return;
            case 11:
                handleLevelTouch(1, x, y);
                break;
        }
    }

    /**
     * Touch handling for the main menu
     */
    private boolean handleMenuTouch(int type, int pX, int pY) {
        // Presses only set touchSelect to the button under the point, so drawMainMenu can
        // highlight it; releases act, and touchSelect is then cleared.
        if (type == 0) {
            if (pointInRect(state.screenWidth / 2 - 2 * state.playButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), state.playButton[0].getWidth(),
                    state.playButton[0].getHeight(), pX, pY)) {
                state.touchSelect = 1;
            }
            if (pointInRect(state.screenWidth / 2 + state.highScoreButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), state.highScoreButton[0].getWidth(),
                    state.highScoreButton[0].getHeight(), pX, pY)) {
                state.touchSelect = 2;
            }
            if (pointInRect(state.screenWidth / 2 - 2 * state.toggleButton[0].getWidth(), state.screenHeight / 2 - state.toggleButton[0].getHeight() / 2, state.toggleButton[0].getWidth(),
                    state.toggleButton[0].getHeight(), pX, pY)) {
                state.touchSelect = 3;
            }
            if (pointInRect(state.screenWidth / 2 + state.helpButton[0].getWidth(), state.screenHeight / 2 - state.helpButton[0].getHeight() / 2, state.helpButton[0].getWidth(),
                    state.helpButton[0].getHeight(), pX, pY)) {
                state.touchSelect = 4;
            }
            if (pointInRect(state.screenWidth / 2 - 2 * state.creditsButton[0].getWidth(), state.screenHeight / 2 + 1 * state.creditsButton[0].getHeight(), state.creditsButton[0].getWidth(),
                    state.creditsButton[0].getHeight(), pX, pY)) {
                state.touchSelect = 5;
            }
            if (pointInRect(state.screenWidth / 2 + state.exitButton[0].getWidth(), state.screenHeight / 2 + 1 * state.exitButton[0].getHeight(), state.exitButton[0].getWidth(),
                    state.exitButton[0].getHeight(), pX, pY)) {
                state.touchSelect = 6;
            }
        }
        if (type == 1) {
            // Play goes to level select after resetLevel, which clears levelCursor and
            // backHighlight for that screen.
            if (pointInRect(state.screenWidth / 2 - 2 * state.playButton[0].getWidth(), state.screenHeight / 2 - 2 * state.playButton[0].getHeight(), state.playButton[0].getWidth(),
                    state.playButton[0].getHeight(), pX, pY)) {
                GameState.currentScreen = 11;
                resetLevel();
            }
            if (pointInRect(state.screenWidth / 2 + state.highScoreButton[0].getWidth(), state.screenHeight / 2 - 2 * state.highScoreButton[0].getHeight(), state.highScoreButton[0].getWidth(),
                    state.highScoreButton[0].getHeight(), pX, pY)) {
                GameState.currentScreen = 10;
            }
            // The release areas for the toggle, help, credits and exit buttons take their width
            // and height from playButton[0], while their positions come from each button's own
            // size.
            if (pointInRect(state.screenWidth / 2 - 2 * state.toggleButton[0].getWidth(), state.screenHeight / 2 - state.toggleButton[0].getHeight() / 2, state.playButton[0].getWidth(),
                    state.playButton[0].getHeight(), pX, pY)) {
                // The toggle flips state.paused, which decides whether paint runs the state's box
                // updaters and which toggle image is shown.
                state.paused = !state.paused;
            }
            if (pointInRect(state.screenWidth / 2 + state.helpButton[0].getWidth(), state.screenHeight / 2 - state.helpButton[0].getHeight() / 2, state.playButton[0].getWidth(),
                    state.playButton[0].getHeight(), pX, pY)) {
                GameState.currentScreen = 6;
            }
            if (pointInRect(state.screenWidth / 2 - 2 * state.creditsButton[0].getWidth(), state.screenHeight / 2 + 1 * state.creditsButton[0].getHeight(), state.playButton[0].getWidth(),
                    state.playButton[0].getHeight(), pX, pY)) {
                GameState.currentScreen = 5;
            }
            if (pointInRect(state.screenWidth / 2 + state.exitButton[0].getWidth(), state.screenHeight / 2 + 1 * state.exitButton[0].getHeight(), state.playButton[0].getWidth(),
                    state.playButton[0].getHeight(), pX, pY)) {
                // Exit asks the MIDlet to end through notifyDestroyed.
                midlet.notifyDestroyed();
            }
            state.touchSelect = 0;
        }
        return true;
    }

    protected final void keyPressed(int keyCode) {
        // Key presses dispatch on the current screen. The main menu and level select are handled
        // entirely here, on the press, and keyReleased ignores them; the other screens pass both
        // presses and releases to their handlers.
        switch (GameState.currentScreen) {
            case 3:
                // main menu
                switch (getGameAction(keyCode)) {
                    // UP and LEFT step the highlight back, wrapping from 1 to 6; RIGHT and DOWN
                    // step it forward, wrapping from 6 to 1.
                    case UP:
                    case LEFT:
                        if (state.touchSelect != 1) {
                            state.touchSelect--;
                        } else {
                            state.touchSelect = 6;
                        }
                        break;
                    case RIGHT:
                    case DOWN:
                        if (state.touchSelect != 6) {
                            state.touchSelect++;
                        } else {
                            state.touchSelect = 1;
                        }
                        break;
                    case FIRE:
                        // FIRE acts on the highlight at once, since the main menu ignores key
                        // releases. Unlike a touch on play, choosing play here does not call
                        // resetLevel.
                        switch (state.touchSelect) {
                            case 1:
                                GameState.currentScreen = 11;
                                state.touchSelect = 1;
                                break;
                            case 2:
                                GameState.currentScreen = 10;
                                break;
                            case 3:
                                state.paused = !state.paused;
                                break;
                            case 4:
                                GameState.currentScreen = 6;
                                break;
                            case 5:
                                GameState.currentScreen = 5;
                                break;
                            case 6:
                                midlet.notifyDestroyed();
                                return;
                        }
                        break;
                }
                return;
            case 4:
                handleGameKey(0, keyCode);
                return;
            case 5:
            case 6:
            case 10:
                handleBackKey(0, keyCode);
                return;
            case 7:
                handlePauseKey(keyCode, 0);
                return;
            case 8:
                handleGameOverKey(keyCode, 0);
                break;
            case 9:
                handleScoreKey(keyCode, 0);
                return;
            case 11:
                // level select
                System.out.println("---- handle level key ---- ");
                switch (getGameAction(keyCode)) {
                    // UP and DOWN move levelCursor between 1 and 10 and make it the current level
                    // even if it is locked; FIRE starts it only when currentLevel is not above
                    // unlockedLevels. With 2 levels unlocked, three DOWN presses from 0 reach
                    // level 3, and FIRE then does nothing.
                    case UP:
                        if (state.levelCursor > 1) {
                            state.levelCursor--;
                        }
                        state.currentLevel = state.levelCursor;
                        break;
                    case DOWN:
                        if (state.levelCursor != 10) {
                            state.levelCursor++;
                        }
                        state.currentLevel = state.levelCursor;
                        break;
                    case FIRE:
                        if (state.currentLevel <= state.unlockedLevels) {
                            if (state.currentLevel != 0) {
                                GameState.currentScreen = 4;
                            }
                            // resetLevel runs after the screen changes; it prepares the chosen
                            // level and clears levelCursor. With currentLevel 0, resetLevel still
                            // runs but the screen stays on level select.
                            resetLevel();
                        }
                        break;
                }
                // Key -7 leaves level select for the main menu with play highlighted and
                // currentLevel set to 0.
                if (keyCode == -7) {
                    GameState.currentScreen = 3;
                    state.touchSelect = 1;
                    state.currentLevel = 0;
                }
                return;
        }
    }

    protected final void keyReleased(int keyCode) {
        // Releases reach the handlers of screens that act on release; the main menu and level
        // select ignore them.
        switch (GameState.currentScreen) {
            case 3:
                return;
            case 4:
                handleGameKey(1, keyCode);
                return;
            case 5:
            case 6:
            case 10:
                handleBackKey(1, keyCode);
                return;
            case 7:
                handlePauseKey(keyCode, 1);
                return;
            case 8:
                handleGameOverKey(keyCode, 1);
                return;
            case 9:
                handleScoreKey(keyCode, 1);
                break;
            case 11:
                return;
        }
    }

    /**
     * Key handling while playing
     */
    private void handleGameKey(int keyType, int keyCode) {
        // Presses steer: UP starts a jump in its rising phase and clears both directions, while
        // LEFT and RIGHT each set one direction and clear the other. UP during a fall rises again
        // from the current jumpTicks, so a fall at jumpTicks 3 rises for 2 more frames.
        int gameAction = getGameAction(keyCode);
        if (keyType == 0) {
            // Pressing -7 only highlights the menu button; the pause screen opens on its release,
            // with resume (2) preselected.
            if (keyCode == -7) {
                state.touchSelect = 5;
            }
            switch (gameAction) {
                case UP:
                    state.jumping = true;
                    state.jumpUpFlag = true;
                    state.moveLeft = false;
                    state.moveRight = false;
                    break;
                case LEFT:
                    state.moveLeft = true;
                    state.moveRight = false;
                    break;
                case RIGHT:
                    state.moveLeft = false;
                    state.moveRight = true;
                    break;
            }
        }
        if (keyType == 1) {
            if (keyCode == -7) {
                GameState.currentScreen = 7;
                state.touchSelect = 2;
                state.updatePlayerBoxes();
            }
            // Any key release clears both direction flags, including the release of UP or -7.
            state.moveLeft = false;
            state.moveRight = false;
        }
    }

    /**
     * Key handling for screens with only a back button
     */
    private void handleBackKey(int keyType, int keyCode) {
        // Any key press highlights the back button; only releasing -7 returns to the main menu,
        // and other releases do nothing.
        if (keyType == 0) {
            state.touchSelect = 1;
        }
        if (keyType == 1 && keyCode == -7) {
            GameState.currentScreen = 3;
            state.touchSelect = 0;
        }
    }

    /**
     * Main game touch handling
     */
    private boolean handleGameTouch(int type, int pX, int pY) {
        // Press areas match where paint draws the buttons. With a 40 by 40 left button on a 240 by
        // 320 screen, the button spans x 20 to 60 and y 240 to 280, and presses strictly inside it
        // count. A press sets touchSelect for the smaller drawing and sets the same flags as the
        // matching key.
        if (type == 0) { //press
            if (pointInRect(state.screenWidth - state.screenWidth + state.leftButton.getWidth() - 20, state.screenHeight - state.leftButton.getHeight() * 2,
                    state.leftButton.getWidth(), state.leftButton.getHeight(), pX, pY)) {
                state.touchSelect = 1;
                state.moveLeft = true;
                state.moveRight = false;
                System.out.println("______________________<<==_______________________");
            }
            if (pointInRect(state.screenWidth - state.rightButton.getWidth() - state.rightButton.getWidth() / 2 + 10, state.screenHeight - state.rightButton.getHeight() * 2,
                    state.rightButton.getWidth(), state.rightButton.getHeight(), pX, pY)) {
                state.touchSelect = 2;
                state.moveRight = true;
                state.moveLeft = false;
                System.out.println("___________________==>>________________");
            }
            // Either jump button starts a jump, and both use touchSelect 3.
            if (pointInRect(state.screenWidth - state.screenWidth + state.jumpButton.getWidth() - 20, state.screenHeight - state.jumpButton.getHeight() * 4,
                    state.jumpButton.getWidth(), state.jumpButton.getHeight(), pX, pY)) {
                state.touchSelect = 3;
                state.jumping = true;
                state.jumpUpFlag = true;
                state.moveLeft = false;
                state.moveRight = false;
                System.out.println("------------------jump------------" + state.jumping);
            }
            if (pointInRect(state.screenWidth - state.jumpButton.getWidth() - state.jumpButton.getWidth() / 2 + 10, state.screenHeight - state.jumpButton.getHeight() * 4,
                    state.jumpButton.getWidth(), state.jumpButton.getHeight(), pX, pY)) {
                state.touchSelect = 3;
                state.jumping = true;
                state.jumpUpFlag = true;
                state.moveLeft = false;
                state.moveRight = false;
                System.out.println("------------------jump------------" + state.jumping);
            }
            if (pointInRect(state.screenWidth - state.menuButton[0].getWidth(), state.screenHeight / 5 - state.menuButton[0].getHeight() - 10,
                    state.menuButton[0].getWidth(), state.menuButton[0].getHeight(), pX, pY)) {
                state.touchSelect = 5;
            }
        }
        // Releasing over a direction button clears its flag; releasing over a jump button does
        // nothing, since the jump runs its own course. touchSelect is not cleared here, so the
        // last pressed button keeps its smaller drawing.
        if (type == 1) {    //UP
            if (pointInRect(state.screenWidth - state.screenWidth + state.leftButton.getWidth() - 20, state.screenHeight - state.leftButton.getHeight() * 2,
                    state.leftButton.getWidth(), state.leftButton.getHeight(), pX, pY)) {
                state.moveLeft = false;
                System.out.println("111111111111R1111111111111");
            }
            if (pointInRect(state.screenWidth - state.rightButton.getWidth() - state.rightButton.getWidth() / 2 + 10, state.screenHeight - state.rightButton.getHeight() * 2,
                    state.rightButton.getWidth(), state.rightButton.getHeight(), pX, pY)) {
                state.moveRight = false;
                System.out.println("222222222222222R2222222222222222");
            }
            if (pointInRect(state.screenWidth - state.menuButton[0].getWidth(), state.screenHeight / 5 - state.menuButton[0].getHeight() - 10,
                    state.menuButton[0].getWidth(), state.menuButton[0].getHeight(), pX, pY)) {
                // Releasing over the menu button opens the pause screen.
                GameState.currentScreen = 7;
                state.updatePlayerBoxes();
            }
        }
        return true;
    }

    /**
     * Shrinks an image to 90% of its size (the scale arguments are not used)
     *
     * @param input
     * @param xScale
     * @param yScale
     * @return
     */
    private static Image scaleImage(Image input, double xScale, double yScale) {
        // Builds a 90% nearest-neighbour copy on each call. The source pixels are read into an
        // ARGB array, then copied in whole-number steps, with running remainders that skip an
        // extra source pixel or row each time they fill up.
        int width = input.getWidth();
        int height = input.getHeight();

        //NEW BUTTON SCALED SIZE
        int newWidth = (int) (0.9 * width);
        int newHeight = (int) (0.9 * height);

        int[] rawInput = new int[height * width];
        // getRGB fills rawInput row by row with a scan length equal to width, which the index
        // stepping below relies on.
        input.getRGB(rawInput, 0, width, 0, 0, width, height);

        int[] rawOutput = new int[newWidth * newHeight];

        int yPosition = 0;

        // Basic Scaling Algorithm
        int ratioY = height / newHeight;
        int ratioX = width / newWidth;
        int ratioYHelper = height % newHeight;
        int ratioXHelper = width % newWidth;

        int helperY = 0;

        int inputPosition = 0;
        for (int i = newHeight; i > 0; --i) {
            int helperX = 0;
            for (int j = newWidth; j > 0; --j) {
                rawOutput[yPosition++] = rawInput[inputPosition];
                inputPosition += ratioX;
                helperX += ratioXHelper;
                if (helperX >= newWidth) {
                    helperX -= newWidth;
                    inputPosition++;
                }
            }
            // Each row consumes exactly width source pixels, so inputPosition already sits at the
            // start of the next source row. Here it moves on ratioY - 1 further rows (none when
            // ratioY is 1), and the vertical remainder skips an extra source row the same way as
            // for columns.
            inputPosition += (ratioY * width) - width;
            helperY += ratioYHelper;
            if (helperY >= newHeight) {
                helperY -= newHeight;
                inputPosition += width;
            }
        }

        // processAlpha true keeps the source's transparency in the scaled button.
        return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
    }

}
