/*
 * Runs one level of a grid puzzle on a 240x320 canvas: a rendering thread in run() loops while
 * running, handles the intro sub-state (1) and then, in sub-state 2, moves the camera, consumes
 * the last key press, ticks gate and animation counters and restarts the level after a death
 * animation. paint draws the background, map layers, deposits, obstacles, one player animation,
 * arrange-mode arrows, a shortcut timer bar and the HUD, all shifted by camera_x/camera_y.
 * updateGame applies the per-frame rules: shortcut countdowns, the win on tile 8, escalator
 * slides, teleports, hazards and falls. keyPressed and pointerPressed only store a keyAction code
 * that checkInput acts on later. Most state is static and is read and written together with the
 * TileMap, ObstacleManager and SpyActor singletons.
 */
package z.playw.spy.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Animation;
import unnamed.SoundManager;
import unnamed.SoundPlayer;

/**
 * Because new Thread(this) takes this instance, the canvas is its own Runnable. frameDelay,
 * suspended, flush, currentLevel and texts are used here without being declared in this class.
 */
public final class GameScreen extends GameCanvas {

    /**
     * Holds the latest rendering thread only so it can be started; the loop in run() ends when
     * running becomes false, not when this field is cleared.
     */
    static Thread thread;
    /**
     * Arrow images used in arrange mode: index 0 is drawn at the left edge, 1 at the top, 2 at the
     * right and 3 at the bottom.
     */
    public Image[] roomTexture = null;
    /**
     * -1 means no pending action; 0 left, 1 right, 2 up, 3 down, 4 fire. checkInput and the intro
     * branch of run() set it back to -1 after reading it, so a second press before the next frame
     * overwrites the first.
     */
    public byte keyAction = -1;

    /*-------- Level Collision Data --------*/
    public static byte[][] exitPositions, extraPositions, shortcutSlots, crushTargets;
    /**
     * Both arrays run parallel to objectState: shortcutActive[i] is 1 while shortcut i is open,
     * and crateTypes[i] is the tile value written into its target cells.
     */
    public static byte[] shortcutActive, crateTypes;
    /**
     * Set to 500 by a pressed plate and decremented once per updateGame frame while the camera is
     * still. The timer bar is objectState[i] / 8 pixels wide, so a full 500 gives 62 pixels, the
     * width of the bar's frame.
     */
    public static int[] objectState; // remaining time of each opened shortcut
    /**
     * depositPositions holds (column, row) pairs, overwritten with (-1, -1) once collected.
     * powerDepositOpenOrNot[k] picks the sprite for deposit k: 0 deposit, 1 trap, 2 door.
     */
    public static byte[] powerDepositOpenOrNot, depositPositions;
    public static String[] angryBotTargets;
    /**
     * Only responsePoints[0] is read here, as a (row, column) cell that sets realestateOccuped
     * when deposits are enabled.
     */
    public static byte[][] responsePoints;
    /**
     * (column, row) pairs drawn with powerDepositImage, 10 pixels below the top of their cell.
     */
    public static byte[] powerDeposits;
    /**
     * Three entries; each selects the rule that saveProgress checks for one of the level's three
     * tasks.
     */
    public static byte[] winConditions;
    /*-----*/

    private static byte collectedCount = 0;
    /**
     * Cycles 0 to angleCount - 1, so 0 to 6 with the default of 7, one step every 10 ticks of
     * timeForAction.
     */
    public byte angle = 0;
    private byte angleCount = 7;

    /**
     * Last camera step taken by updateCamera: +3, -3 or 0, and -1 until the first step.
     */
    public int sx0 = -1, sy0 = -1;

    /**
     * camera_x/camera_y are the offsets given to g.translate, so a camera_x of 120 minus a world x
     * puts that x at the centre of the 240-pixel width (160 does the same for the 320-pixel
     * height). playerLife counts lives lost, not lives left, and stepsTaken counts accepted
     * direction keys.
     */
    public static int levelIndex = 0, camera_x = -1, camera_y = -1, objectTargetX = -1, objectTargetY = -1, stepsTaken = -1, playerLife = 0;

    /**
     * Toggled by fire. While it is on, direction keys pan the camera instead of moving the player,
     * and updateGame returns right after flushing.
     */
    public static boolean arrangeMode = false;
    /**
     * Pan flags set by checkInput in arrange mode; updateCamera moves 3 pixels per frame for each
     * flag that is set, until stopPanning clears them.
     */
    public boolean toLeft = false;
    public boolean toRight = false;
    public boolean toUp = false;
    public boolean toDown = false;

    /**
     * While false, paint draws nothing and run() skips the gameplay branch; resetLevel turns it
     * off for the duration of a reset.
     */
    public static boolean gameActive = false;
    public boolean goesUp = false;
    public boolean goesDown = false;
    /**
     * While true and not in arrange mode, checkInput drops every key except fire.
     */
    public static boolean activa = false;
    public static boolean running = true;
    /**
     * True while the camera has not reached its target. Meanwhile paint draws the whole map rather
     * than a window around the player, and updateGame pauses the shortcut countdowns.
     */
    public static boolean scrolling = false;
    /**
     * Set when a plate opens a shortcut: the camera pans to the changed cells, input is dropped,
     * and updateGame clears the flag after holding the view for cameraHoldFrames frames.
     */
    public static boolean arrangingObject = false;
    /**
     * Set together with arrangingObject but cleared only when the follow camera settles again, so
     * input and ObstacleManager updates stay blocked until the view is back on the player.
     */
    public static boolean objectTargetFlag = false;
    /**
     * Set when the intro or story ends; when the follow camera first settles, it locks the player
     * and restarts the appear animation.
     */
    private boolean recenter = false;
    /**
     * Set by loseLife; run() restarts the level once SpyActor.diePlayer has finished.
     */
    public static boolean dying = false;
    private ObstacleManager obstacles = null;
    public SpyActor player;
    /**
     * Set once the player stands on responsePoints[0]; only the first-load path of setLevel clears
     * it.
     */
    public static boolean realestateOccuped = false;

    public Image powerDepositImage = null;
    public Animation powerDepositSprite, trapSprite, doorSprite, backgroundSprite;

    public static boolean showingStory = false;
    public static byte[][] spriteData, tileData; // teleports: {entry row, entry column, exit row, exit column}, their two states
    /**
     * hintPending turns true when the player stands on the level's checkpoint tile and is cleared
     * at each setLevel.
     */
    public static boolean waitingInput = false, hintPending = false, moving = false;
    /**
     * Running totals of camera steps, set back to 0 whenever their size exceeds the map's row or
     * column count.
     */
    private byte dx = 0, dy = 0;

    /**
     * Pan limits for arrange mode: the camera never goes below -maxX horizontally or -maxY
     * vertically.
     */
    public int maxX, maxY;

    /**
     * Tick counters that go 1..120 repeatedly, advancing once per gameplay frame outside arrange
     * mode. Because they start 30 apart, gate 0 toggles at frames 0, 60, 120, and gate 1 (toggled
     * when panelRevealTime reaches 60 or 120) toggles at frames 30, 90, 150.
     */
    private static byte timeForAction = 0, panelRevealTime = 30;

    /**
     * Set when the win animation ends; saveProgress does nothing until then.
     */
    public static boolean levelEnd = false;
    /**
     * Set when the player stands fully on tile 8. It blocks input and selects the second appear
     * animation, and updateGame finishes the level once that animation ends.
     */
    private static boolean winning = false;

    /* Initialization of the level */
    public final void setLevel(byte level, boolean checkPoint) {
        // On the first call, when gameActive is false, builds the ObstacleManager, takes the
        // SpyActor, loads the level's data and resets the map and player. Later calls skip that
        // and only clear the counters and start a fresh rendering thread.
        levelIndex = level;
        hintPending = false; // a level starts without its checkpoint reached
        // checkpoint() is not -1 only on levels 31 and 39, the ones whose checkpoint tile paint
        // draws.
        if (checkpoint() != -1) ImageCache.loadGameplayTiles();
        if (!gameActive) {
            this.obstacles = ObstacleManager.create(this);
            this.player = SpyActor.getInstance();
            obstacles.loadLevelData(levelIndex); // the level's objectives, switches, teleports and collectables
            realestateOccuped = false;
            // gameActive is still false here, so resetLevel runs before paint or run() can see the
            // new level.
            resetLevel();
        }
        player.stalledFlag = false;
        gameActive = true;
        playerLife = 0;
        collectedCount = 0;
        stepsTaken = 0;
        // Every call creates and starts another thread that runs this canvas's run().
        startRenderingThread();
    }

    /* the level's checkpoint in LevelData.hintSpawnX/Y, -1 when it has none */
    private static int checkpoint() {
        // Maps level 31 to index 0 and level 39 to index 1 in LevelData.hintSpawnX/hintSpawnY;
        // every other level gives -1.
        return levelIndex == 31 ? 0 : levelIndex == 39 ? 1 : -1;
    }

    public final void startRenderingThread() {
        // Must be set before start(), because the new thread's loop exits as soon as it reads
        // false.
        running = true;
        thread = null;
        thread = new Thread(this);
        thread.start();
    }

    public static void stopRenderingThread() {
        // Only asks the loop to end; the thread finishes its current pass and is not waited for.
        running = false;
        thread = null;
    }

    public final void leaveLevel(boolean isMute) {
        if (this.obstacles != null) {
            // Does nothing until setLevel has created the ObstacleManager.
            ObstacleManager.leaveLevel(isMute);
        }
    }

    /*Level Reset*/
    private static void resetLevel() {
        // Clears gameActive during the reset so the rendering thread draws and updates nothing
        // halfway through. The map is reloaded whenever the camera is away from (0, 0), including
        // the initial -1 values. Because the camera is then set to (0, 0), a second reset with no
        // camera movement in between keeps the current map.
        gameActive = false;
        /* Clearing the level data */
        if (camera_x != 0 || camera_y != 0) {
            TileMap.getInstance().clearLevel();
            TileMap.getInstance().loadLevel(levelIndex);
            ObstacleManager.reload(levelIndex);
            ObstacleManager.instance.loadLevelData(levelIndex);
            collectedCount = 0;
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                System.out.println("Exception : " + e);
            }
        }
        // Closes every shortcut. This indexes shortcutActive with objectState's indices, so
        // shortcutActive must be at least as long.
        if (objectState != null) {
            for (byte i = 0; i < objectState.length; i++) {
                objectState[i] = 0;
                shortcutActive[i] = 0;
            }
        }
        camera_x = 0;
        camera_y = 0;
        arrangeMode = false;
        levelEnd = false;
        gameActive = true;
        arrangingObject = false;
        activa = false;
        timeForAction = 0;
        panelRevealTime = 30;
        objectTargetX = -1;
        objectTargetY = -1;
        winning = false;
        dying = false;
        // stalledFlag true lets checkInput accept keys again; the four slide flags are cleared
        // before spawn() places the player.
        SpyActor.getInstance().stalledFlag = true;
        SpyActor.getInstance().setSlideB(false);
        SpyActor.getInstance().setSlideD(false);
        SpyActor.getInstance().setSlideC(false);
        SpyActor.getInstance().setSlideA(false);
        SpyActor.getInstance().spawn();
        // Rewinds both animations so the next appear or death plays from its first frame.
        SpyActor.appearPlayer.reset();
        SpyActor.diePlayer.reset();
    }

    /* Canvas Animate  Draw */
    public final void paint(Graphics g) {
        // Draws back to front: background, map tiles, deposits, the checkpoint tile, lower deposit
        // pass, obstacles, one player animation, obstacles again, upper deposit pass, tile tops,
        // arrange arrows, the timer bar and the HUD.
        if (!gameActive) return;

        // The story page replaces the whole frame, so no map is drawn under it.
        if (showingStory) {
            GameScreen2.paintPage(g, GameCanvas.texts[LevelSelect.altTextKey].toCharArray());
            return;
        }
        // MIDP translate adds to the current origin, so sx/sy then give the world position of the
        // screen's top-left corner.
        g.translate(camera_x, camera_y);
        int sx = -g.getTranslateX();
        int sy = -g.getTranslateY();
        /* Drawing background texture */
        if (backgroundSprite != null) {
            byte tw = TileMap.getInstance().getTileWidth();
            byte th = TileMap.getInstance().getTileHeight();
            // Fills a 240x320 screen plus a margin: columns from -1 and rows from -2 up to one
            // extra tile past each edge.
            for (int y = -2; y * th < th + 320; y++) {
                for (int x = -1; x * tw < tw + 240; x++) {
                    backgroundSprite.draw(g, 0, System.currentTimeMillis(), sx + x * tw, sy + y * th, 0, true);
                }
            }
        }

        // The player covers two cells, (cellY[0], cellX[0]) and (cellY[1], cellX[1]); minRow and
        // minColumn take the smaller coordinate of each.
        int minRow = (player.cellY[1] > player.cellY[0]) ? player.cellY[0] : player.cellY[1];
        int minColumn = (player.cellX[1] > player.cellX[0]) ? player.cellX[0] : player.cellX[1];
        if (TileMap.getInstance().getGrid() != null) {
            for (int j = minRow - 10; j < minRow + 10; j++) {
                for (int x = minColumn - 7; x < minColumn + 7; x++) {
                    if (getTileAt(j, x) == 0) {
                        continue;
                    }
                    TileMap.getInstance().getTile((byte) j, (byte) x);
                }
            }
        }

        // When the camera may be away from the player (arrange mode, scrolling, panning to a
        // shortcut or any slide), every non-empty cell is drawn. Otherwise only rows
        // minRow-10..minRow+9 and columns minColumn-7..minColumn+6 are drawn, so with minRow 12
        // that is rows 2 to 21.
        if (arrangeMode ||
            scrolling ||
            arrangingObject ||
            player.isSlideA() ||
            player.isSlideC() ||
            player.isSlideB() ||
            player.isSlideD()) {
            if (TileMap.getInstance().getGrid() != null) {
                for (int r = 0; r < TileMap.getInstance().getRowCount(); r++) {
                    for (int c = 0; c < TileMap.getInstance().getColumnCount(); c++) {
                        if (getTileAt(r, c) == 0) {
                            continue;
                        }
                        TileMap.getInstance().drawTile(g, (byte) r, (byte) c);
                    }
                }
            }
        } else {
            if (TileMap.getInstance().getGrid() != null) {
                for (int r = (minRow - 10); r < minRow + 10; r++) {
                    for (int c = minColumn - 7; c < (minColumn + 7); c++) {
                        if (getTileAt(r, c) == 0) {
                            continue;
                        }
                        TileMap.getInstance().drawTile(g, (byte) r, (byte) c);
                    }
                }
            }
        }

        /* Drawing power deposits */
        if (ObstacleManager.depositsEnabled) {
            if (powerDeposits != null && powerDepositImage != null) {
                int l = powerDeposits.length;
                for (int i = 0; i < l; i++) {
                    // The inner i++ reads the column and the loop's i++ moves past the row, so
                    // each pass draws one pair.
                    g.drawImage(powerDepositImage, (TileMap.getInstance().getTileWidth()) * powerDeposits[i++], (TileMap.getInstance().getTileHeight()) * powerDeposits[i] + 10, 20);
                }
            }
        }

        /* Drawing the checkpoint */
        int cp = checkpoint();
        // The checkpoint is drawn at column hintSpawnX[cp] and row hintSpawnY[cp]; anchor 20 is
        // TOP|LEFT.
        if (cp != -1) {
            g.drawImage(ImageCache.checkpointTile, TileMap.getInstance().getTileWidth() * LevelData.hintSpawnX[cp], TileMap.getInstance().getTileHeight() * LevelData.hintSpawnY[cp], 20);
        }

        // Lower pass: every uncollected deposit, drawn before the obstacles and the player.
        drawSprites(g, false);

        ObstacleManager.instance.render(g, false);

        /*--------Players Animations Draw------------- */
        if (player.turning) {
            // At most one player animation is drawn per frame, picked in the order turning, dying,
            // winning, then the stalled states.
            if (player.pendingTurn != -1)
                SpyActor.inbetweenAnim.draw(g, player.pendingTurn, player.getDepthX(), player.getDepthY(), 0);
        } else if (dying) {
            if (!SpyActor.diePlayer.isFinished()) {
                SpyActor.diePlayer.draw(g, 0, System.currentTimeMillis(), playerScreenX(), playerScreenY(), 0, false);
            }
        } else if (winning) {
            if (!SpyActor.appearPlayer.isFinished()) {
                // Winning plays the appear animation with 1 where the respawn plays it with 0.
                SpyActor.appearPlayer.draw(g, 1, System.currentTimeMillis(), playerScreenX(), playerScreenY(), 0, false);
            }
        } else if (player.stalledFlag) {
            // A locked player plays the appear animation; on the frame it finishes, the animation
            // is rewound, the player unlocked and the box drawn at once, so no frame is left
            // without the player.
            if (player.isLocked()) {
                if (!SpyActor.appearPlayer.isFinished()) {
                    SpyActor.appearPlayer.draw(g, 0, System.currentTimeMillis(), playerScreenX(), playerScreenY(), 0, false);
                } else {
                    SpyActor.appearPlayer.reset();
                    this.player.setLocked(false);
                    SpyActor.spyboxAnim.draw(g, this.player.animPhase, playerScreenX(), playerScreenY(), 0);
                }
            } else if (player.isStalled()) { // Walking animation of the spy
                this.player.render(g, playerScreenX(), playerScreenY());
            } else if (!recenter) {
                SpyActor.spyboxAnim.draw(g, this.player.animPhase, playerScreenX(), playerScreenY(), 0);
            }
        }
        /*---------------------*/

        ObstacleManager.instance.render(g, true);

        // Upper pass: only deposits in rows below the player's lowest cell, so they are drawn over
        // him.
        drawSprites(g, true);

        //TOP SPRITES
        if (TileMap.getInstance().getGrid() != null) {
            // The top layer covers the whole map after all sprites, so it overlaps the player too.
            for (int r = 0; r < TileMap.getInstance().getRowCount(); r++) {
                for (int c = 0; c < TileMap.getInstance().getColumnCount(); c++) {
                    if (getTileAt(r, c) == 0) {
                        continue;
                    }
                    TileMap.getInstance().drawTileTop(g, (byte) r, (byte) c);
                }
            }
        }

        /* Scroll arrows in arrange mode */
        if (arrangeMode) {
            // Recomputed because the translation is the same, giving the screen corner for the
            // overlay arrows.
            sx = -g.getTranslateX();
            sy = -g.getTranslateY();

            if (roomTexture != null) {
                // Each arrow is drawn only while the camera can still pan that way, using the same
                // limits as updateCamera. Anchors 6, 10, 17 and 33 are LEFT|VCENTER,
                // RIGHT|VCENTER, TOP|HCENTER and BOTTOM|HCENTER.
                if (camera_x < TileMap.getInstance().getTileWidth()) {
                    if (roomTexture[0] != null) {
                        g.drawImage(roomTexture[0], sx, sy + 160, 6);
                    }
                }
                if (camera_x > -maxX) {
                    if (roomTexture[2] != null) {
                        g.drawImage(roomTexture[2], sx + 240, sy + 160, 10);
                    }
                }
                if (camera_y < TileMap.getInstance().getTileHeight() << 2) {
                    if (roomTexture[1] != null) {
                        g.drawImage(roomTexture[1], sx + 120, sy + 40, 17);
                    }
                }
                if (camera_y > -maxY) {
                    if (roomTexture[3] != null) {
                        g.drawImage(roomTexture[3], sx + 120, sy + 320 - 40, 33);
                    }
                }
            }
        }

        g.setColor(0xFF0000); // time bar
        boolean timerShown = false;
        if (objectState != null) {
            // Only the first open shortcut with time left is shown; the bar starts at screen x 89
            // and fills from left to right, 20 pixels above the bottom edge.
            for (byte i = 0; i < objectState.length; i++) {
                if (objectState[i] > 0 && shortcutActive[i] != 0) {
                    g.fillRect(-g.getTranslateX() + 120 - 31, -g.getTranslateY() + 320 - 20, objectState[i] / 8, 5);
                    timerShown = true;
                    break;
                }
            }
        }
        // The 62-pixel outline frames a full bar of 500 / 8 = 62 pixels.
        if (timerShown) {
            g.setColor(0x000000);
            g.drawRect(-g.getTranslateX() + 120 - 31, -g.getTranslateY() + 320 - 20, 62, 5);
        }

        drawHud(g);
    }

    /**
     * Row and column are cast to byte, so they must stay within -128..127 to reach the intended
     * cell.
     */
    private static byte getTileAt(int row, int column) {
        return TileMap.getInstance().getTile((byte) row, (byte) column);
    }

    /**
     * Walks depositPositions one (column, row) pair per pass while k counts deposits. A drawn or
     * skipped pair moves i by one inside the branch and once more at the end. Deposits use half
     * the frame size as offset, traps a quarter, and doors none.
     */
    private void drawSprites(Graphics g, boolean isTop) {
        int maxRowValue = (player.cellY[1] < player.cellY[0]) ? player.cellY[0] : player.cellY[1];
        if (depositPositions != null && powerDepositOpenOrNot != null) {
            int i = 0;
            int k = 0;
            int l = depositPositions.length;
            while (i < l) {
                if (depositPositions[i] != -1 || depositPositions[i + 1] != -1) {
                    if (k < powerDepositOpenOrNot.length) {
                        // on the top pass only objects below the player are drawn
                        if (isTop && i + 1 < depositPositions.length && maxRowValue < depositPositions[i + 1] || !isTop) {
                            if (powerDepositOpenOrNot[k] == 0) {
                                powerDepositSprite.draw(g, 0, System.currentTimeMillis(),
                                        (TileMap.getInstance().getTileWidth()) * depositPositions[i++] + powerDepositSprite.getFrameWidth(0) / 2,
                                        (TileMap.getInstance().getTileHeight()) * depositPositions[i] - powerDepositSprite.getFrameHeight(0) / 2, 0, true);
                            } else if (powerDepositOpenOrNot[k] == 1) {
                                trapSprite.draw(g, 0, System.currentTimeMillis(),
                                        (TileMap.getInstance().getTileWidth()) * depositPositions[i++] + trapSprite.getFrameWidth(0) / 4,
                                        (TileMap.getInstance().getTileHeight()) * depositPositions[i] - trapSprite.getFrameHeight(0) / 4, 0, true);
                            } else if (powerDepositOpenOrNot[k] == 2) {
                                doorSprite.draw(g, 0, System.currentTimeMillis(),
                                        (TileMap.getInstance().getTileWidth()) * depositPositions[i++],
                                        (TileMap.getInstance().getTileHeight()) * depositPositions[i], 0, true);
                            }
                        } else {
                            // Steps past the row of a pair held back for the other pass.
                            i++;
                        }
                    }
                } else {
                    i++;
                }
                i++;
                k++;
            }
        }
    }

    /**
     * A deposit counts once when either of the player's cells matches its (column, row); it is
     * then set to (-1, -1), so it is neither counted again nor drawn. Pair i belongs to deposit i
     * / 2; for example i = 4 is deposit 2.
     */
    public static void collectDeposits() {
        if (depositPositions != null && powerDepositOpenOrNot != null) {
            int l = depositPositions.length;
            for (int i = 0; i < l; i++) {
                if ((depositPositions[i] != -1
                        || depositPositions[i + 1] != -1)
                        && ((SpyActor.getInstance().cellY[0] == depositPositions[i + 1]
                        && SpyActor.getInstance().cellX[0] == depositPositions[i])
                        || (SpyActor.getInstance().cellY[1] == depositPositions[i + 1]
                        && SpyActor.getInstance().cellX[1] == depositPositions[i]))) {
                    // All three sprite kinds add to the same count; a pair with any other kind
                    // value is cleared without counting.
                    if (powerDepositOpenOrNot[i / 2] == 0) {
                        collectedCount++;
                    } else if (powerDepositOpenOrNot[i / 2] == 1) {
                        collectedCount++;
                    } else if (powerDepositOpenOrNot[i / 2] == 2) {
                        collectedCount++;
                    }
                    depositPositions[i] = -1;
                    depositPositions[i + 1] = -1;
                }
                // With the loop's own i++, this advances i by two, one pair per pass.
                i++;
            }
        }
    }

    private int playerScreenX() {
        // Adds a full tile width when the second cell is to the right of the first, else half a
        // tile; with 24-pixel tiles that is +24 or +12.
        return player.pixelX + (player.cellX[1] > player.cellX[0] ? (int) TileMap.getInstance().getTileWidth() : TileMap.getInstance().getTileWidth() / 2);
    }

    private int playerScreenY() {
        // The sprite is drawn two tile heights below pixelY.
        return player.pixelY + (TileMap.getInstance().getTileHeight() << 1);
    }

    static TileMap getLevelMap() {
        return (TileMap.getInstance());
    }

    public final void keyPressed(int keyCode) {
        // Only records the action; checkInput or run() acts on it in a later frame. pointerPressed
        // also calls this with Canvas game-action constants.
        this.keyAction = -1;

        if (keyCode == Canvas.LEFT) {
            this.keyAction = 0;
            return;
        } else if (keyCode == Canvas.RIGHT) {
            this.keyAction = 1;
            return;
        } else if (keyCode == Canvas.UP) {
            this.keyAction = 2;
            return;
        } else if (keyCode == Canvas.DOWN) {
            this.keyAction = 3;
            return;
        } else if (keyCode == Canvas.FIRE) {
            this.keyAction = 4;
        }
    }

    public final void stopPanning() {
        // Panning flags matter only in arrange mode, so outside it they are left alone.
        if (!arrangeMode) return;
        this.toLeft = false;
        this.toRight = false;
        this.toUp = false;
        this.toDown = false;
    }

    public final void keyRepeated(int keyCode) {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerPressed(int x, int y) {
        /* Story page button */
        if (x > 0 && x < ImageCache.yesButton.getWidth() && y > 320 - ImageCache.yesButton.getHeight() && y < 320 && !arrangeMode && showingStory) {
            keyPressed(Canvas.FIRE);
            return;
        }
        /*-------------------------*/
        if (x > 120 + TileMap.getInstance().getTileWidth() && x < 240 && y > 96 && y < 224 && !showingStory) {
            keyPressed(Canvas.RIGHT);
            return;
        }
        if (x > 0 && x < 120 - TileMap.getInstance().getTileWidth() && y > 96 && y < 224 && !showingStory) {
            keyPressed(Canvas.LEFT);
            return;
        }
        // Up and down zones lie above and below the centre by one tile height, from x 48 to the
        // width left after two arrow images.
        if (x > 48 && x < 240 - 2 * ImageCache.arrowImages[0].getWidth() && y > 160 + TileMap.getInstance().getTileHeight() && y < 320 && !showingStory) {
            keyPressed(Canvas.DOWN);
            return;
        }
        if (x > 48 && x < 240 - 2 * ImageCache.arrowImages[0].getWidth() && y > 0 && y < 160 - TileMap.getInstance().getTileHeight() && !showingStory) {
            keyPressed(Canvas.UP);
            return;
        }
        // The bottom-left zoom softkey acts as fire and is checked last, with no story check.
        if (x > 0 && x < ImageCache.zoomLeftSoftkey.getWidth() && y > 320 - ImageCache.zoomLeftSoftkey.getHeight() && y < 320) {
            keyPressed(Canvas.FIRE);
        }
    }

    public final void pointerReleased(int x, int y) {
        // Releasing the touch ends any arrange-mode pan begun by a held zone.
        stopPanning();
    }

    /**
     * Consumes keyAction once per gameplay frame and always leaves it at -1, whether or not the
     * key was used.
     */
    private void checkInput() {
        if (winning) {
            keyAction = -1;
            return;
        }
        if (showingStory) {
            // On the story page up and down set the scroll direction. Fire ends the page, and so
            // does any level other than 0, 3, 6, 7, 10 and 14, on the first frame with no key at
            // all.
            if (keyAction == 2) {
                GameScreen2.scrollDir = 1;
            } else if (keyAction == 3) {
                GameScreen2.scrollDir = 2;
            } else if (keyAction == 4 || (currentLevel != 0 && currentLevel != 3
                    && currentLevel != 6 && currentLevel != 7 && currentLevel != 10 && currentLevel != 14)) {
                showingStory = false;
                // Aims the camera at the map's offset cell; with offset column 5 and 24-pixel
                // tiles, camera_x = 120 - 120 = 0.
                camera_x = 120 - TileMap.getInstance().getOffsetX() * TileMap.getInstance().getTileWidth();
                camera_y = 160 - TileMap.getInstance().getOffsetY() * TileMap.getInstance().getTileHeight();
                ImageCache.reserved();
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play((byte) 1);
                // The player stays hidden until updateCamera reaches its target and starts the
                // appear animation.
                recenter = true;
                repaint();
            }
        } else {
            // Drops the key while the player is winning, dying, locked, turning or not yet
            // stalled, or while the camera pans to or away from a shortcut. While activa is set
            // outside arrange mode, only fire gets through.
            if (winning || dying || keyAction == -1 || !player.stalledFlag || dying || SpyActor.getInstance().isLocked()
                    || player.turning || arrangingObject || activa && keyAction != 4 && !arrangeMode || objectTargetFlag) {
                keyAction = -1;
                return;
            }

            switch (keyAction) {
                case 0:
                    // In arrange mode a direction key only starts a pan that stays on until
                    // stopPanning.
                    if (arrangeMode) {
                        toLeft = true;
                        break;
                    }
                    goesUp = false;
                    goesDown = false;

                    player.moveLeft();
                    player.updatePixelBounds();
                    // stepsTaken rises for every accepted direction key; saveProgress compares it
                    // with LevelData.maxSteps.
                    stepsTaken++;
                    break;
                case 1:
                    if (arrangeMode) {
                        toRight = true;
                        break;
                    }
                    goesUp = false;
                    goesDown = false;

                    player.moveRight();
                    player.updatePixelBounds();
                    stepsTaken++;
                    break;
                case 2:
                    if (arrangeMode) {
                        toUp = true;
                        break;
                    }
                    goesUp = true;
                    goesDown = false;

                    player.moveUp();
                    player.updatePixelBounds();
                    stepsTaken++;
                    break;
                case 3:
                    if (arrangeMode) {
                        toDown = true;
                        break;
                    }
                    goesUp = false;
                    goesDown = true;

                    player.moveDown();
                    player.updatePixelBounds();
                    stepsTaken++;
                    break;
                case 4:
                    /*Arrange Mode*/
                    camera_x = 120 - player.getPixelX() - TileMap.getInstance().getTileWidth() / 2;
                    camera_y = 160 - player.getPixelY() - TileMap.getInstance().getTileHeight();
                    // With facing[1] equal to 1, the view shifts left by half the map width.
                    if (player.facing[1] == 1) {
                        camera_x -= SpyActor.getMapWidth() / 2;
                    }
                    while (camera_x % 3 != 0) {
                        camera_x++;
                        dx++;
                    }
                    while (camera_y % 3 != 0) {
                        camera_y++;
                        dy++;
                    }
                    // The same snapped position is used both when entering and when leaving
                    // arrange mode.
                    arrangeMode = !arrangeMode;
                    break;
                default:
                    break;
            }

            if (keyAction != 4) {
                // Plates react only when both of the player's cells are on the same cell of tile
                // 14, 15 or 16.
                if (TileMap.isSamePosition(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1])
                        && (TileMap.getInstance().isTile(player.cellY[0], player.cellX[0], (byte) 15)
                        || TileMap.getInstance().isTile(player.cellY[0], player.cellX[0], (byte) 16)    // released pressure plate
                        || TileMap.getInstance().isTile(player.cellY[0], player.cellX[0], (byte) 14))) { // pressed pressure plate
                    TileMap map = TileMap.getInstance();
                    byte row = player.cellY[0];
                    byte col = player.cellX[0];
                    if (TileMap.isSamePosition(row, col, player.cellY[1], player.cellX[1]) && shortcutSlots != null && crushTargets != null && shortcutActive != null && objectState != null
                            && (map.isTile(row, col, (byte) 15)
                            || map.isTile(row, col, (byte) 16)
                            || map.isTile(row, col, (byte) 14))) {
                        // A released plate (16) becomes 15 and opens its shortcuts without setting
                        // objectState, so updateGame's countdown never closes them unless a timer
                        // was already running.
                        if (map.isTile(row, col, (byte) 16)) {
                            map.setTile(row, col, (byte) 15);
                            for (int i = 0; i < shortcutSlots.length; i++) {
                                for (int j = 0; j < shortcutSlots[i].length; j++) {
                                    // Slot entries are (row, column) pairs, with the inner j++
                                    // reading the row so each pass checks one pair.
                                    if (row == shortcutSlots[i][j++]
                                            && col == shortcutSlots[i][j]) {
                                        for (int k = 0; k < crushTargets[i].length; k++) {
                                            map.setTile(crushTargets[i][k++], crushTargets[i][k], crateTypes[i]);
                                        }
                                        shortcutActive[i] = 1;
                                        // The camera target is built from the first target cell:
                                        // with 24-pixel tiles, column 6 and 20 rows, objectTargetX
                                        // = 120 - 144 - 10 = -34.
                                        objectTargetX = 120 - map.getTileWidth() * crushTargets[i][1] - map.getRowCount() / 2;
                                        objectTargetY = 160 - map.getTileHeight() * crushTargets[i][0] - map.getColumnCount() / 2;
                                        arrangingObject = true;
                                        objectTargetFlag = true;
                                    }
                                }
                            }
                        } else if (map.isTile(row, col, (byte) 14)) {
                            // A pressed plate (14) becomes 13 and opens a timed shortcut: after
                            // 500 countdown frames, updateGame clears its cells to 0 and puts 14
                            // back on its first slot.
                            map.setTile(row, col, (byte) 13);
                            for (int i = 0; i < shortcutSlots.length; i++) {
                                for (int j = 0; j < shortcutSlots[i].length; j++) {
                                    if (row == shortcutSlots[i][j++]
                                            && col == shortcutSlots[i][j]) {
                                        for (int k = 0; k < crushTargets[i].length; k++) {
                                            map.setTile(crushTargets[i][k++], crushTargets[i][k], crateTypes[i]);
                                        }
                                        shortcutActive[i] = 1;
                                        objectState[i] = 500;
                                        objectTargetX = 120 - map.getTileWidth() * crushTargets[i][1] - map.getRowCount() / 2;
                                        objectTargetY = 160 - map.getTileHeight() * crushTargets[i][0] - map.getColumnCount() / 2;
                                        arrangingObject = true;
                                        objectTargetFlag = true;
                                    }
                                }
                            }
                        }
                    }
                    // Redraws right away so the plate and target changes are shown.
                    repaint();
                }
                if (ObstacleManager.depositsEnabled) {
                    // The response point counts if either of the player's cells is on it.
                    if (player.cellY[0] == responsePoints[0][0] && player.cellX[0] == responsePoints[0][1]
                            || player.cellY[1] == responsePoints[0][0] && player.cellX[1] == responsePoints[0][1]) {
                        realestateOccuped = true;
                    }
                }
                // Runs after every accepted direction key, so deposits are counted as soon as the
                // player reaches them.
                collectDeposits();
            }
        }
        // Cleared on every path so a key press is acted on at most once.
        keyAction = -1;
    }

    public static void loseLife() {
        // Further calls during a death are ignored, so one fall costs one life; playerLife stops
        // at 3, which run() treats as the end of the game.
        if (dying) return;
        if (!dying && playerLife < 3) {
            playerLife++;
        }
        dying = true;
    }

    private void updateCamera() {
        // Three modes: manual panning in arrange mode, following the player or the carried
        // obstacle, and panning to an opened shortcut. Manual panning keeps camera_x in
        // -maxX..tile width and camera_y in -maxY..four tile heights.
        if (arrangeMode) {
            if (toLeft) {
                if (camera_x < TileMap.getInstance().getTileWidth()) {
                    camera_x += 3;
                    dx += 3;
                }
            }
            if (toRight) {
                if (camera_x > -maxX) {
                    camera_x -= 3;
                    dx -= 3;
                }
            }
            if (toUp) {
                if (camera_y < TileMap.getInstance().getTileHeight() << 2) {
                    camera_y += 3;
                    dy += 3;
                }
            }
            if (toDown) {
                if (camera_y > -maxY) {
                    camera_y -= 3;
                    dy -= 3;
                }
            }
        } else if (!arrangingObject) {
            // The follow target puts the player at screen centre (120, 160) using his pixel
            // position and the map size.
            int new_x = 120 - player.getPixelX() - SpyActor.getMapWidth() / 2;
            int new_y = 160 - player.getPixelY() - SpyActor.getMapHeight();
            if (player.facing[1] == 1) {
                new_x -= SpyActor.getMapWidth() / 2;
            }
            // While the player is not sliding, a carrying obstacle (the last sprite) takes over as
            // target. While sliding, the target is the player's tile position.
            if (!player.isSlideD() && !player.isSlideB() && !player.isSlideC() && !player.isSlideA()) {
                // follow the carrying object while the player rides it
                if (ObstacleManager.sprites.get(ObstacleManager.lastSpriteIndex) != null
                        && (ObstacleManager.sprites.get(ObstacleManager.lastSpriteIndex).carryingVertical
                        || ObstacleManager.sprites.get(ObstacleManager.lastSpriteIndex).carryingHorizontal)) {
                    new_x = 120 - (ObstacleManager.instance.targetX * TileMap.getInstance().getTileWidth())
                            - SpyActor.getMapWidth();
                    new_y = 160 - ObstacleManager.instance.targetY * TileMap.getInstance().getTileHeight()
                            - SpyActor.getMapHeight();
                }
            } else {
                new_x = 120 - (player.tileColumn * TileMap.getInstance().getTileWidth())
                        - SpyActor.getMapWidth();
                new_y = 160 - player.tileRow * TileMap.getInstance().getTileHeight()
                        - SpyActor.getMapHeight();
            }
            // Rounding the target up to a multiple of 3, like the camera, lets 3-pixel steps stop
            // exactly on it.
            while (new_x % 3 != 0) {
                new_x++;
            }
            while (new_y % 3 != 0) {
                new_y++;
            }
            // Moves at most 3 pixels per frame on each axis and marks the view as scrolling.
            if (new_x != camera_x) {
                sx0 = (new_x > camera_x) ? 3 : ((new_x < camera_x) ? (-3) : 0);
                camera_x += sx0;
                dx += sx0;
                scrolling = true;
            }
            if (new_y != camera_y) {
                sy0 = (new_y > camera_y) ? 3 : ((new_y < camera_y) ? (-3) : 0);
                camera_y += sy0;
                dy += sy0;
                scrolling = true;
            }
            while (camera_x % 3 != 0) {
                camera_x++;
                dx++;
            }
            while (camera_y % 3 != 0) {
                camera_y++;
                dy++;
            }
            // Once both axes match, scrolling ends, input unblocks, and a pending recenter locks
            // the player and rewinds appearAnim's timers so the appear animation plays from its
            // first frame.
            if (new_y == camera_y && new_x == camera_x) {
                scrolling = false;
                objectTargetFlag = false;
                if (recenter) {
                    SpyActor.getInstance().setLocked(true);
                    recenter = false;
                    player.stalledFlag = true;
                    Animation anime = SpyActor.appearAnim;
                    anime.startTime = 0L;
                    anime.lastFrameTime = 0L;
                    anime.elapsedTime = 0L;
                }
            }
        } else {
            // The shortcut target is rounded up to an even value; the camera then moves 3 pixels
            // per frame and is also made even after each step.
            if (objectTargetX % 2 != 0) {
                objectTargetX++;
            }
            if (objectTargetY % 2 != 0) {
                objectTargetY++;
            }
            if (objectTargetX != camera_x) {
                sx0 = (objectTargetX > camera_x) ? 3 : ((objectTargetX < camera_x) ? (-3) : 0);
                camera_x += sx0;
                dx += sx0;
                scrolling = true;
            }
            if (objectTargetY != camera_y) {
                sy0 = (objectTargetY > camera_y) ? 3 : ((objectTargetY < camera_y) ? (-3) : 0);
                camera_y += sy0;
                dy += sy0;
                scrolling = true;
            }
            // Only this equality clears scrolling; updateGame then counts down cameraHoldFrames
            // before releasing the view.
            if (objectTargetY == camera_y && objectTargetX == camera_x) {
                scrolling = false;
            }
            if (camera_x % 2 != 0) {
                camera_x++;
                dx++;
            }
            if (camera_y % 2 != 0) {
                camera_y++;
                dy++;
            }
        }

        // Each loop runs at most once, since one pass sets the value to 0.
        while (Math.abs(dx) > TileMap.getInstance().getRowCount()) {
            dx = 0;
        }
        while (Math.abs(dy) > TileMap.getInstance().getColumnCount()) {
            dy = 0;
        }
    }

    /**
     * Runs until running is false. Sub-state 1 waits for fire on the intro screen; sub-state 2,
     * while not suspended, calls updateCamera before checkInput each frame, so a key is judged
     * against the camera state of that same frame.
     */
    public final synchronized void run() {
        while (running) {
            if (GameState.subState == 1) {
                try {
                    if (this.keyAction == 2) {
                        GameScreen2.scrollDir = 1;
                    } else if (this.keyAction == 3) {
                        GameScreen2.scrollDir = 2;
                    } else if (this.keyAction == 4) {
                        // Fire leaves the intro: with a story text, the story page opens first;
                        // otherwise the camera jumps to the map offset, music 1 starts and
                        // recenter hides the player until the camera settles.
                        GameState.subState = 2;
                        if (LevelSelect.altTextKey != -1) {
                            GameScreen2.setPage(GameCanvas.texts[LevelSelect.altTextKey].toCharArray());
                            ImageCache.loadTutorialImages();
                            GameScreen2.measureContent(GameScreen2.splitLines(GameCanvas.texts[LevelSelect.altTextKey].toCharArray()));
                            showingStory = true;
                        } else {
                            camera_x = 120 - TileMap.getInstance().getOffsetX() * TileMap.getInstance().getTileWidth();
                            camera_y = 160 - TileMap.getInstance().getOffsetY() * TileMap.getInstance().getTileHeight();
                            ImageCache.reserved();
                            SoundManager.getInstance().stop();
                            SoundManager.getInstance().play((byte) 1);
                            recenter = true;
                        }
                    }
                    this.keyAction = -1;
                    // Each pass sleeps half of frameDelay before flushing the frame.
                    if (frameDelay > 0)
                        Thread.sleep(frameDelay / 2);

                    flush();
                } catch (Exception e) {
                    System.out.println("Exception in Run : " + e);
                }
            }

            if (GameState.subState == 2 && !suspended) {
                try {
                    if (gameActive) {
                        updateCamera();
                        this.checkInput();

                        if (!showingStory) {
                            if (!arrangeMode) {
                                // Advances the turn on every fifth tick, or on every tick while no
                                // turn is pending.
                                if (timeForAction % 5 == 0 || player.pendingTurn == -1)
                                    player.advanceTurn();
                                if (timeForAction % 60 == 0)
                                    TileMap.getInstance().setGateOpen(!TileMap.getInstance().isGateOpen((byte) 0), (byte) 0);
                                if (panelRevealTime % 60 == 0)
                                    TileMap.getInstance().setGateOpen(!TileMap.getInstance().isGateOpen((byte) 1), (byte) 1);
                                if (timeForAction % 10 == 0) {
                                    angle++;
                                    if (angle > angleCount - 1) angle = 0;
                                }

                                if (timeForAction == 120) timeForAction = 0;
                                timeForAction++;
                                if (panelRevealTime == 120) panelRevealTime = 0;
                                panelRevealTime++;
                            }

                            // Once the death animation has played, the level is reset. With fewer
                            // than 3 lives lost, the camera jumps near the respawned player and
                            // play goes on; on the third, sub-state 3 begins and sound 2 plays.
                            if (dying && SpyActor.diePlayer.isFinished()) {
                                SpyActor.diePlayer.reset();
                                try {
                                    collectedCount = 0;
                                    resetLevel();
                                    if (playerLife < 3) {
                                        // The vertical offset uses half the map height, whereas
                                        // the follow target uses all of it, so the camera scrolls
                                        // the rest in the next frames.
                                        camera_x = 120 - player.getPixelX() - SpyActor.getMapWidth() / 2;
                                        camera_y = 160 - player.getPixelY() - SpyActor.getMapHeight() / 2;
                                        flush();
                                    } else {
                                        playerLife = 0;
                                        ObstacleManager.reload(levelIndex);
                                        GameState.subState = 3;
                                        SoundManager.getInstance().stop();
                                        SoundManager.getInstance().play((byte) 2);
                                    }
                                } catch (Exception e) {
                                    System.out.println("Exception in playerDead method : " + e);
                                }
                                // Cleared only after the restart, so loseLife stays blocked for
                                // the whole reset.
                                dying = false;
                            }
                        }
                        if (frameDelay > 0)
                            Thread.sleep(frameDelay / 2);

                        flush();
                    }
                } catch (Exception e) {
                    System.out.println("Exception in Run : " + e);
                }
            }
        }
    }

    /**
     * Acts only after the win has set levelEnd. Each of the three tasks is judged by its
     * winConditions rule: 1 fewer steps than maxSteps, 2 exactly targetCount deposits, 3 always
     * met, 4 no life lost, 5 every crumbling tile gone.
     */
    public static void saveProgress() {
        if (!levelEnd) {
            return;
        }
        try {
            boolean updated = false;
            for (byte i = 0; i < 3; i++) {
                boolean taskComplete = false;
                switch (winConditions[i]) {
                    case 1:
                        if (stepsTaken < LevelData.maxSteps[currentLevel]) {
                            taskComplete = true;
                        }
                        break;
                    case 2:
                        if (collectedCount == LevelData.targetCount[currentLevel]) {
                            taskComplete = true;
                        }
                        break;
                    case 3:
                        taskComplete = true;
                        break;
                    case 4:
                        if (playerLife <= 0) {
                            taskComplete = true;
                        }
                        break;
                    case 5:
                        if (TileMap.getInstance().isAllCrumbled()) {
                            taskComplete = true;
                        }
                        break;
                    default:
                        break;
                }
                if (taskComplete) {
                    StringBuffer sb = new StringBuffer(ImageCache.levelCodes[currentLevel]);
                    // Task i sets character i + 1, so characters 1..3 hold the three results and
                    // the level code must be at least 4 characters long. A task already marked
                    // still counts as an update and triggers a save.
                    sb.setCharAt(i + 1, '1');
                    ImageCache.levelCodes[currentLevel] = sb.toString();
                    updated = true;
                }
            }
            if (updated) {
                SoundPlayer.save();
            }
        } catch (Exception e) {
            System.out.println("Exception while saving data : " + e);
        }
    }

    public final void updateGame() {
        // Skipped while the level is inactive, the story shows, the player is locked, the canvas
        // is suspended or a death is playing.
        if (gameActive && !showingStory && !player.isLocked() && !suspended && !dying) {
            try {
                flush();
                if (arrangeMode) {
                    return;
                }
                // Obstacles stand still while the camera returns from a shortcut, while the player
                // is not stalled and during the win.
                if (!objectTargetFlag && player.stalledFlag && !winning) {
                    ObstacleManager.instance.update();
                }

                try {
                    TileMap.getInstance().updateCrumbleTimers();

                    int cp = checkpoint(); // the box at rest on the checkpoint: a lost life brings it back there
                    // Either of the player's cells on the checkpoint cell (row hintSpawnY, column
                    // hintSpawnX) marks it reached.
                    if (cp != -1 && player.stalledFlag
                            && (TileMap.isSamePosition(player.cellY[0], player.cellX[0], LevelData.hintSpawnY[cp], LevelData.hintSpawnX[cp])
                            || TileMap.isSamePosition(player.cellY[1], player.cellX[1], LevelData.hintSpawnY[cp], LevelData.hintSpawnX[cp]))) {
                        hintPending = true;
                    }

                    TileMap t = TileMap.getInstance();
                    if (shortcutSlots != null && shortcutActive != null && objectState != null) {
                        // Countdowns pause while the camera moves, so the full time is left once
                        // the view is back.
                        if (!arrangingObject && !scrolling) {
                            for (int i = 0; i < shortcutSlots.length; i++) {
                                if (shortcutActive[i] == 1 && objectState[i] > 0) {
                                    objectState[i]--;
                                    if (objectState[i] <= 0) {
                                        for (int j = 0; j < crushTargets[i].length; j++) {
                                            t.setTile(crushTargets[i][j++], crushTargets[i][j], (byte) 0);
                                        }
                                        shortcutActive[i] = 0;
                                        // Only the first (row, column) pair of the slot list is
                                        // restored to 14.
                                        t.setTile(shortcutSlots[i][0], shortcutSlots[i][1], (byte) 14);
                                    }
                                }
                            }
                        }
                        // hold the camera on the opened shortcut for a while
                        if (arrangingObject && camera_x == objectTargetX && camera_y == objectTargetY) {
                            // The view stays on the shortcut for cameraHoldFrames frames after
                            // arriving exactly on the target, then the counter goes back to 20 for
                            // the next shortcut.
                            t.cameraHoldFrames--;
                            if (t.cameraHoldFrames <= 0) {
                                arrangingObject = false;
                                t.cameraHoldFrames = 20;
                            }
                        }
                    }

                    // The win completes once the player is unlocked and the win animation has
                    // finished: sound 3 plays, levelEnd is set for saveProgress and sub-state 4
                    // begins.
                    if (!player.isLocked() && SpyActor.appearPlayer.isFinished() && winning) {
                        SoundManager.getInstance().stop();
                        SoundManager.getInstance().play((byte) 3);
                        SpyActor.appearPlayer.reset();
                        GameCanvas.winFrames = 0;
                        levelEnd = true;
                        winning = false;
                        ImageCache.achievementTracker = null;
                        GameState.subState = 4;
                    } else if (!dying && !winning && !levelEnd && player.cellY[0] == player.cellY[1] && player.cellX[0] == player.cellX[1] && TileMap.getInstance().isTile(player.cellY[0], player.cellX[0], (byte) 8)) {
                        // Both cells on the same tile-8 cell start the win; the hazard checks
                        // below are skipped on that frame.
                        winning = true;
                    } else if (!((TileMap.getInstance()).isTile((player.cellY[0]), (player.cellX[0]), (byte) 1) &&
                            (TileMap.getInstance()).isTile((player.cellY[1]), (player.cellX[1]), (byte) 1))) {

                        // Hazards apply unless both cells are on tile 1. Each escalator kind turns
                        // on its slide flag once and moves the slide on.
                        if (TileMap.getInstance().isOnEscalatorX(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1])) {
                            if (!player.isSlideA())
                                player.setSlideA(true);
                            player.updateSlide();
                        }
                        if (TileMap.getInstance().isOnReverseEscalatorX(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1])) {
                            if (!player.isSlideB())
                                player.setSlideB(true);
                            player.updateSlide();
                        }
                        if (TileMap.getInstance().isOnEscalatorY(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1])) {
                            if (!player.isSlideC())
                                player.setSlideC(true);
                            player.updateSlide();
                        }
                        if (TileMap.getInstance().isOnReverseEscalatorY(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1])) {
                            if (!player.isSlideD())
                                player.setSlideD(true);
                            player.updateSlide();
                        }
                        // Teleports, flips and crumbling tiles are triggered from the player's two
                        // cells on every such frame.
                        TileMap.getInstance().triggerTeleports(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1]);

                        TileMap.getInstance().triggerFlip(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1]);

                        TileMap.getInstance().triggerCrumble(player.cellY[0], player.cellX[0], player.cellY[1], player.cellX[1]);

                        // Standing on tile 4 while its bridge is closed costs a life.
                        if ((TileMap.getInstance().isTile(player.cellY[0], player.cellX[0], (byte) 4) && !TileMap.getInstance().isBridgeOpen(player.cellY[0], player.cellX[0]))
                                || (TileMap.getInstance().isTile(player.cellY[1], player.cellX[1], (byte) 4) && !TileMap.getInstance().isBridgeOpen(player.cellY[1], player.cellX[1]))) {
                            loseLife();
                        }
                        // Unless an obstacle is carrying the player, a cell at or past the last
                        // row or on an empty tile (0) counts as a fall and costs a life.
                        if ((ObstacleManager.sprites.get(ObstacleManager.lastSpriteIndex) == null
                                || (ObstacleManager.sprites.get(ObstacleManager.lastSpriteIndex) != null
                                && !ObstacleManager.sprites.get(ObstacleManager.lastSpriteIndex).carryingVertical
                                && !ObstacleManager.sprites.get(ObstacleManager.lastSpriteIndex).carryingHorizontal))
                                && (player.cellY[0] >= TileMap.getInstance().getRowCount()
                                || player.cellY[1] >= TileMap.getInstance().getRowCount()
                                || getTileAt(player.cellY[0], player.cellX[0]) == 0
                                || getTileAt(player.cellY[1], player.cellX[1]) == 0)) {
                            loseLife();
                        }
                    }
                } catch (Exception e) {
                }

                // Runs even when the inner checks throw, so the stall state keeps advancing.
                player.updateStall();
            } catch (Exception e) {
                System.out.println("Exception in gamePlayAnimate : " + e);
            }
        }
    }
}
