/*
 * Models the two-cell box the player rolls across the tile map as a lazily created singleton,
 * which also owns the shared spybox, in-between, appear and die animations. spawn stands the box
 * on one cell. Each move method checks TileMap heaps and ObstacleManager, rolls the box by
 * updating cellX, cellY and facing, picks the next of 24 animation states, and sets turning so
 * that advanceTurn steps through two in-between frames. The setSlide methods count a run of
 * escalator cells into slideSteps, and updateSlide then glides pixelX or pixelY 6 pixels per call
 * before committing the cells. updateBlockedTiles and markTile flag neighbouring tiles of value 17
 * in GameScreen's shared arrays, and updateStall counts idle calls.
 */
package z.playw.spy.core;

import javax.microedition.lcdui.Graphics;
import unnamed.Animation;
import unnamed.AnimationPlayer;
import unnamed.ImageLoader;

/**
 * Represents the spy agent character in the game.
 */
public final class SpyActor {
  /**
   * The animations are static and shared; they exist only from the moment getInstance creates the
   * singleton until reset clears it.
   */
  public static Animation spyboxAnim;
  public static Animation inbetweenAnim;
  public static Animation appearAnim;
  public static AnimationPlayer appearPlayer;
  /**
   * dieAnim is reached from outside only through diePlayer.
   */
  private static Animation dieAnim;
  public static AnimationPlayer diePlayer;
  
  /**
   * The spawn cell chosen by spawn; it stays -1 until the first spawn.
   */
  public byte spawnX = -1;
  public byte spawnY = -1;
  /**
   * stepFrameA and stepFrameB are the two in-between frames chosen by the last move; advanceTurn
   * feeds them into pendingTurn in that order.
   */
  private byte stepFrameA = (byte) 0;
  private byte stepFrameB = (byte) -1;
  /**
   * Every move table sets animPhase and animState together; animState indexes the 24-entry
   * transition tables and selects the keyframe in render.
   */
  public byte animPhase = (byte) -1;
  public byte animState = (byte) -1;
  /**
   * Holds -1 when no in-between frame is pending; otherwise it holds the frame that advanceTurn
   * last picked.
   */
  public byte pendingTurn = (byte) -1;
  /**
   * The number of consecutive escalator positions counted by the active setSlide call. All four
   * slide directions share it, and updateSlide handles only one slide flag per call.
   */
  private byte slideSteps = (byte) 0;
  /**
   * The box covers the cells (cellY[0],cellX[0]) and (cellY[1],cellX[1]). The two cells are equal
   * when the box stands; after a roll, index 0 holds the lower column or row.
   */
  public byte[] cellX = new byte[2];
  public byte[] cellY = new byte[2];
  /**
   * After spawn exactly one entry is 1: index 0 means standing, 1 means lying along X, 2 means
   * lying along Y. Each move swaps 0 with 1 or 2, or leaves a box lying across the move direction
   * as it is.
   */
  public byte[] facing = new byte[3];
  /**
   * The drawing position in pixels. updatePixelBounds recomputes it from the cells, and it shifts
   * by 6 per call during a slide.
   */
  public int pixelX = -1;
  public int pixelY = -1;
  /**
   * updateBounds derives these from the cells, and the move methods nudge them. Example with
   * 24-pixel tiles and the box standing on column 3, row 4: depthX = 72 + 12 = 84 and depthY = 96
   * + 24 = 120.
   */
  public int depthX = -1;
  public int depthY = -1;
  /**
   * Each successful move sets this, and advanceTurn clears it after the second in-between frame.
   */
  public boolean turning = false;
  private boolean slideA = false;
  private boolean slideB = false;
  private boolean slideC = false;
  private boolean slideD = false;
  public boolean stalledFlag = false;
  private boolean locked = false;
  
  private static SpyActor instance = null;
  
  /**
   * The middle cell of the current slide path, or -1 when no slide is running.
   */
  public byte tileColumn = (byte) -1;
  public byte tileRow = (byte) -1;
  /**
   * The cell updateStall last saw; stallCount and stallReached track how long the box stayed
   * there.
   */
  private byte lastCellY = (byte) -1;
  private byte lastCellX = (byte) -1;
  private int stallCount = 0;
  private boolean stallReached = false;
  
  /**
   * Creates the singleton on the first call and loads the four .ajo animations, calling
   * ImageLoader.freeMemory after each load. The two players wrap the appear and die animations, so
   * they are built only after those loads.
   */
  public static SpyActor getInstance() {
    if (instance == null) {
      instance = new SpyActor();
      spyboxAnim = new Animation(GameCanvas.loadBytes("gameplay/spybox_keyframe.ajo"),
        -1, true);
      ImageLoader.freeMemory();
      inbetweenAnim = new Animation(GameCanvas.loadBytes("gameplay/inbetween_anim.ajo"),
        -1, true);
      ImageLoader.freeMemory();
      appearAnim = new Animation(GameCanvas.loadBytes("gameplay/appear.ajo"), 
        -1, true);
      ImageLoader.freeMemory();
      dieAnim = new Animation(GameCanvas.loadBytes("gameplay/spy_die.ajo"), 
        -1, true);
      ImageLoader.freeMemory();
      appearPlayer = new AnimationPlayer(appearAnim);
      diePlayer = new AnimationPlayer(dieAnim);
    }
    return instance;
  }
  
  /**
   * Drops every static animation, both players and the singleton, so the next getInstance reloads
   * all assets and returns a fresh actor with default field values.
   */
  public static void reset() {
    ImageLoader.freeMemory();
    spyboxAnim = null;
    ImageLoader.freeMemory();
    inbetweenAnim = null;
    ImageLoader.freeMemory();
    appearAnim = null;
    ImageLoader.freeMemory();
    dieAnim = null;
    appearPlayer = null;
    diePlayer = null;
    instance = null;
  }
  
  public final boolean isSlideA() { return slideA; }
  public final boolean isSlideB() { return slideB; }
  
  public final void setLocked(boolean l) { locked = l; }
  public final boolean isLocked() { return locked; }
  
  /**
   * Setting true counts, from the current position, how many increasing column offsets TileMap
   * reports as escalator, and stores the count in slideSteps. Setting false zeroes slideSteps and
   * calls GameScreen.collectDeposits, so the cells must already include slideSteps before this is
   * called with false.
   */
  public final void setSlideA(boolean v) {
    slideA = v;
    if (v) {
      while (TileMap.getInstance().isOnEscalatorX(
          cellY[0], (byte) (cellX[0] + slideSteps),
          cellY[1], (byte) (cellX[1] + slideSteps))) {
        slideSteps++;
      }
    } else {
      slideSteps = (byte) 0;
      GameScreen.collectDeposits();
    }
  }
  
  /**
   * Mirrors setSlideA, probing decreasing column offsets with isOnReverseEscalatorX.
   */
  public final void setSlideB(boolean v) {
    slideB = v;
    if (v) {
      while (TileMap.getInstance().isOnReverseEscalatorX(
          cellY[0], (byte) (cellX[0] - slideSteps),
          cellY[1], (byte) (cellX[1] - slideSteps))) {
        slideSteps++;
      }
    } else {
      slideSteps = (byte) 0;
      GameScreen.collectDeposits();
    }
  }
  
  public final boolean isSlideC() { return slideC; }
  public final boolean isSlideD() { return slideD; }
  
  /**
   * Counts the same way along increasing row offsets with isOnEscalatorY.
   */
  public final void setSlideC(boolean v) {
    slideC = v;
    if (v) {
      while (TileMap.getInstance().isOnEscalatorY(
          (byte) (cellY[0] + slideSteps), cellX[0],
          (byte) (cellY[1] + slideSteps), cellX[1])) {
        slideSteps++;
      }
    } else {
      slideSteps = (byte) 0;
      GameScreen.collectDeposits();
    }
  }
  
  /**
   * Counts the same way along decreasing row offsets with isOnReverseEscalatorY.
   */
  public final void setSlideD(boolean v) {
    slideD = v;
    if (v) {
      while (TileMap.getInstance().isOnReverseEscalatorY(
          (byte) (cellY[0] - slideSteps), cellX[0],
          (byte) (cellY[1] - slideSteps), cellX[1])) {
        slideSteps++;
      }
    } else {
      slideSteps = (byte) 0;
      GameScreen.collectDeposits();
    }
  }
  
  /**
   * depthX adds a whole tile when cellX[1] lies right of cellX[0] and half a tile otherwise;
   * depthY is the bottom edge of the lower occupied row. Example with 24-pixel tiles and cells on
   * columns 3 and 4 of row 2: depthX = 72 + 24 = 96 and depthY = 48 + 24 = 72.
   */
  private void updateBounds() {
    depthX = TileMap.getInstance().getTileWidth() * cellX[0] + 
        (cellX[1] > cellX[0] ? 
            (int) TileMap.getInstance().getTileWidth() : 
            (int) TileMap.getInstance().getTileWidth() / 2);
    depthY = TileMap.getInstance().getTileHeight() * 
        (cellY[0] > cellY[1] ? cellY[0] : cellY[1]) + 
        (int) TileMap.getInstance().getTileHeight();
  }
  
  public final int getDepthX() { return depthX; }
  public final int getDepthY() { return depthY; }
  
  /**
   * The hint spawn applies only when lives remain and a hint is pending. It is used on level 31 or
   * 39; on any other level in that case, spawnX and spawnY keep their previous values. The box
   * then stands on the spawn cell with facing index 0 and animation state 0, and both the pixel
   * and depth bounds are rebuilt before the appear and die players restart.
   */
  public final void spawn() {
    if (GameScreen.playerLife != 0 && GameScreen.hintPending) {
      switch (GameCanvas.currentLevel) {
      case 31:
        spawnX = LevelData.hintSpawnX[0];
        spawnY = LevelData.hintSpawnY[0];
        break;
      case 39:
        spawnX = LevelData.hintSpawnX[1];
        spawnY = LevelData.hintSpawnY[1];
        break;
      }
    } else {
      spawnX = LevelData.levelSpawnX[GameScreen.levelIndex];
      spawnY = LevelData.levelSpawnY[GameScreen.levelIndex];
    }
    cellX[0] = cellX[1] = spawnX;
    cellY[0] = cellY[1] = spawnY;
    updateBounds();
    facing[0] = 1;
    facing[1] = facing[2] = 0;
    resetAnimState();
    updatePixelBounds();
    appearPlayer.reset();
    diePlayer.reset();
  }
  
  public final void resetAnimState() {
    animState = animPhase = 0;
  }
  
  /**
   * Three calls after a move yield stepFrameA, then stepFrameB, then -1 with turning cleared. It
   * progresses only while pendingTurn is -1 or equals one of the current step frames.
   */
  public final void advanceTurn() {
    if (!turning) return;
    if (pendingTurn == (byte) -1) {
      pendingTurn = stepFrameA;
    } else if (pendingTurn == stepFrameA) {
      pendingTurn = stepFrameB;
    } else if (pendingTurn == stepFrameB) {
      pendingTurn = (byte) -1;
      turning = false;
    }
  }
  
  /**
   * Target columns for a roll one step left. A box standing on column 5 gives near 3 and far 4, so
   * it lies down. A box lying on 3 and 4 gives 2 and 2, so it stands up. A box lying along Y
   * shifts both cells by one.
   */
  public final void moveLeft() {
    byte nearCol = (byte) (cellX[0] - 1);
    byte farCol = (byte) (cellX[1] - 1);
    if (facing[0] == 1) nearCol--; else
        if (facing[1] == 1) farCol--;
    
    // A heap under either target cell, or an obstacle hit, cancels the move: stepsTaken is
    // decremented and position, facing and animation stay unchanged.
    boolean blocked = TileMap.getInstance().isOnHeap(cellY[0], nearCol) || 
        TileMap.getInstance().isOnHeap(cellY[1], farCol);
    if (blocked) { GameScreen.stepsTaken--; return; }
    
    if (ObstacleManager.isHit(cellY[0], cellY[1], nearCol, farCol)) {
      GameScreen.stepsTaken--; return;
    }
    
    // The depth is recomputed from the cells before they change; the adjustment after the table
    // then shifts depthX for the new layout.
    updateBounds();
    cellX[0]--;
    cellX[1]--;
    // Reproduces the target columns checked above and swaps facing between standing and lying
    // along X.
    if (facing[0] == 1) { facing[0] = 0; facing[1] = 1; cellX[0]--; } else
    if (facing[1] == 1) { facing[1] = 0; facing[0] = 1; cellX[1]--; }
    
    // Transition table for a left roll: it maps the current animState to the next animState, the
    // animPhase and the two in-between frames. A state outside 0..23 leaves all four values
    // unchanged.
    switch (animState) {
    case 0: animState = 22; animPhase = 18; stepFrameA = 11; stepFrameB = 10; break;
    case 1: animState = 20; animPhase = 16; stepFrameA = 13; stepFrameB = 12; break;
    case 2: animState = 21; animPhase = 17; stepFrameA = 15; stepFrameB = 14; break;
    case 3: animState = 23; animPhase = 19; stepFrameA = 9; stepFrameB = 8; break;
    case 4: animState = 19; animPhase = 15; stepFrameA = 29; stepFrameB = 28; break;
    case 5: animState = 18; animPhase = 14; stepFrameA = 31; stepFrameB = 30; break;
    case 6: animState = 16; animPhase = 12; stepFrameA = 25; stepFrameB = 24; break;
    case 7: animState = 17; animPhase = 13; stepFrameA = 27; stepFrameB = 26; break;
    case 8: animState = 9; animPhase = 7; stepFrameA = 57; stepFrameB = 56; break;
    case 9: animState = 11; animPhase = 8; stepFrameA = 63; stepFrameB = 62; break;
    case 10: animState = 8; animPhase = 6; stepFrameA = 61; stepFrameB = 60; break;
    case 11: animState = 10; animPhase = 7; stepFrameA = 59; stepFrameB = 58; break;
    case 12: animState = 14; animPhase = 11; stepFrameA = 65; stepFrameB = 64; break;
    case 13: animState = 15; animPhase = 11; stepFrameA = 67; stepFrameB = 66; break;
    case 14: animState = 13; animPhase = 10; stepFrameA = 71; stepFrameB = 70; break;
    case 15: animState = 12; animPhase = 9; stepFrameA = 69; stepFrameB = 68; break;
    case 16: animState = 2; animPhase = 2; stepFrameA = 1; stepFrameB = 0; break;
    case 17: animState = 0; animPhase = 0; stepFrameA = 3; stepFrameB = 2; break;
    case 18: animState = 3; animPhase = 2; stepFrameA = 7; stepFrameB = 6; break;
    case 19: animState = 1; animPhase = 1; stepFrameA = 5; stepFrameB = 4; break;
    case 20: animState = 4; animPhase = 3; stepFrameA = 21; stepFrameB = 20; break;
    case 21: animState = 6; animPhase = 4; stepFrameA = 23; stepFrameB = 22; break;
    case 22: animState = 7; animPhase = 5; stepFrameA = 19; stepFrameB = 18; break;
    case 23: animState = 5; animPhase = 4; stepFrameA = 17; stepFrameB = 16; break;
    }
    
    // Moves depthX left by half a tile or a whole tile, depending on how the new cells lie.
    if (cellY[0] == cellY[1]) {
      depthX -= cellX[1] > cellX[0] ? 
          (int) TileMap.getInstance().getTileWidth() / 2 : 
            (int) TileMap.getInstance().getTileWidth();
    } else {
      depthX -= (int) TileMap.getInstance().getTileWidth() / 2;
    }
    
    // Re-flags the neighbour tiles for the new cells; turning then starts the in-between sequence
    // for advanceTurn.
    updateBlockedTiles();
    turning = true;
  }
  
  /**
   * Right roll: a box standing on column 5 targets 6 and 7, and a box lying on 6 and 7 targets 8
   * and 8.
   */
  public final void moveRight() {
    byte nearCol = (byte) (cellX[0] + 1);
    byte farCol = (byte) (cellX[1] + 1);
    if (facing[0] == 1) farCol++; else
        if (facing[1] == 1) nearCol++;
    
    boolean blocked = TileMap.getInstance().isOnHeap(cellY[0], nearCol) || 
        TileMap.getInstance().isOnHeap(cellY[1], farCol);
    if (blocked) { GameScreen.stepsTaken--; return; }
    
    if (ObstacleManager.isHit(cellY[0], cellY[1], nearCol, farCol)) {
      GameScreen.stepsTaken--; return;
    }
    
    updateBounds();
    cellX[0]++;
    cellX[1]++;
    if (facing[0] == 1) { facing[0] = 0; facing[1] = 1; cellX[1]++; } else
    if (facing[1] == 1) { facing[1] = 0; facing[0] = 1; cellX[0]++; }
    
    // Right-roll transition table, in the same form as the one in moveLeft.
    switch (animState) {
    case 0: animState = 17; animPhase = 13; stepFrameA = 2; stepFrameB = 3; break;
    case 1: animState = 19; animPhase = 15; stepFrameA = 4; stepFrameB = 5; break;
    case 2: animState = 16; animPhase = 12; stepFrameA = 0; stepFrameB = 1; break;
    case 3: animState = 18; animPhase = 14; stepFrameA = 6; stepFrameB = 7; break;
    case 4: animState = 20; animPhase = 16; stepFrameA = 20; stepFrameB = 21; break;
    case 5: animState = 23; animPhase = 19; stepFrameA = 16; stepFrameB = 17; break;
    case 6: animState = 21; animPhase = 17; stepFrameA = 22; stepFrameB = 23; break;
    case 7: animState = 22; animPhase = 18; stepFrameA = 18; stepFrameB = 19; break;
    case 8: animState = 10; animPhase = 7; stepFrameA = 60; stepFrameB = 61; break;
    case 9: animState = 8; animPhase = 6; stepFrameA = 56; stepFrameB = 57; break;
    case 10: animState = 11; animPhase = 8; stepFrameA = 58; stepFrameB = 59; break;
    case 11: animState = 9; animPhase = 7; stepFrameA = 62; stepFrameB = 63; break;
    case 12: animState = 15; animPhase = 11; stepFrameA = 68; stepFrameB = 69; break;
    case 13: animState = 14; animPhase = 11; stepFrameA = 70; stepFrameB = 71; break;
    case 14: animState = 12; animPhase = 9; stepFrameA = 64; stepFrameB = 65; break;
    case 15: animState = 13; animPhase = 10; stepFrameA = 66; stepFrameB = 67; break;
    case 16: animState = 6; animPhase = 4; stepFrameA = 24; stepFrameB = 25; break;
    case 17: animState = 7; animPhase = 5; stepFrameA = 26; stepFrameB = 27; break;
    case 18: animState = 5; animPhase = 4; stepFrameA = 30; stepFrameB = 31; break;
    case 19: animState = 4; animPhase = 3; stepFrameA = 28; stepFrameB = 29; break;
    case 20: animState = 1; animPhase = 1; stepFrameA = 12; stepFrameB = 13; break;
    case 21: animState = 2; animPhase = 2; stepFrameA = 14; stepFrameB = 15; break;
    case 22: animState = 0; animPhase = 0; stepFrameA = 10; stepFrameB = 11; break;
    case 23: animState = 3; animPhase = 2; stepFrameA = 8; stepFrameB = 9; break;
    }
    
    // Moves depthX right by half a tile or a whole tile. The choice is reversed when the two cells
    // sit on different rows.
    if (cellY[0] == cellY[1]) {
      depthX += cellX[1] > cellX[0] ? 
          (int) TileMap.getInstance().getTileWidth() / 2 : 
            (int) TileMap.getInstance().getTileWidth();
    } else {
      depthX += cellX[1] > cellX[0] ? 
          (int) TileMap.getInstance().getTileWidth() : 
            (int) TileMap.getInstance().getTileWidth() / 2;
    }
    
    updateBlockedTiles();
    turning = true;
  }
  
  /**
   * Down roll: a box standing on row 5 targets rows 6 and 7, and a box lying on rows 6 and 7
   * targets 8 and 8. The heap and obstacle checks use the unchanged columns.
   */
  public final void moveDown() {
    byte nearRow = (byte) (cellY[0] + 1);
    byte farRow = (byte) (cellY[1] + 1);
    if (facing[0] == 1) farRow++; else
        if (facing[2] == 1) nearRow++;
    
    boolean blocked = TileMap.getInstance().isOnHeap(nearRow, cellX[0]) || 
        TileMap.getInstance().isOnHeap(farRow, cellX[1]);
    if (blocked) { GameScreen.stepsTaken--; return; }
    
    if (ObstacleManager.isHit(nearRow, farRow, cellX[0], cellX[1])) {
      GameScreen.stepsTaken--; return;
    }
    
    updateBounds();
    cellY[0]++;
    cellY[1]++;
    if (facing[0] == 1) { facing[0] = 0; facing[2] = 1; cellY[1]++; } else
    if (facing[2] == 1) { facing[2] = 0; facing[0] = 1; cellY[0]++; }
    
    // Down-roll transition table. Some states share a frame pair; for example, states 2 and 3 both
    // use frames 36 and 37.
    switch (animState) {
    case 0: animPhase = 8; animState = 11; stepFrameA = 32; stepFrameB = 33; break;
    case 1: animPhase = 6; animState = 8; stepFrameA = 34; stepFrameB = 35; break;
    case 2: animPhase = 7; animState = 9; stepFrameA = 36; stepFrameB = 37; break;
    case 3: animPhase = 7; animState = 10; stepFrameA = 36; stepFrameB = 37; break;
    case 4: animPhase = 9; animState = 12; stepFrameA = 44; stepFrameB = 45; break;
    case 5: animPhase = 11; animState = 14; stepFrameA = 48; stepFrameB = 49; break;
    case 6: animPhase = 11; animState = 15; stepFrameA = 48; stepFrameB = 49; break;
    case 7: animPhase = 10; animState = 13; stepFrameA = 46; stepFrameB = 47; break;
    case 8: animPhase = 5; animState = 7; stepFrameA = 51; stepFrameB = 50; break;
    case 9: animPhase = 4; animState = 5; stepFrameA = 55; stepFrameB = 54; break;
    case 10: animPhase = 4; animState = 6; stepFrameA = 55; stepFrameB = 54; break;
    case 11: animPhase = 3; animState = 4; stepFrameA = 53; stepFrameB = 52; break;
    case 12: animPhase = 0; animState = 0; stepFrameA = 39; stepFrameB = 38; break;
    case 13: animPhase = 1; animState = 1; stepFrameA = 41; stepFrameB = 40; break;
    case 14: animPhase = 2; animState = 2; stepFrameA = 43; stepFrameB = 42; break;
    case 15: animPhase = 2; animState = 3; stepFrameA = 43; stepFrameB = 42; break;
    case 16: animPhase = 13; animState = 17; stepFrameA = 72; stepFrameB = 73; break;
    case 17: animPhase = 14; animState = 18; stepFrameA = 76; stepFrameB = 77; break;
    case 18: animPhase = 15; animState = 19; stepFrameA = 74; stepFrameB = 75; break;
    case 19: animPhase = 12; animState = 16; stepFrameA = 78; stepFrameB = 79; break;
    case 20: animPhase = 19; animState = 23; stepFrameA = 86; stepFrameB = 87; break;
    case 21: animPhase = 16; stepFrameA = 82; stepFrameB = 83; animState = 20; break;
    case 22: animPhase = 17; animState = 21; stepFrameA = 84; stepFrameB = 85; break;
    case 23: animPhase = 18; animState = 22; stepFrameA = 80; stepFrameB = 81; break;
    }
    
    updateBlockedTiles();
    turning = true;
  }
  
  /**
   * Up roll: a box standing on row 5 targets rows 3 and 4, and a box lying on rows 3 and 4 targets
   * 2 and 2.
   */
  public final void moveUp() {
    byte nearRow = (byte) (cellY[0] - 1);
    byte farRow = (byte) (cellY[1] - 1);
    if (facing[0] == 1) nearRow--; else
        if (facing[2] == 1) farRow--;
    
    boolean blocked = TileMap.getInstance().isOnHeap(nearRow, cellX[0]) || 
        TileMap.getInstance().isOnHeap(farRow, cellX[1]);
    if (blocked) { GameScreen.stepsTaken--; return; }
    
    if (ObstacleManager.isHit(nearRow, farRow, cellX[0], cellX[1])) {
      GameScreen.stepsTaken--; return;
    }
    
    updateBounds();
    cellY[0]--;
    cellY[1]--;
    if (facing[0] == 1) { facing[0] = 0; facing[2] = 1; cellY[0]--; } else
    if (facing[2] == 1) { facing[2] = 0; facing[0] = 1; cellY[1]--; }
    
    switch (animState) {
    case 0: animPhase = 9; animState = 12; stepFrameA = 38; stepFrameB = 39; break;
    case 1: animPhase = 10; animState = 13; stepFrameA = 40; stepFrameB = 41; break;
    case 2: animPhase = 11; animState = 14; stepFrameA = 42; stepFrameB = 43; break;
    case 3: animPhase = 11; animState = 15; stepFrameA = 42; stepFrameB = 43; break;
    case 4: animPhase = 8; animState = 11; stepFrameA = 52; stepFrameB = 53; break;
    case 5: animPhase = 7; animState = 9; stepFrameA = 54; stepFrameB = 55; break;
    case 6: animPhase = 7; animState = 10; stepFrameA = 54; stepFrameB = 55; break;
    case 7: animPhase = 6; animState = 8; stepFrameA = 50; stepFrameB = 51; break;
    case 8: animPhase = 1; animState = 1; stepFrameA = 35; stepFrameB = 34; break;
    case 9: animPhase = 2; animState = 2; stepFrameA = 37; stepFrameB = 36; break;
    case 10: animPhase = 2; animState = 3; stepFrameA = 37; stepFrameB = 36; break;
    case 11: animPhase = 0; animState = 0; stepFrameA = 33; stepFrameB = 32; break;
    case 12: animPhase = 3; animState = 4; stepFrameA = 45; stepFrameB = 44; break;
    case 13: animPhase = 5; animState = 7; stepFrameA = 47; stepFrameB = 46; break;
    case 14: animPhase = 4; animState = 5; stepFrameA = 49; stepFrameB = 48; break;
    case 15: animPhase = 4; animState = 6; stepFrameA = 49; stepFrameB = 48; break;
    case 16: animPhase = 15; animState = 19; stepFrameA = 79; stepFrameB = 78; break;
    case 17: animPhase = 12; animState = 16; stepFrameA = 73; stepFrameB = 72; break;
    case 18: animPhase = 13; animState = 17; stepFrameA = 77; stepFrameB = 76; break;
    case 19: animPhase = 14; animState = 18; stepFrameA = 75; stepFrameB = 74; break;
    case 20: animPhase = 17; animState = 21; stepFrameA = 83; stepFrameB = 82; break;
    case 21: animPhase = 18; animState = 22; stepFrameA = 85; stepFrameB = 84; break;
    case 22: animPhase = 19; animState = 23; stepFrameA = 81; stepFrameB = 80; break;
    case 23: animPhase = 16; animState = 20; stepFrameA = 87; stepFrameB = 86; break;
    }
    
    // When the box ends up standing, depthY drops by two tiles; otherwise it drops by one.
    if (cellY[0] == cellY[1] && cellX[0] == cellX[1]) {
      depthY -= TileMap.getInstance().getTileHeight() << 1;
    } else {
      depthY -= TileMap.getInstance().getTileHeight();
    }
    
    updateBlockedTiles();
    turning = true;
  }
  
  /**
   * Snaps the drawing position to the cells: pixelX is the left edge of cellX[0], and pixelY is
   * one tile above the top of the lower row. Example with 24-pixel tiles and rows 3 and 4: pixelY
   * = 96 - 24 = 72.
   */
  public final void updatePixelBounds() {
    pixelX = TileMap.getInstance().getTileWidth() * cellX[0];
    pixelY = TileMap.getInstance().getTileHeight() * 
        (cellY[0] > cellY[1] ? cellY[0] : cellY[1]) - 
        TileMap.getInstance().getTileHeight();
  }
  
  /**
   * Only the first set flag, checked in the order C, A, D, B, is handled. Each call moves the
   * pixel position 6 pixels toward the slide's end and keeps GameScreen.waitingInput true. Once
   * the end is reached, the cells advance by slideSteps, the slide flag is cleared and
   * waitingInput is released.
   */
  public final void updateSlide() {
    if (slideC) {
      // The target is the pixelY that updatePixelBounds will give once both rows advance by
      // slideSteps. Example with 24-pixel tiles, both rows at 3 and slideSteps 2: the target is
      // 24*5 - 24 = 96, reached from 48 after 8 calls.
      if (pixelY < TileMap.getInstance().getTileHeight() * 
          (cellY[0] + slideSteps > cellY[1] + slideSteps ? 
              cellY[0] + slideSteps : cellY[1] + slideSteps) - 
              TileMap.getInstance().getTileHeight()) {
        tileColumn = cellX[0];
        tileRow = (byte) (cellY[0] + slideSteps / 2);
        pixelY += 6;
        if (!GameScreen.waitingInput) {
          GameScreen.waitingInput = true;
        }
      } else {
        // The cells must move before setSlideC(false), because that call zeroes slideSteps.
        cellY[0] += slideSteps;
        cellY[1] += slideSteps;
        updatePixelBounds();
        tileColumn = (byte) -1;
        tileRow = (byte) -1;
        setSlideC(false);
        if (GameScreen.waitingInput) {
          GameScreen.waitingInput = false;
        }
      }
    } else if (slideA) {
      // Example with 24-pixel tiles, column 3 and slideSteps 2: pixelX runs from 72 to 120 in 8
      // steps, and tileColumn marks column 4 meanwhile.
      if (pixelX < TileMap.getInstance().getTileWidth() * (cellX[0] + slideSteps)) {
        pixelX += 6;
        tileColumn = (byte) (cellX[0] + slideSteps / 2);
        tileRow = cellY[0];
        if (!GameScreen.waitingInput) {
          GameScreen.waitingInput = true;
        }
      } else {
        cellX[0] += slideSteps;
        cellX[1] += slideSteps;
        tileColumn = (byte) -1;
        tileRow = (byte) -1;
        setSlideA(false);
        // Re-snapping after the commit removes any overshoot when the distance is not a multiple
        // of 6.
        updatePixelBounds();
        if (GameScreen.waitingInput) {
          GameScreen.waitingInput = false;
        }
      }
    } else if (slideD) {
      // Upward slide: pixelY falls by 6 per call while it stays above the computed limit, and
      // tileRow is offset by (slideSteps - 1) / 2.
      if (pixelY > TileMap.getInstance().getTileHeight() * 
          (cellY[0] - (slideSteps - 1) < cellY[1] - (slideSteps - 1) ? 
              cellY[0] - (slideSteps - 1) : cellY[1] - (slideSteps - 1)) - 
              TileMap.getInstance().getTileHeight()) {
        pixelY -= 6;
        tileColumn = cellX[0];
        tileRow = (byte) (cellY[0] - (slideSteps - 1) / 2);
        if (!GameScreen.waitingInput) {
          GameScreen.waitingInput = true;
        }
      } else {
        cellY[0] -= slideSteps;
        cellY[1] -= slideSteps;
        tileColumn = (byte) -1;
        tileRow = (byte) -1;
        setSlideD(false);
        updatePixelBounds();
        if (GameScreen.waitingInput) {
          GameScreen.waitingInput = false;
        }
      }
    } else if (slideB) {
      // Leftward slide, mirroring slideA with decreasing columns.
      if (pixelX > TileMap.getInstance().getTileWidth() * (cellX[0] - slideSteps)) {
        pixelX -= 6;
        tileColumn = (byte) (cellX[0] - slideSteps / 2);
        tileRow = cellY[0];
        if (!GameScreen.waitingInput) {
          GameScreen.waitingInput = true;
        }
      } else {
        cellX[0] -= slideSteps;
        cellX[1] -= slideSteps;
        tileColumn = (byte) -1;
        tileRow = (byte) -1;
        setSlideB(false);
        updatePixelBounds();
        if (GameScreen.waitingInput) {
          GameScreen.waitingInput = false;
        }
      }
    }
  }
  
  public final int getPixelX() { return pixelX; }
  
  /**
   * Each spriteData row holds (y, x) pairs. On the first pair that matches the cell, the tileData
   * entry for that pair index goes from 0 to 1. The non-short-circuit & makes ++j run on every
   * comparison, so j always steps a whole pair. After a match on the pair at 2 and 3, j is 3, and
   * j / 2 = 1 selects the second tileData entry.
   */
  private static void markTile(byte y, byte x) {
    if (GameScreen.spriteData == null || GameScreen.tileData == null) return;
    
    for (int i = 0; i < GameScreen.spriteData.length; i++) {
      for (int j = 0; j < GameScreen.spriteData[i].length - 2; ) {
        if ((y == GameScreen.spriteData[i][j]) & 
            (x == GameScreen.spriteData[i][++j])) {
          if (GameScreen.tileData[i][j / 2] == 0) {
            GameScreen.tileData[i][j / 2] = 1;
          }
          break;
        }
        j++;
      }
    }
  }
  
  /**
   * A standing box skips both checks. When the box lies along X or Y, the tiles just beyond each
   * end are tested for value 17 and flagged through markTile.
   */
  public final void updateBlockedTiles() {
    boolean hadCollision = false;
    
    if (cellX[0] != cellX[1] && cellY[0] == cellY[1]) {
      byte minX = cellX[0] < cellX[1] ? cellX[0] : cellX[1];
      byte maxX = cellX[0] > cellX[1] ? cellX[0] : cellX[1];
      if (minX > 0 || maxX < TileMap.getInstance().getRowCount() - 1) {
        if (TileMap.getInstance().getTile(cellY[0], (byte) (minX - 1)) == 17) {
          markTile(cellY[0], (byte) (minX - 1));
          hadCollision = true;
        }
        if (TileMap.getInstance().getTile(cellY[0], (byte) (maxX + 1)) == 17) {
          markTile(cellY[0], (byte) (maxX + 1));
          hadCollision = true;
        }
      }
    }
    
    if (cellY[0] != cellY[1] && cellX[0] == cellX[1]) {
      byte minY = cellY[0] < cellY[1] ? cellY[0] : cellY[1];
      byte maxY = cellY[0] > cellY[1] ? cellY[0] : cellY[1];
      if (minY > 0 || maxY < TileMap.getInstance().getRowCount() - 1) {
        if (TileMap.getInstance().getTile((byte) (minY - 1), cellX[0]) == 17) {
          markTile((byte) (minY - 1), cellX[0]);
          hadCollision = true;
        }
        if (TileMap.getInstance().getTile((byte) (maxY + 1), cellX[0]) == 17) {
          markTile((byte) (maxY + 1), cellX[0]);
          hadCollision = true;
        }
      }
    }
    
    // With no such neighbour, only the first row whose tileData[i][0] is 1 is reset to 0. The
    // early return when either array is null also skips updateEntryAnimation.
    if (!hadCollision) {
      if (GameScreen.spriteData == null || GameScreen.tileData == null) return;
      for (int i = 0; i < GameScreen.spriteData.length; i++) {
        if (GameScreen.tileData[i][0] == 1) {
          GameScreen.tileData[i][0] = 0;
          break;
        }
      }
    }
    TileMap.getInstance().updateEntryAnimation();
  }
  
  /**
   * Only eight of the 24 states draw a spybox keyframe (0 to 7), timed from the current clock; the
   * other states draw nothing here.
   */
  public final void render(Graphics g, int screenX, int screenY) {
    switch (animState) {
    case 0: spyboxAnim.draw(g, 0, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    case 7: spyboxAnim.draw(g, 1, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    case 8: spyboxAnim.draw(g, 2, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    case 12: spyboxAnim.draw(g, 3, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    case 16: spyboxAnim.draw(g, 4, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    case 17: spyboxAnim.draw(g, 5, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    case 22: spyboxAnim.draw(g, 6, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    case 23: spyboxAnim.draw(g, 7, System.currentTimeMillis(), screenX, screenY, 0, true); break;
    }
  }
  
  /**
   * Counts calls while cellX[0] and cellY[0] stay put and animState is one of the eight states
   * render draws. stallReached turns true on the 70th such call. The count stops at 100, and the
   * next call resets it and clears the flag, so the flag holds from call 70 through call 100. Any
   * movement, or any other state, resets the counter and records the current cell.
   */
  public final void updateStall() {
    if (lastCellY == cellY[0] && lastCellX == cellX[0]) {
      boolean canStall = animState == 0 || animState == 7 || animState == 8 || 
          animState == 12 || animState == 16 || animState == 17 || 
          animState == 22 || animState == 23;
      if (canStall) {
        if (stallCount < 100) {
          stallCount++;
          if (!stallReached && stallCount >= 70) {
            stallReached = true;
          }
          return;
        }
      }
    }
    stallCount = 0;
    lastCellY = cellY[0];
    lastCellX = cellX[0];
    stallReached = false;
  }
  
  public final boolean isStalled() { return stallReached; }
  
  public final int getPixelY() { return pixelY; }
  
  /**
   * Returns TileMap's tile width as an int.
   */
  public static int getMapWidth() {
    return (int) TileMap.getInstance().getTileWidth();
  }
  
  /**
   * Returns TileMap's tile height as an int.
   */
  public static int getMapHeight() {
    return (int) TileMap.getInstance().getTileHeight();
  }
}
