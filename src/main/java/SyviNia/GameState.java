package SyviNia;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Everything GameCanvas draws and moves: screen, level, positions, hit boxes, counters and the
 * images loaded from the jar.
 */
public final class GameState {

    // The screen number GameCanvas switches on, 1 splash to 11 level select.
    static int currentScreen;

    // screen, level and score
    int screenWidth;
    int screenHeight;
    int currentLevel;
    int levelNumber;
    int unlockedLevels;
    int levelCursor;
    int backHighlight;
    int touchSelect;
    int menuIndex;
    int splashTicks;
    int introTicks;
    int blinkTicks;
    int levelScore;
    int timeScore;
    int totalScore;
    int highScore;
    float timeLeft;
    int levelLabel1;
    int levelLabel2;
    int levelLabel3;
    int levelLabel4;
    int levelLabel5;
    int levelLabel6;
    int levelLabel7;
    int levelLabel8;
    int levelLabel9;
    int levelLabel10;

    // flags
    boolean keyCollected;
    boolean playerHurt;
    boolean walking;
    boolean jumping;
    boolean moveLeft;
    boolean moveRight;
    boolean jumpUpFlag;
    boolean levelCleared;
    boolean paused;
    boolean tireMoving;
    boolean sparePlaceholder;

    // block grid and the cell being drawn or tested
    int[][] blockMap;
    int[][] entityMap;
    int[][] blockLayout1;
    int[][] blockLayout2;
    int[][] blockLayout3;
    int[][] blockLayout4;
    int[][] blockLayout5;
    int[][] blockLayout6;
    int[][] blockLayout7;
    int[][] blockLayout8;
    int[][] blockLayout9;
    int[][] blockLayout10;
    int[][] spawnMap1;
    int[][] spawnMap2;
    int[][] spawnMap3;
    int[][] spawnMap4;
    int[][] spawnMap5;
    int[][] spawnMap6;
    int[][] spawnMap7;
    int[][] spawnMap8;
    int[][] spawnMap9;
    int[][] spawnMap10;
    int rowCount;
    int colCount;
    int blockRow;
    int blockCol;
    int mapX;
    int mapY;
    int cellX;
    int cellY;

    // player, jump and hit boxes
    int playerX;
    int playerY;
    int facing;
    int jumpTicks;
    int playerBox1X;
    int playerBox1Y;
    int playerBox2X;
    int playerBox2Y;
    int playerBox3X;
    int playerBox3Y;

    // tire, ghosts, plants, mud, key, gate and pickups
    int tireX;
    int tireY;
    int tireState;
    int tireBox1X;
    int tireBox1Y;
    int tireBox2X;
    int tireBox2Y;
    int tireBox3X;
    int tireBox3Y;
    int ghost1X;
    int ghost1Y;
    int ghost2X;
    int ghost2Y;
    int ghost3X;
    int ghost3Y;
    int ghostState;
    int plant1X;
    int plant1Y;
    int plant2X;
    int plant2Y;
    int plant3X;
    int plant3Y;
    int mud1X;
    int mud1Y;
    int mud2X;
    int mud2Y;
    int mud3X;
    int mud3Y;
    int keyX;
    int keyY;
    int gateX;
    int gateY;
    int pickupX;
    int pickupY;
    int pickupBoxX;
    int pickupBoxY;

    // animation frames and their tick counters
    int playerFrame;
    int playerFrameTicks;
    int altPlayerFrame;
    int altPlayerFrameTicks;
    int tireFrame;
    int tireFrameTicks;
    int tireAltFrame;
    int tireAltFrameTicks;
    int ghostFrame;
    int ghostFrameTicks;
    int ghostAltFrame;
    int ghostAltFrameTicks;
    int plantFrame;
    int plantFrameTicks;
    int spikeFrame;
    int spikeFrameTicks;

    // images
    Image splashImage;
    Image introImage;
    Image backgroundA;
    Image backgroundB;
    Image backgroundC;
    Image backgroundD;
    Image creditsBackground;
    Image helpBackground;
    Image highScoreBackground;
    Image tileImage;
    Image gateImage;
    Image gateLock;
    Image keyImage;
    Image mudImage;
    Image pickupMarker;
    Image playerTop;
    Image playerBottom;
    Image playerSide;
    Image tireBodyA;
    Image tireBodyB;
    Image tireBodyC;
    Image leftButton;
    Image rightButton;
    Image jumpButton;
    Image hudImage1;
    Image hudImage2;
    Image hudImage3;
    Image titleImage;
    Image titleOverlay;
    Image scoreCard;
    Image scoreBar;
    Image levelButton;
    Image levelButtonSelected;
    Image levelLockImage;
    Image[] playerFrames;
    Image[] playerAltFrames;
    Image[] tireFrames;
    Image[] tireAltFrames;
    Image[] ghostFrames;
    Image[] ghostAltFrames;
    Image[] plantFrames;
    Image[] spikeFrames;
    Image[] pickupFrames;
    Image[] menuButton;
    Image[] backButton;
    Image[] leftArrow;
    Image[] rightArrow;
    Image[] nextButton;
    Image[] playButton;
    Image[] highScoreButton;
    Image[] toggleButton;
    Image[] helpButton;
    Image[] creditsButton;
    Image[] exitButton;

    /**
     * Loads every image from the jar and sets the values that no level reset sets
     */
    void init() {
        splashImage = load("splashImage");
        introImage = load("introImage");
        backgroundA = load("backgroundA");
        backgroundB = load("backgroundB");
        backgroundC = load("backgroundC");
        backgroundD = load("backgroundD");
        creditsBackground = load("creditsBackground");
        helpBackground = load("helpBackground");
        highScoreBackground = load("highScoreBackground");
        tileImage = load("tileImage");
        gateImage = load("gateImage");
        gateLock = load("gateLock");
        keyImage = load("keyImage");
        mudImage = load("mudImage");
        pickupMarker = load("pickupMarker");
        playerTop = load("playerTop");
        playerBottom = load("playerBottom");
        playerSide = load("playerSide");
        tireBodyA = load("tireBodyA");
        tireBodyB = load("tireBodyB");
        tireBodyC = load("tireBodyC");
        leftButton = load("leftButton");
        rightButton = load("rightButton");
        jumpButton = load("jumpButton");
        hudImage1 = load("hudImage1");
        hudImage2 = load("hudImage2");
        hudImage3 = load("hudImage3");
        titleImage = load("titleImage");
        titleOverlay = load("titleOverlay");
        scoreCard = load("scoreCard");
        scoreBar = load("scoreBar");
        levelButton = load("levelButton");
        levelButtonSelected = load("levelButtonSelected");
        levelLockImage = load("levelLockImage");
        playerFrames = load("playerFrames", 4);
        playerAltFrames = load("playerAltFrames", 4);
        tireFrames = load("tireFrames", 4);
        tireAltFrames = load("tireAltFrames", 4);
        ghostFrames = load("ghostFrames", 4);
        ghostAltFrames = load("ghostAltFrames", 4);
        plantFrames = load("plantFrames", 4);
        spikeFrames = load("spikeFrames", 4);
        // pickups worth 10, 20 and 30
        pickupFrames = load("pickupFrames", 3);
        // buttons: normal, then pressed; the toggle has four, see drawMainMenu
        menuButton = load("menuButton", 2);
        backButton = load("backButton", 2);
        leftArrow = load("leftArrow", 2);
        rightArrow = load("rightArrow", 2);
        nextButton = load("nextButton", 2);
        playButton = load("playButton", 2);
        highScoreButton = load("highScoreButton", 2);
        toggleButton = load("toggleButton", 4);
        helpButton = load("helpButton", 2);
        creditsButton = load("creditsButton", 2);
        exitButton = load("exitButton", 2);

        unlockedLevels = 1;
        levelLabel1 = 1;
        levelLabel2 = 2;
        levelLabel3 = 3;
        levelLabel4 = 4;
        levelLabel5 = 5;
        levelLabel6 = 6;
        levelLabel7 = 7;
        levelLabel8 = 8;
        levelLabel9 = 9;
        levelLabel10 = 10;
        // Nothing else sets it, and the tire of levels 5, 8, 9 and 10 rolls only while it is set.
        tireMoving = true;
    }

    /**
     * Loads /name.png from the jar
     */
    private static Image load(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            // Without its art the game cannot draw a single screen.
            throw new RuntimeException("missing image /" + name + ".png");
        }
    }

    /**
     * Loads /name0.png to /name(count - 1).png from the jar
     */
    private static Image[] load(String name, int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            images[i] = load(name + i);
        }
        return images;
    }

    /**
     * Draws a number with its top-left corner at (x, y)
     */
    void drawNumber(Graphics g, int value, int x, int y) {
        // White stands out on every background.
        g.setColor(0xFFFFFF);
        g.drawString("" + value, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Places the player's head, feet and side boxes on the player's position
     */
    void updatePlayerBoxes() {
        playerBox1X = playerX + playerFrames[0].getWidth() / 2;
        playerBox1Y = playerY - playerTop.getWidth() / 2;
        playerBox2X = playerX + playerFrames[0].getWidth() / 2;
        playerBox2Y = playerY + playerFrames[0].getHeight();
        playerBox3X = playerX + playerFrames[0].getWidth() / 2;
        playerBox3Y = playerY + playerFrames[0].getWidth() / 2 + 5;
    }

    /**
     * Puts the player's boxes back on the player's position after a hit
     */
    void resetPlayerBoxes() {
        updatePlayerBoxes();
    }

    /**
     * Places the tire's right, left and bottom boxes on the tire's position
     */
    void updateTireBoxes() {
        tireBox1X = tireX + tireFrames[0].getWidth();
        tireBox1Y = tireY + tireFrames[0].getHeight() / 2;
        tireBox2X = tireX;
        tireBox2Y = tireY + tireFrames[0].getHeight() / 2;
        tireBox3X = tireX + tireFrames[0].getWidth() / 2;
        tireBox3Y = tireY + tireFrames[0].getHeight();
    }

    /**
     * Nothing to prepare: updateGame sets everything a game frame reads
     */
    void prepareGameFrame() {
    }

    /**
     * Nothing more to do on a pickup or the key: updateGame keeps the score and the flags
     */
    void onPickup() {
    }

    /**
     * Ghosts keep no boxes: they are tested at their positions
     */
    void updateGhostBoxes() {
    }

    /**
     * Plants keep no boxes: they are tested at their positions
     */
    void updatePlantBoxes() {
    }

    /**
     * Mud keeps no boxes: it is tested at its positions
     */
    void updateMudBoxes() {
    }

    /**
     * The key keeps no box: it is tested at its position
     */
    void updateKeyBox() {
    }

    /**
     * The menus keep no boxes: their handlers test the button images
     */
    void updateMenuBoxes() {
    }
}
