/*
 * Holds one level as a grid of byte tile codes read from a text level file, draws each cell, and
 * tracks the per-tile state that changes during play. loadLevel parses the file, records a start
 * offset and the positions of crumbling (7), flipping (2) and gate (4) cells in parallel arrays,
 * then loadTileImages loads the current world's images and animations and picks a random ground
 * variant for every cell. drawTile paints a cell's base layer, and drawTileTop repaints the parts
 * whose layering depends on SpyActor's two occupied cells. updateCrumbleTimers and the trigger
 * methods take the spy's cells, advance crumble, flip and teleport state, and call
 * GameScreen.loseLife when a timer or countdown has run out. All of this lives on one shared
 * instance from getInstance; clearLevel drops the grid and unloadResources drops the images, each
 * on its own.
 */
package z.playw.spy.core;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
    /**
     * Created on the first getInstance call; every caller shares this one map and its level state.
     */
    private static TileMap instance;
    /**
     * Row and column counts of grid, set by loadLevel; getTile checks its bounds against them
     * through getRowCount and getColumnCount.
     */
    private int rowCount;
    private int columnCount;
    /**
     * Pixel size of one cell; -1 until loadLevel sets 32 by 26. Every draw position in this class
     * is column times tileWidth and row times tileHeight.
     */
    private byte tileWidth = -1;
    private byte tileHeight = -1;
    /**
     * One past the column and row of the first code-8 cell found in row-major order, set by
     * loadLevel; -1 before any level is loaded.
     */
    private byte offsetX = -1;
    private byte offsetY = -1;
    private byte levelIndex = 0;
    /**
     * {row, column} of every code-7 cell; the crumbleTimers, crumbleFrames and crumbling entries
     * at the same index belong to that cell.
     */
    private byte[][] crumbleTiles = null;
    /**
     * {row, column} of every code-2 cell, parallel to flipStarted and flipCountdown.
     */
    private byte[][] flipTiles = null;
    /**
     * {row, column} of every code-4 cell, parallel to bridgeOpen and gateTypes.
     */
    private byte[][] gateTiles = null;
    /**
     * Tile codes indexed [row][column]. Null means no level is loaded, and loadLevel reads a file
     * only in that state.
     */
    private byte[][] grid = null;
    /**
     * Per-cell index 0 to 3 into grassImages, rolled again on every loadTileImages call.
     */
    private byte[][] variants = null;
    /**
     * Ticks left before each crumble tile disappears; starts at 50 and counts down only while that
     * tile's crumbling flag is set.
     */
    private byte[] crumbleTimers = null;
    /**
     * Further triggerFlip calls each started flip tile allows before every later call costs a
     * life; starts at 30.
     */
    private byte[] flipCountdown = null;
    /**
     * Frame drawn for each crumble tile once its timer is 20 or less; it rises by one every 5
     * ticks.
     */
    private byte[] crumbleFrames = null;
    /**
     * Group number of each gate, 0 by default; setGateOpen and isGateOpen address gates by this
     * value rather than by position.
     */
    private byte[] gateTypes = null;
    /**
     * Set on a tile's first contact in triggerCrumble; only tiles with this flag set are counted
     * down.
     */
    private boolean[] crumbling = null;
    /**
     * Set on a tile's first triggerFlip contact; it switches the tile to the timed animation and
     * turns later contacts into countdown steps.
     */
    private boolean[] flipStarted = null;
    /**
     * Entry and exit each have a still Animation, drawn before use, and an AnimationPlayer. The
     * exit player's isFinished result controls both the exit drawing and the teleport logic.
     */
    private unnamed.Animation entryAnimation = null;
    private unnamed.AnimationPlayer entryPlayer = null;
    private unnamed.Animation exitAnimation = null;
    private unnamed.AnimationPlayer exitPlayer = null;
    /**
     * Effect players drawn over the entry and exit cells by drawPortalEffect while entryPending or
     * exitPending is set.
     */
    private unnamed.Animation entryEffect = null;
    private unnamed.AnimationPlayer entryEffectPlayer = null;
    private unnamed.Animation exitEffect = null;
    private unnamed.AnimationPlayer exitEffectPlayer = null;
    /**
     * Conveyor strips for codes 19 and 21 (X) and 20 and 22 (Y). Frames 4 and 5 of X and frames 0
     * and 1 of Y serve as end caps.
     */
    private unnamed.Animation escalatorXAnimation = null;
    private unnamed.Animation escalatorYAnimation = null;
    /**
     * Animation drawn for code-7 crumble cells, looped at first and then stepped frame by frame
     * through crumbleFrames.
     */
    private unnamed.Animation bomberAnimation = null;
    private unnamed.Animation briefcase1Animation = null;
    private unnamed.Animation briefcase2Animation = null;
    private unnamed.Animation briefcase3Animation = null;
    private unnamed.Animation briefcase4Animation = null;
    private unnamed.Animation flippingAnimation = null;
    private Image heavySwitchOnImage = null;
    private Image heavySwitchOffImage = null;
    private Image normalSwitchOnImage = null;
    private Image normalSwitchOffImage = null;
    private Image bridgeSupportHorImage = null;
    private Image bridgeSupportVertImage = null;
    private Image bridgeSupportVertFlippedImage = null;
    private Image deadMachineImage = null;
    private Image woodHeapImage = null;
    private Image acidCaneImage = null;
    private Image iceHeapImage = null;
    /**
     * Four ground images for the current world, picked by the world switch in loadTileImages. They
     * are kept across level loads until unloadResources clears them.
     */
    private Image[] grassImages = null;
    private Image floatingTileImage = null;
    private Image bridge2Image = null;
    private Image bridge1Image = null;
    private Image bomberTileImage = null;
    /**
     * Open flag of each gate; all true after setGateTiles.
     */
    private boolean[] bridgeOpen = null;
    private boolean initialized = false;
    private Random random;
    /**
     * Set when the spy teleports away from a cell. While it is set, drawTileTop plays
     * entryEffectPlayer over the cell saved in entryRow and entryColumn, and drawPortalEffect
     * clears it when that player finishes.
     */
    private boolean entryPending = false;
    /**
     * Set when the spy arrives at a teleport destination; it is cleared the same way through
     * exitEffectPlayer.
     */
    private boolean exitPending = false;
    /**
     * Cell where the exit effect is drawn, copied from the spy's first cell when exitPending is
     * set.
     */
    private byte exitRow = -1;
    private byte exitColumn = -1;
    /**
     * Cell the spy left when it teleported, copied before its cells are moved to the destination.
     */
    private byte entryRow = -1;
    private byte entryColumn = -1;
    byte cameraHoldFrames = 20;

    /**
     * Searches gateTiles for the cell and returns that gate's flag. A cell that is not a gate, or
     * a map with no level loaded, gives false.
     */
    public final boolean isBridgeOpen(byte row, byte col) {
        if (gateTiles != null) {
            for (byte b = 0; b < gateTiles.length; b++) {
                if (gateTiles[b][0] == row && gateTiles[b][1] == col) {
                    return bridgeOpen[b];
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Opens or closes every gate whose group equals type, so one group value drives several gates
     * at once. Does nothing before a level is loaded.
     */
    public final void setGateOpen(boolean open, byte type) {
        if (gateTypes != null) {
            for (byte b = 0; b < gateTypes.length; b++) {
                if (gateTypes[b] == type) {
                    setBridgeOpen(open, b);
                }
            }
        }
    }

    /**
     * Returns the flag of the first gate, in row-major order, that has the given group, or false
     * if no gate has it. setBridgeOpen is only reached through setGateOpen, so all gates of one
     * group always share one state.
     */
    public final boolean isGateOpen(byte type) {
        if (gateTypes != null) {
            for (byte b = 0; b < gateTypes.length; b++) {
                if (gateTypes[b] == type) {
                    return bridgeOpen[b];
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Writes the flag at index; an index outside bridgeOpen matches no loop step and changes
     * nothing.
     */
    private void setBridgeOpen(boolean open, byte index) {
        if (bridgeOpen != null) {
            for (byte b = 0; b < bridgeOpen.length; b++) {
                if (b == index) {
                    bridgeOpen[b] = open;
                }
            }
        }
    }

    /**
     * Lazily creates the shared instance. A level's state stays on it until clearLevel,
     * unloadResources or a later loadLevel replaces it.
     */
    public static TileMap getInstance() {
        if (instance == null) {
            instance = new TileMap();
        }

        return instance;
    }

    /**
     * Loads each tile image and animation that is still null, so repeated calls only fill the gaps
     * left by unloadResources. grid must be set first, because the variant table is sized from
     * grid and grid[0].
     */
    private void loadTileImages() {
        if (entryAnimation == null) {
            entryAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/entry.ajo"), -1, true);
            // freeMemory is called right after each animation is built and right before each PNG
            // is loaded.
            unnamed.ImageLoader.freeMemory();
            entryPlayer = new unnamed.AnimationPlayer(entryAnimation);
        }

        if (exitAnimation == null) {
            exitAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/exit.ajo"), -1, true);
            unnamed.ImageLoader.freeMemory();
            exitPlayer = new unnamed.AnimationPlayer(exitAnimation);
        }

        if (entryEffect == null) {
            entryEffect = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/entry_vfx.ajo"), -1, true);
            unnamed.ImageLoader.freeMemory();
            entryEffectPlayer = new unnamed.AnimationPlayer(entryEffect);
        }

        if (exitEffect == null) {
            exitEffect = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/exit_vfx.ajo"), -1, true);
            unnamed.ImageLoader.freeMemory();
            exitEffectPlayer = new unnamed.AnimationPlayer(exitEffect);
        }

        if (escalatorXAnimation == null) {
            escalatorXAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/escalator_x.ajo"), -1, true);
            unnamed.ImageLoader.freeMemory();
        }

        if (escalatorYAnimation == null) {
            escalatorYAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/escalator_y.ajo"), -1, true);
            unnamed.ImageLoader.freeMemory();
        }

        if (bomberAnimation == null) {
            bomberAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/bomber.ajo"), -1, true);
            unnamed.ImageLoader.freeMemory();
        }

        if (heavySwitchOnImage == null) {
            unnamed.ImageLoader.freeMemory();
            heavySwitchOnImage = unnamed.ImageLoader.loadImage("gameplay/tiles/heavy_switch_on.png");
        }

        if (heavySwitchOffImage == null) {
            unnamed.ImageLoader.freeMemory();
            heavySwitchOffImage = unnamed.ImageLoader.loadImage("gameplay/tiles/heavy_switch_off.png");
        }

        if (normalSwitchOnImage == null) {
            unnamed.ImageLoader.freeMemory();
            normalSwitchOnImage = unnamed.ImageLoader.loadImage("gameplay/tiles/normal_switch_on.png");
        }

        if (normalSwitchOffImage == null) {
            unnamed.ImageLoader.freeMemory();
            normalSwitchOffImage = unnamed.ImageLoader.loadImage("gameplay/tiles/normal_switch_off.png");
        }

        if (bridgeSupportHorImage == null) {
            unnamed.ImageLoader.freeMemory();
            bridgeSupportHorImage = unnamed.ImageLoader.loadImage("gameplay/tiles/bridge_support_hor.png");
        }

        if (bridgeSupportVertImage == null) {
            unnamed.ImageLoader.freeMemory();
            bridgeSupportVertImage = unnamed.ImageLoader.loadImage("gameplay/tiles/bridge_support_vert.png");
        }

        // Mirror of the vertical support (transform 2 is Sprite.TRANS_MIRROR in MIDP), used at the
        // right end of a code-6 bridge. It is built from bridgeSupportVertImage, so that image
        // must be loaded first.
        if (bridgeSupportVertFlippedImage == null) {
            bridgeSupportVertFlippedImage = Image.createImage(bridgeSupportVertImage, 0, 0, bridgeSupportVertImage.getWidth(), bridgeSupportVertImage.getHeight(), 2);
        }

        if (deadMachineImage == null) {
            unnamed.ImageLoader.freeMemory();
            deadMachineImage = unnamed.ImageLoader.loadImage("gameplay/tiles/dead_machine.png");
        }

        if (woodHeapImage == null) {
            unnamed.ImageLoader.freeMemory();
            woodHeapImage = unnamed.ImageLoader.loadImage("gameplay/tiles/wood_heap.png");
        }

        if (acidCaneImage == null) {
            unnamed.ImageLoader.freeMemory();
            acidCaneImage = unnamed.ImageLoader.loadImage("gameplay/tiles/acid_cane.png");
        }

        if (iceHeapImage == null) {
            unnamed.ImageLoader.freeMemory();
            iceHeapImage = unnamed.ImageLoader.loadImage("gameplay/tiles/ice_heap.png");
        }

        // GameCanvas.world 0 to 3 chooses the briefcase animation and the ground and flipping art;
        // any other value loads none of them. Each is loaded only while null, so a level in a
        // different world keeps the earlier world's ground images unless unloadResources ran in
        // between.
        switch (GameCanvas.world) {
            case 0:
                if (briefcase1Animation == null) {
                    briefcase1Animation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/briefcase_1.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }

                if (grassImages == null) {
                    grassImages = new Image[4];
                    byte count = (byte)grassImages.length;

                    for (byte index = 0; index < count; index++) {
                        unnamed.ImageLoader.freeMemory();
                        // The parentheses make index + 1 numeric, so the files are _1 to _4;
                        // without them the names would be _01, _11, _21 and _31.
                        grassImages[index] = unnamed.ImageLoader.loadImage("gameplay/tiles/grass_" + (index + 1) + ".png");
                    }
                }

                if (flippingAnimation == null) {
                    flippingAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/grass_flipping.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }
                break;
            case 1:
                if (briefcase2Animation == null) {
                    briefcase2Animation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/briefcase_2.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }

                if (grassImages == null) {
                    grassImages = new Image[4];
                    byte count = (byte)grassImages.length;

                    for (byte index = 0; index < count; index++) {
                        unnamed.ImageLoader.freeMemory();
                        grassImages[index] = unnamed.ImageLoader.loadImage("gameplay/tiles/ice_" + (index + 1) + ".png");
                    }
                }

                if (flippingAnimation == null) {
                    flippingAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/ice_flipping.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }
                break;
            case 2:
                if (briefcase3Animation == null) {
                    briefcase3Animation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/briefcase_3.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }

                if (grassImages == null) {
                    grassImages = new Image[4];
                    byte count = (byte)grassImages.length;

                    for (byte index = 0; index < count; index++) {
                        unnamed.ImageLoader.freeMemory();
                        grassImages[index] = unnamed.ImageLoader.loadImage("gameplay/tiles/ciment_" + (index + 1) + ".png");
                    }
                }

                if (flippingAnimation == null) {
                    flippingAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/ciment_flipping.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }
                break;
            case 3:
                if (briefcase4Animation == null) {
                    briefcase4Animation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/briefcase_4.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }

                if (grassImages == null) {
                    grassImages = new Image[4];
                    byte count = (byte)grassImages.length;

                    for (byte index = 0; index < count; index++) {
                        unnamed.ImageLoader.freeMemory();
                        grassImages[index] = unnamed.ImageLoader.loadImage("gameplay/tiles/metal_" + (index + 1) + ".png");
                    }
                }

                if (flippingAnimation == null) {
                    flippingAnimation = new unnamed.Animation(GameCanvas.loadBytes("gameplay/tiles/metal_flipping.ajo"), -1, true);
                    unnamed.ImageLoader.freeMemory();
                }
        }

        // The generator is kept between loads, so only the first load after unloadResources
        // creates a new one.
        if (random == null) {
            random = new Random();
        }

        // pick a random ground image variant for every cell
        variants = new byte[grid.length][grid[0].length];
        byte rows = (byte)variants.length;

        // nextInt can be negative, and Java's % keeps the sign of the dividend, so negative values
        // pass the same tests: -30 gives 2, 49 gives 1, -8 gives 3 and 9 gives 0. The test for 10
        // comes first, so 70 gives 2 and not 1 or 3.
        for (int row = 0; row < rows; row++) {
            byte cols = (byte)variants[row].length;

            for (int col = 0; col < cols; col++) {
                int value = random.nextInt();
                if (value % 10 == 0) {
                    variants[row][col] = 2;
                } else if (value % 7 == 0) {
                    variants[row][col] = 1;
                } else if (value % 2 == 0) {
                    variants[row][col] = 3;
                } else {
                    variants[row][col] = 0;
                }
            }
        }

        if (floatingTileImage == null) {
            unnamed.ImageLoader.freeMemory();
            floatingTileImage = unnamed.ImageLoader.loadImage("gameplay/tiles/floating_tile.png");
        }

        if (bridge2Image == null) {
            unnamed.ImageLoader.freeMemory();
            bridge2Image = unnamed.ImageLoader.loadImage("gameplay/tiles/bridge_2.png");
        }

        if (bridge1Image == null) {
            unnamed.ImageLoader.freeMemory();
            bridge1Image = unnamed.ImageLoader.loadImage("gameplay/tiles/bridge_1.png");
        }

        if (bomberTileImage == null) {
            unnamed.ImageLoader.freeMemory();
            bomberTileImage = unnamed.ImageLoader.loadImage("gameplay/tiles/bomber_tile.png");
        }
    }

    /**
     * Releases this class's references to every image, animation and the Random. grid and the
     * per-tile state arrays are kept, and loadTileImages reloads everything on the next level
     * load.
     */
    public final void unloadResources() {
        entryAnimation = null;
        entryEffect = null;
        entryPlayer = null;
        entryEffectPlayer = null;
        exitAnimation = null;
        exitEffect = null;
        exitPlayer = null;
        exitEffectPlayer = null;
        escalatorXAnimation = null;
        escalatorYAnimation = null;
        flippingAnimation = null;
        briefcase1Animation = null;
        briefcase2Animation = null;
        briefcase3Animation = null;
        briefcase4Animation = null;
        heavySwitchOnImage = null;
        heavySwitchOffImage = null;
        normalSwitchOnImage = null;
        normalSwitchOffImage = null;
        bridgeSupportHorImage = null;
        bridgeSupportVertImage = null;
        bridgeSupportVertFlippedImage = null;
        deadMachineImage = null;
        woodHeapImage = null;
        acidCaneImage = null;
        iceHeapImage = null;
        grassImages = null;
        floatingTileImage = null;
        bridge2Image = null;
        bridge1Image = null;
        bomberTileImage = null;
        random = null;
        bomberAnimation = null;
        System.out.println("Unloaded tile map resources!");
    }

    /**
     * Repaints the parts of a cell whose layering depends on where SpyActor stands, using its two
     * cells cellY/cellX [0] and [1]. Each condition here is paired with a drawTile case, and the
     * two are checked against each other.
     */
    public final void drawTileTop(Graphics graphics, byte row, byte col) {
        switch (getTile(row, col)) {
            case 5:
                // Only when both spy cells lie on this row. drawTile's test for the same support
                // is the exact negation, so each frame draws this lower support in one of the two
                // methods and never in both.
                if (SpyActor.getInstance().cellY[0] == row && SpyActor.getInstance().cellY[1] == row) {
                    // Anchor 36 is BOTTOM|LEFT, so the support's bottom edge sits on the cell's
                    // bottom at row * tileHeight + tileHeight.
                    graphics.drawImage(bridgeSupportHorImage, col * this.tileWidth, row * this.tileHeight + this.tileHeight, 36);
                }
                break;
            case 8:
                // Redraws the briefcase when a spy cell is in the row above and shares this column
                // while neither spy cell is on this row.
                if ((SpyActor.getInstance().cellY[0] == row - 1 || SpyActor.getInstance().cellY[1] == row - 1) && SpyActor.getInstance().cellY[0] != row && SpyActor.getInstance().cellY[1] != row && (SpyActor.getInstance().cellX[0] == col || SpyActor.getInstance().cellX[1] == col)) {
                    drawBriefcase(graphics, row, col);
                }
                break;
            case 9:
                // Redraws the heap when a spy cell is one row above in this column. Anchor 20 is
                // TOP|LEFT, and y puts the image's bottom on the cell's bottom: with tileHeight
                // 26, row 2 and a 40-pixel image, y = 52 + 26 - 40 = 38, reaching 14 pixels into
                // the row above.
                if ((SpyActor.getInstance().cellY[0] == row - 1 || SpyActor.getInstance().cellY[1] == row - 1) && (SpyActor.getInstance().cellX[0] == col || SpyActor.getInstance().cellX[1] == col)) {
                    graphics.drawImage(deadMachineImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - deadMachineImage.getHeight(), 20);
                }
                break;
            case 10:
                if ((SpyActor.getInstance().cellY[0] == row - 1 || SpyActor.getInstance().cellY[1] == row - 1) && (SpyActor.getInstance().cellX[0] == col || SpyActor.getInstance().cellX[1] == col)) {
                    graphics.drawImage(woodHeapImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - woodHeapImage.getHeight(), 20);
                }
                break;
            case 11:
                if ((SpyActor.getInstance().cellY[0] == row - 1 || SpyActor.getInstance().cellY[1] == row - 1) && (SpyActor.getInstance().cellX[0] == col || SpyActor.getInstance().cellX[1] == col)) {
                    graphics.drawImage(acidCaneImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - acidCaneImage.getHeight(), 20);
                }
                break;
            case 12:
                if ((SpyActor.getInstance().cellY[0] == row - 1 || SpyActor.getInstance().cellY[1] == row - 1) && (SpyActor.getInstance().cellX[0] == col || SpyActor.getInstance().cellX[1] == col)) {
                    graphics.drawImage(iceHeapImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - iceHeapImage.getHeight(), 20);
                }
                break;
            case 17:
                // Only while the entry effect is pending, and only at the cell saved when the spy
                // left it.
                if (entryPending && entryRow == row && entryColumn == col) {
                    this.drawPortalEffect(graphics, row, col, true);
                }
                break;
            case 18:
                if (exitPending && exitRow == row && exitColumn == col) {
                    this.drawPortalEffect(graphics, row, col, false);
                }
        }

    }

    /**
     * Paints a cell's base layer by tile code. Codes 0 and 3 and any unlisted value draw nothing,
     * and cells outside the grid read as 0 through getTile.
     */
    public final void drawTile(Graphics graphics, byte row, byte col) {
        switch (this.getTile(row, col)) {
            case 1:
                // variants holds 0 to 3 and grassImages has four entries; the test also skips a
                // slot whose image is null.
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }
                break;
            case 2:
                if (flippingAnimation != null) {
                    // Finds this cell's flip entry. Each entry is one {row, column} pair, and the
                    // j++ in the row test moves j onto the column before the column is read.
                    int flipCount = flipTiles.length;

                    for (int i = 0; i < flipCount; i++) {
                        int length = flipTiles[i].length;

                        for (int j = 0; j < length; j++) {
                            if (row == flipTiles[i][j++] && col == flipTiles[i][j]) {
                                // After first contact the tile plays its time-based animation;
                                // before that, frame 0 is drawn still.
                                if (flipStarted[i]) {
                                    flippingAnimation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, 0, false);
                                } else {
                                    flippingAnimation.draw(graphics, 0, getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                break;
            case 4:
                // A closed gate is drawn 10 pixels below its cell position.
                if (this.isBridgeOpen(row, col)) {
                    graphics.drawImage(floatingTileImage, getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                } else {
                    graphics.drawImage(floatingTileImage, getInstance().tileWidth * col, getInstance().tileHeight * row + 10, 20);
                }
                break;
            case 5:
                // bridge2 is drawn TOP|LEFT on the cell, and then one support is drawn BOTTOM|LEFT
                // with its bottom on the cell's top edge, so that support shows in the row above.
                graphics.drawImage(bridge2Image, getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                graphics.drawImage(bridgeSupportHorImage, getInstance().tileWidth * col, getInstance().tileHeight * row, 36);
                // Lower support when the spy is not wholly on this row; drawTileTop covers the
                // other case.
                if (SpyActor.getInstance().cellY[0] != row || SpyActor.getInstance().cellY[1] != row) {
                    graphics.drawImage(bridgeSupportHorImage, col * this.tileWidth, row * this.tileHeight + this.tileHeight, 36);
                }
                break;
            case 6:
                // Vertical supports go only at the ends of a run of code-6 cells. Anchor 24
                // (TOP|RIGHT) places the left one just outside the cell's left edge, the mirrored
                // one is drawn TOP|LEFT from the right edge, and both start 10 pixels above the
                // cell. getTile gives 0 beyond the grid, so a run touching the edge still gets its
                // support.
                if (this.getTile(row, (byte)(col - 1)) != 6) {
                    graphics.drawImage(bridgeSupportVertImage, getInstance().tileWidth * col, getInstance().tileHeight * row - 10, 24);
                }

                if (this.getTile(row, (byte)(col + 1)) != 6) {
                    graphics.drawImage(bridgeSupportVertFlippedImage, getInstance().tileWidth * col + getInstance().tileWidth, getInstance().tileHeight * row - 10, 20);
                }

                graphics.drawImage(bridge1Image, getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                break;
            case 7:
                // Loops the animation over time while the timer is above 20, then steps through
                // crumbleFrames. Once the timer hits 0, updateCrumbleTimers turns the cell into
                // code 0, and this case is no longer reached for it.
                int crumbleCount = crumbleTiles.length;

                for (int i = 0; i < crumbleCount; i++) {
                    if (crumbleTiles[i][0] == row && crumbleTiles[i][1] == col) {
                        if (crumbleTimers[i] <= 20) {
                            bomberAnimation.draw(graphics, crumbleFrames[i], getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                        } else {
                            bomberAnimation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, 0, true);
                        }
                        break;
                    }
                }
            // Code 7 falls through to here after its loop, and this break ends it.
            case 0:
            default:
                break;
            case 8:
                // Codes 8 to 18 all draw the cell's ground variant first and their object on top
                // of it.
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                drawBriefcase(graphics, row, col);
                break;
            case 9:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                // Drawn TOP|LEFT with y = row * tileHeight + tileHeight - image height, so the
                // image's bottom rests on the cell's bottom.
                graphics.drawImage(deadMachineImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - deadMachineImage.getHeight(), 20);
                break;
            case 10:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                graphics.drawImage(woodHeapImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - woodHeapImage.getHeight(), 20);
                break;
            case 11:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                graphics.drawImage(acidCaneImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - acidCaneImage.getHeight(), 20);
                break;
            case 12:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                graphics.drawImage(iceHeapImage, getInstance().tileWidth * col, getInstance().tileHeight * row + getInstance().tileHeight - iceHeapImage.getHeight(), 20);
                break;
            case 13:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                graphics.drawImage(heavySwitchOnImage, getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                break;
            case 14:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                graphics.drawImage(heavySwitchOffImage, getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                break;
            case 15:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                graphics.drawImage(normalSwitchOnImage, getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                break;
            case 16:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                graphics.drawImage(normalSwitchOffImage, getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                break;
            case 17:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                // Scans each GameScreen.spriteData row as {row, column} pairs for this cell. ++j
                // leaves j on the column index, so j / 2 is the pair number in tileData: a pair at
                // 2 and 3 gives 3 / 2 = 1. A flag of 0 draws the still entry frame; any other
                // value runs entryPlayer.
                boolean found = false;
                if (GameScreen.spriteData != null) {
                    for (int i = 0; i < GameScreen.spriteData.length; i++) {
                        for (int j = 0; j < GameScreen.spriteData[i].length; j++) {
                            // non-short-circuit & so the index always steps over the whole pair
                            if (row == GameScreen.spriteData[i][j] & col == GameScreen.spriteData[i][++j]) {
                                if (GameScreen.tileData[i][j / 2] == 0) {
                                    entryAnimation.draw(graphics, 0, getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                                } else {
                                    entryPlayer.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, 0, false);
                                }

                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            break;
                        }
                    }
                }
                break;
            case 18:
                if (variants[row][col] < grassImages.length && grassImages[variants[row][col]] != null) {
                    graphics.drawImage(grassImages[variants[row][col]], getInstance().tileWidth * col, getInstance().tileHeight * row, 20);
                }

                // Same pair lookup as the entry case. A non-zero flag plays exitPlayer only until
                // it reports finished, after which only the ground shows.
                found = false;
                if (GameScreen.spriteData != null) {
                    for (int i = 0; i < GameScreen.spriteData.length; i++) {
                        for (int j = 0; j < GameScreen.spriteData[i].length; j++) {
                            // non-short-circuit & so the index always steps over the whole pair
                            if (row == GameScreen.spriteData[i][j] & col == GameScreen.spriteData[i][++j]) {
                                if (GameScreen.tileData[i][j / 2] == 0) {
                                    exitAnimation.draw(graphics, 0, getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                                } else if (!exitPlayer.isFinished()) {
                                    exitPlayer.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, 0, false);
                                }

                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            break;
                        }
                    }
                }
                break;
            case 19:
                // Loops the conveyor strip, then adds end caps: frame 5 at the left end of a run
                // and frame 4 at the right end. A run's ends are found by checking whether the
                // neighbour holds the same code.
                escalatorXAnimation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, 0, true);
                if (this.getTile(row, (byte)(col - 1)) != 19) {
                    escalatorXAnimation.draw(graphics, 5, getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                }

                if (this.getTile(row, (byte)(col + 1)) != 19) {
                    // Right-aligned at the cell's right edge: column 3, tileWidth 32 and a
                    // 12-pixel frame give x = 96 + 32 - 12 = 116.
                    escalatorXAnimation.draw(graphics, 4, getInstance().tileWidth * col + getInstance().tileWidth - escalatorXAnimation.getFrameWidth(4), getInstance().tileHeight * row, 0);
                }
                break;
            case 20:
                // Vertical version: frame 0 caps the top of a run, where the cell above is not
                // code 20, and frame 1 caps the bottom.
                escalatorYAnimation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, 0, true);
                if (this.getTile((byte)(row - 1), col) != 20) {
                    escalatorYAnimation.draw(graphics, 0, getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                }

                if (this.getTile((byte)(row + 1), col) != 20) {
                    // The bottom cap ends at row * tileHeight + 2 * tileHeight, the bottom of the
                    // cell below: row 3, tileHeight 26 and a 30-pixel frame give y = 78 - 30 + 52
                    // = 100, ending at 130.
                    escalatorYAnimation.draw(graphics, 1, getInstance().tileWidth * col, getInstance().tileHeight * row - escalatorYAnimation.getFrameHeight(1) + (getInstance().tileHeight << 1), 0);
                }
                break;
            case 21:
                // Same strip and caps as code 19, but the looped strip starts one tile to the
                // right and passes 2 rather than 0 as its second-to-last argument.
                escalatorXAnimation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col + getInstance().tileWidth, getInstance().tileHeight * row, 2, true);
                if (this.getTile(row, (byte)(col - 1)) != 21) {
                    escalatorXAnimation.draw(graphics, 5, getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                }

                if (this.getTile(row, (byte)(col + 1)) != 21) {
                    escalatorXAnimation.draw(graphics, 4, getInstance().tileWidth * col + getInstance().tileWidth - escalatorXAnimation.getFrameWidth(4), getInstance().tileHeight * row, 0);
                }
                break;
            case 22:
                // Same as code 20, with the looped strip moved one tile right and one tile down
                // and 3 passed as its second-to-last argument.
                escalatorYAnimation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col + getInstance().tileWidth, getInstance().tileHeight * row + getInstance().tileHeight, 3, true);
                if (this.getTile((byte)(row - 1), col) != 22) {
                    escalatorYAnimation.draw(graphics, 0, getInstance().tileWidth * col, getInstance().tileHeight * row, 0);
                }

                if (this.getTile((byte)(row + 1), col) != 22) {
                    escalatorYAnimation.draw(graphics, 1, getInstance().tileWidth * col, getInstance().tileHeight * row - escalatorYAnimation.getFrameHeight(1) + (getInstance().tileHeight << 1), 0);
                }
        }

    }

    /**
     * Picks the briefcase animation by GameCanvas.worldNumber 1 to 4; any other value, or an
     * animation not loaded, draws nothing. Both offsets come from frame 0's width: a 24-pixel
     * frame moves the drawing 4 pixels right and 6 pixels up.
     */
    private void drawBriefcase(Graphics graphics, int row, int col) {
        switch (GameCanvas.worldNumber) {
            case 1:
                if (briefcase1Animation != null) {
                    briefcase1Animation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col + briefcase1Animation.getFrameWidth(0) / 6, getInstance().tileHeight * row - briefcase1Animation.getFrameWidth(0) / 4, 0, true);
                }
                break;
            case 2:
                if (briefcase2Animation != null) {
                    briefcase2Animation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col + briefcase2Animation.getFrameWidth(0) / 6, getInstance().tileHeight * row - briefcase2Animation.getFrameWidth(0) / 4, 0, true);
                }
                break;
            case 3:
                if (briefcase3Animation != null) {
                    briefcase3Animation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col + briefcase3Animation.getFrameWidth(0) / 6, getInstance().tileHeight * row - briefcase3Animation.getFrameWidth(0) / 4, 0, true);
                }
                break;
            case 4:
                if (briefcase4Animation != null) {
                    briefcase4Animation.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col + briefcase4Animation.getFrameWidth(0) / 6, getInstance().tileHeight * row - briefcase4Animation.getFrameWidth(0) / 4, 0, true);
                }
        }

    }

    /**
     * Advances entryPlayer; does nothing before loadTileImages creates it or after
     * unloadResources.
     */
    public final void updateEntryAnimation() {
        if (entryPlayer != null) {
            entryPlayer.update();
        }
    }

    /**
     * Draws the entry or exit effect player until it reports finished. Then it calls update on
     * that player and clears the matching pending flag, which stops drawTileTop from calling here
     * for that cell.
     */
    private void drawPortalEffect(Graphics graphics, int row, int col, boolean entry) {
        if (entry) {
            if (!entryEffectPlayer.isFinished()) {
                entryEffectPlayer.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, false);
            } else {
                entryEffectPlayer.update();
                entryPending = false;
            }
        } else if (!exitEffectPlayer.isFinished()) {
            exitEffectPlayer.draw(graphics, 0, System.currentTimeMillis(), getInstance().tileWidth * col, getInstance().tileHeight * row, false);
        } else {
            exitEffectPlayer.update();
            exitPending = false;
        }

    }

    /**
     * Returns the stored row count and recomputes it from grid only while it holds -1.
     */
    public final int getRowCount() {
        if (rowCount == -1 && grid != null) {
            rowCount = grid.length;
        }

        return rowCount;
    }

    /**
     * Same as getRowCount, taking the width of the first row for every row.
     */
    public final int getColumnCount() {
        if (columnCount == -1 && grid != null) {
            columnCount = grid[0].length;
        }

        return columnCount;
    }

    public final byte getTileWidth() {
        return tileWidth;
    }

    public final byte getTileHeight() {
        return tileHeight;
    }

    public final byte getOffsetX() {
        return offsetX;
    }

    public final byte getOffsetY() {
        return offsetY;
    }

    /**
     * Parses and installs a level only when no grid is held; call clearLevel first to load another
     * one. The path uses one-based numbers, so world 0 with index 9 reads
     * levels/theme1/level10.dat, and only the first string from loadStrings is used.
     */
    public final void loadLevel(int levelIndex) {
        byte[][] grids = null;
        if (grid == null) {
            String levelData = GameCanvas.loadStrings("levels/theme" + (GameCanvas.world + 1) + "/level" + (levelIndex + 1) + ".dat")[0];

            // Rows are split on '|' and cells on ','; "1,8|0,2" gives a 2 by 2 grid. Every row is
            // stored into an array sized from the first row's cell count.
            String[] rows = GameCanvas.split(levelData, '|');

            for (int i = 0; i < rows.length; i++) {
                String[] cols = GameCanvas.split(rows[i], ',');

                if (grids == null) {
                    grids = new byte[rows.length][cols.length];
                }

                for (int j = 0; j < cols.length; j++) {
                    grids[i][j] = (byte) Integer.parseInt(cols[j]);
                    // Each row is echoed to standard output as it is parsed.
                    System.out.print(" " + grids[i][j]);
                }
                System.out.println();
            }

            grid = grids;

            if (grid != null) {
                // findTile returns {column, row} of the first code-8 cell in row-major order; a
                // code 8 at row 4, column 6 gives offsetX 7 and offsetY 5.
                int[] start = findTile(grid, 8);
                // The three position lists also reset every crumble timer, flip countdown and gate
                // flag for the new level.
                this.setCrumbleTiles(findTilePositions(grid, 7));
                this.setFlipTiles(findTilePositions(grid, 2));
                this.setGateTiles(findTilePositions(grid, 4));
                this.offsetX = (byte) (start[0] + 1);
                this.offsetY = (byte) (start[1] + 1);
                this.tileWidth = 32;
                this.tileHeight = 26;
                this.rowCount = (byte) grid.length;
                this.columnCount = (byte) grid[0].length;
            }

            // Must come after grid is assigned, because the variant table is sized from grid.
            loadTileImages();

            // some levels start with particular gates assigned to type 1
            switch ((byte) levelIndex) {
                // Levels not listed here keep every gate in group 0.
                case 0:
                default:
                    return;
                case 1:
                    return;
                case 2:
                    return;
                case 3:
                    return;
                case 4:
                    return;
                case 5:
                    return;
                case 6:
                    return;
                case 7:
                    return;
                case 8:
                    return;
                case 9:
                    // The indices count code-4 cells in the row-major order that findTilePositions
                    // returns, so changing a level file's gate layout changes which gates these
                    // lines move to group 1.
                    if (gateTypes != null) {
                        gateTypes[5] = 1;
                        gateTypes[6] = 1;
                        gateTypes[11] = 1;
                        gateTypes[12] = 1;
                        gateTypes[13] = 1;
                        gateTypes[14] = 1;
                        gateTypes[15] = 1;
                        gateTypes[18] = 1;
                        gateTypes[27] = 1;
                        gateTypes[28] = 1;
                        gateTypes[29] = 1;
                        gateTypes[30] = 1;
                        gateTypes[31] = 1;
                    }
                    return;
                case 14:
                    return;
                case 16:
                    if (gateTypes != null) {
                        gateTypes[2] = 1;
                        gateTypes[3] = 1;
                        gateTypes[6] = 1;
                        gateTypes[7] = 1;
                    }
                    return;
                case 19:
                    if (gateTypes != null) {
                        gateTypes[4] = 1;
                        gateTypes[5] = 1;
                    }
                    return;
                case 20:
                    if (gateTypes != null) {
                        gateTypes[4] = 1;
                        gateTypes[5] = 1;
                    }
                    return;
                case 31:
                    return;
                case 32:
                    if (gateTypes != null) {
                        gateTypes[1] = 1;
                        gateTypes[4] = 1;
                        gateTypes[5] = 1;
                    }
                    return;
                case 35:
                    if (gateTypes != null) {
                        gateTypes[1] = 1;
                        gateTypes[2] = 1;
                    }
                    return;
                case 39:
                    if (gateTypes != null) {
                        gateTypes[0] = 1;
                        gateTypes[2] = 1;
                    }
            }
        }
    }

    /**
     * Drops only grid, so the next loadLevel reads a file again. Tile state arrays and images stay
     * until they are replaced.
     */
    public final void clearLevel() {
        grid = null;
    }

    public final byte[][] getGrid() {
        return grid;
    }

    /**
     * Bounds-checked read. Any cell outside the grid, and any cell when no level is loaded, reads
     * as 0, and the neighbour tests in drawTile rely on this at the grid's edges.
     */
    public final byte getTile(byte row, byte col) {
        if (grid != null && row < this.getRowCount() && row >= 0 && col < this.getColumnCount() && col >= 0) {
            return grid[row][col];
        } else {
            return 0;
        }
    }

    /**
     * Unchecked write; updateCrumbleTimers uses it to turn a finished crumble cell into code 0.
     */
    public final void setTile(byte row, byte col, byte tile) {
        grid[row][col] = tile;
    }

    public final boolean isTile(byte row, byte col, byte tile) {
        boolean result = false;
        if (getTile(row, col) == tile) {
            result = true;
        }

        return result;
    }

    /**
     * True for codes 9 to 12. The non-short-circuit | evaluates all four lookups, which does not
     * change the result.
     */
    public final boolean isOnHeap(byte row, byte col) {
        boolean result = false;
        if (this.isTile(row, col, (byte)11) | this.isTile(row, col, (byte)9) | this.isTile(row, col, (byte)12) | this.isTile(row, col, (byte)10)) {
            result = true;
        }

        return result;
    }

    /**
     * True if either of the two cells holds code 20.
     */
    public final boolean isOnEscalatorY(byte row1, byte col1, byte row2, byte col2) {
        boolean result = false;
        if (this.isTile(row1, col1, (byte)20) || this.isTile(row2, col2, (byte)20)) {
            result = true;
        }

        return result;
    }

    public final boolean isOnEscalatorX(byte row1, byte col1, byte row2, byte col2) {
        boolean result = false;
        if (this.isTile(row1, col1, (byte)19) || this.isTile(row2, col2, (byte)19)) {
            result = true;
        }

        return result;
    }

    /**
     * On one row both cells must hold code 22; on different rows one is enough. Cells (4,2) and
     * (4,3) with only (4,2) coded 22 give false, while (4,2) and (5,2) give true.
     */
    public final boolean isOnReverseEscalatorY(byte row1, byte col1, byte row2, byte col2) {
        boolean result = false;
        if (row1 == row2 && this.isTile(row1, col1, (byte)22) && this.isTile(row2, col2, (byte)22) || row1 != row2 && (this.isTile(row1, col1, (byte)22) || this.isTile(row2, col2, (byte)22))) {
            result = true;
        }

        return result;
    }

    public final boolean isOnReverseEscalatorX(byte row1, byte col1, byte row2, byte col2) {
        boolean result = false;
        if (this.isTile(row1, col1, (byte)21) || this.isTile(row2, col2, (byte)21)) {
            result = true;
        }

        return result;
    }

    /**
     * Acts only when both spy cells coincide. While the spy is stalled or GameScreen.moving is
     * set, a cell matching a pair moves the spy onto the following pair. Otherwise, arriving at a
     * row's second pair starts the exit effect and sets tileData[i][1], which is cleared once
     * exitPlayer finishes.
     */
    public final void triggerTeleports(byte row1, byte col1, byte row2, byte col2) {
        if (!isSamePosition(row1, col1, row2, col2)) {
            return;
        }

        boolean found = false;
        if (GameScreen.spriteData != null) {
            for (int i = 0; i < GameScreen.spriteData.length; i++) {
                if (SpyActor.getInstance().stalledFlag || GameScreen.moving) {
                    // Stops two short of the end so that the destination pair read by the two ++j
                    // below always exists; with a 4-entry row only the pair at 0 and 1 is tested.
                    for (int j = 0; j < GameScreen.spriteData[i].length - 2; j++) {
                        // non-short-circuit & so the index always steps over the whole pair
                        if (row1 == GameScreen.spriteData[i][j] & col1 == GameScreen.spriteData[i][++j]) {
                            SpyActor.getInstance().stalledFlag = false;
                            entryPending = true;
                            entryRow = SpyActor.getInstance().cellY[0];
                            entryColumn = SpyActor.getInstance().cellX[0];
                            // j sits on the source column here, so j / 2 is the source pair's
                            // number: 1 / 2 = 0.
                            GameScreen.tileData[i][j / 2] = 0;
                            // The two ++j read the next pair, the destination, and both spy cells
                            // collapse onto it before updatePixelBounds is called.
                            SpyActor.getInstance().cellY[0] = GameScreen.spriteData[i][++j];
                            SpyActor.getInstance().cellX[0] = GameScreen.spriteData[i][++j];
                            SpyActor.getInstance().cellY[1] = SpyActor.getInstance().cellY[0];
                            SpyActor.getInstance().cellX[1] = SpyActor.getInstance().cellX[0];
                            SpyActor.getInstance().updatePixelBounds();
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        break;
                    }
                } else {
                    // exitPending blocks a second start. The next test repeats these conditions,
                    // so the flag becomes 1 in the same call that starts the effect.
                    if (!exitPending && SpyActor.getInstance().cellY[0] == GameScreen.spriteData[i][2] && SpyActor.getInstance().cellX[0] == GameScreen.spriteData[i][3] && GameScreen.tileData[i][1] == 0) {
                        exitPending = true;
                        exitRow = SpyActor.getInstance().cellY[0];
                        exitColumn = SpyActor.getInstance().cellX[0];
                    }

                    if (exitPending && SpyActor.getInstance().cellY[0] == GameScreen.spriteData[i][2] && SpyActor.getInstance().cellX[0] == GameScreen.spriteData[i][3] && GameScreen.tileData[i][1] == 0) {
                        GameScreen.tileData[i][1] = 1;
                    }

                    // Only after exitPlayer reports finished does the flag return to 0, with
                    // update called on the player and stalledFlag set.
                    if (exitPlayer.isFinished() && GameScreen.tileData[i][1] == 1) {
                        GameScreen.tileData[i][1] = 0;
                        exitPlayer.update();
                        SpyActor.getInstance().stalledFlag = true;
                    }
                }
            }
        }
    }

    /**
     * Handles contact with code-7 cells, checking every crumble entry against both spy cells. The
     * first contact starts that tile's countdown. At timer 20 or less, contact clears stalledFlag
     * and sets GameScreen.waitingInput, and contact at timer 0 calls loseLife.
     */
    public final void triggerCrumble(byte row1, byte col1, byte row2, byte col2) {
        if (this.isTile(row1, col1, (byte)7) || this.isTile(row2, col2, (byte)7)) {
            int count = crumbleTiles.length;

            for (int i = 0; i < count; i++) {
                if (crumbleTiles[i][0] == row1 && crumbleTiles[i][1] == col1 || crumbleTiles[i][0] == row2 && crumbleTiles[i][1] == col2) {
                    if (!crumbling[i]) {
                        crumbling[i] = true;
                    } else {
                        // Timer 0 means the tile's countdown is over; loseLife is called and no
                        // further entries are checked.
                        if (crumbleTimers[i] == 0) {
                            GameScreen.loseLife();
                            return;
                        }

                        // From 20 down, the same threshold at which drawTile switches to the
                        // stepped countdown frames.
                        if (crumbleTimers[i] <= 20) {
                            SpyActor.getInstance().stalledFlag = false;
                            GameScreen.waitingInput = true;
                        }
                    }
                }
            }
        }

    }

    /**
     * Advances every started crumble by one tick. Starting from 50, the frame rises to 1 at 20 and
     * again at 15, 10 and 5. At 0 the cell becomes code 0 and its flag clears, so 50 ticks pass
     * between first contact and removal. Needs a loaded level, because crumbling is created by
     * loadLevel.
     */
    public final void updateCrumbleTimers() {
        int count = crumbling.length;

        for (int i = 0; i < count; i++) {
            if (crumbling[i]) {
                if (crumbleTimers[i] > 0) {
                    crumbleTimers[i]--;
                    if (crumbleTimers[i] <= 20 && crumbleTimers[i] % 5 == 0) {
                        crumbleFrames[i]++;
                    }
                }

                if (crumbleTimers[i] == 0) {
                    crumbling[i] = false;
                    this.setTile(crumbleTiles[i][0], crumbleTiles[i][1], (byte)0);
                }
            }
        }

    }

    /**
     * Acts only when both spy cells are the same code-2 cell, and every such call sets
     * GameScreen.waitingInput. The first call on a tile starts it, and each later call uses one of
     * its 30 countdown steps. After that every call loses a life: with the start plus 30
     * decrements, the 32nd call is the first to call loseLife.
     */
    public final void triggerFlip(byte row1, byte col1, byte row2, byte col2) {
        if (this.isTile(row1, col1, (byte)2) || this.isTile(row2, col2, (byte)2)) {
            if (row1 == row2 && col1 == col2) {
                GameScreen.waitingInput = true;
                int count = flipTiles.length;

                for (int i = 0; i < count; i++) {
                    int length = flipTiles[i].length;

                    for (int j = 0; j < length; j++) {
                        if (row1 == flipTiles[i][j++] && col1 == flipTiles[i][j]) {
                            if (!flipStarted[i]) {
                                flipStarted[i] = true;
                                // Breaks only the pair loop, so a starting call never also spends
                                // a countdown step.
                                break;
                            }

                            if (flipCountdown[i] > 0) {
                                --flipCountdown[i];
                            } else {
                                GameScreen.loseLife();
                            }
                        }
                    }
                }

            }
        }
    }

    public static boolean isSamePosition(byte row1, byte col1, byte row2, byte col2) {
        if (row1 == row2 && col1 == col2) {
            return true;
        }

        return false;
    }

    /**
     * Row-major scan that returns {column, row} of the first match, the reverse of the order in
     * findTilePositions' entries; null when the code is absent.
     */
    private static int[] findTile(byte[][] tiles, int tile) {
        int[] position = new int[]{-1, -1};

        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                if (tiles[row][col] == tile) {
                    position[0] = col;
                    position[1] = row;
                    return position;
                }
            }
        }

        return null;
    }

    /**
     * Collects, in row-major order, every cell holding the code as decimal strings in a Vector,
     * column first and then row, and then repacks them into bytes. No match gives a zero-length
     * array, so the per-tile loops in this class do nothing for that code.
     */
    private static byte[][] findTilePositions(byte[][] tiles, int tile) {
        Vector found = new Vector();

        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                if (tiles[row][col] == tile) {
                    found.addElement("" + col);
                    found.addElement("" + row);
                }
            }
        }

        // each entry holds {row, column}
        byte[][] positions = new byte[found.size() / 2][2];
        // next walks the Vector two strings at a time: the column string goes to [1] and the row
        // string to [0].
        int next = 0;
        int count = positions.length;

        for (int i = 0; i < count; i++) {
            positions[i][1] = (byte)Integer.parseInt((String)found.elementAt(next++));
            positions[i][0] = (byte)Integer.parseInt((String)found.elementAt(next++));
        }

        found.removeAllElements();
        return positions;
    }

    /**
     * Every crumble tile starts idle, with 50 ticks and frame 0; this runs on each level load, so
     * no state carries over between levels.
     */
    private void setCrumbleTiles(byte[][] tiles) {
        crumbleTiles = tiles;
        crumbleTimers = new byte[crumbleTiles.length];
        int count = crumbleTimers.length;

        for (int i = 0; i < count; i++) {
            crumbleTimers[i] = 50;
        }

        crumbleFrames = new byte[crumbleTiles.length];
        count = crumbleFrames.length;

        for (int i = 0; i < count; i++) {
            crumbleFrames[i] = 0;
        }

        crumbling = new boolean[crumbleTiles.length];
        count = crumbling.length;

        for (int i = 0; i < count; i++) {
            crumbling[i] = false;
        }

    }

    /**
     * Zero when no level has set the crumble list.
     */
    private int getCrumbleCount() {
        int count = 0;
        if (crumbleTiles != null) {
            count = crumbleTiles.length;
        }

        return count;
    }

    /**
     * True only when there is at least one crumble tile and every timer has reached 0; a level
     * with none gives false.
     */
    public final boolean isAllCrumbled() {
        if (this.getCrumbleCount() != 0) {
            int total = this.getCrumbleCount();
            int crumbled = 0;
            if (crumbleTimers != null) {
                for (int i = 0; i < crumbleTimers.length; i++) {
                    if (crumbleTimers[i] == 0) {
                        crumbled++;
                    }
                }
            }

            if (total == crumbled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every flip tile starts unstarted with 30 countdown steps.
     */
    private void setFlipTiles(byte[][] tiles) {
        flipTiles = tiles;
        flipStarted = new boolean[flipTiles.length];
        int count = flipStarted.length;

        for (int i = 0; i < count; i++) {
            flipStarted[i] = false;
        }

        flipCountdown = new byte[flipTiles.length];
        count = flipCountdown.length;

        for (int i = 0; i < count; i++) {
            flipCountdown[i] = 30;
        }

    }

    /**
     * Every gate starts open in group 0; loadLevel then moves chosen gates of some levels to group
     * 1.
     */
    private void setGateTiles(byte[][] tiles) {
        gateTiles = tiles;
        bridgeOpen = new boolean[gateTiles.length];
        int count = bridgeOpen.length;

        for (int i = 0; i < count; i++) {
            bridgeOpen[i] = true;
        }

        gateTypes = new byte[gateTiles.length];
        count = gateTypes.length;

        for (int i = 0; i < count; i++) {
            gateTypes[i] = 0;
        }

    }
}
