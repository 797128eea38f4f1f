/*
 * Builds, moves, draws and tests the hazards of one level: things that slide back and forth along
 * a path, pop-up hazards on a fixed cell, guns that fire a bullet again and again, beams that
 * switch on and off, and floating tiles that carry the player. loadLevelData copies the level's
 * .dat entries into GameScreen's static arrays. loadLevel fills the static sprites list from a
 * per-level table through the add methods, which share scratch fields such as bounds, row and
 * hitPoints between calls. Each pass, update moves sprites and flips their toggled flag on timers,
 * and checkCollisions calls GameScreen.loseLife when the player's cells meet a hazard. render
 * draws the list either in full or, in its highlight pass, only the sprites at or below the
 * player's row, and isHit lets other code test two cells against guns and lasers.
 */
package z.playw.spy.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Animation;
import unnamed.ImageLoader;

public final class ObstacleManager {
	/**
	 * Every obstacle of the current level. It is static, so isHit and the static helpers read it
	 * without an instance. loadLevel and leaveLevel empty it, and render, update and
	 * checkCollisions walk it by index up to the size it has when the pass starts.
	 */
	public static SpriteList sprites = new SpriteList();

	private Sprite sprite = null;
	private String spawnData[];
	private byte bounds[][];
	private GameScreen game = null;
	/**
	 * Extra tiles past the map's last column that a right-moving bullet travels before it is put
	 * back at its gun. With 30 columns of 16 pixels it turns back once x reaches (30 + 5) * 16 =
	 * 560.
	 */
	private int tileOffset = 5;
	private byte spriteType = -1;
	public byte lastRow;
	private byte row = -1;

	/**
	 * Static sheet shared by rect types 0, 1 and 2 and loaded only while null, so the file named
	 * in the first such call of the run is the art for all three. Every call in loadLevel passes
	 * sawblade.ajo.
	 */
	private static Animation primarySheet;
	/**
	 * Frame numbers 0, 1 and 2 in order. render draws type 0 with dirFrameC (2) and type 1 with
	 * dirFrameB (1).
	 */
	private byte dirFrameA = 0;
	private byte dirFrameB = (byte) (dirFrameA + 1);
	private byte dirFrameC = (byte) (dirFrameB + 1);
	/**
	 * Direction of the gun being built. update moves its bullet 4 pixels per pass: 0 toward larger
	 * x, 1 toward smaller y, 2 toward larger y and 3 toward smaller x.
	 */
	private byte bulletDir = 0;

	private static Animation bulletSheet;
	/**
	 * Scratch values from addBulletSprite. bulletY holds a pixel x (column times tile width) and
	 * bulletX a pixel y (row times tile height, less a quarter of frame 2's height); both are
	 * handed to the Sprite constructor.
	 */
	private int bulletY = 0;
	private int bulletX = 0;

	/**
	 * Frame numbers 0 to 6 in order: frameE is 3, frameF 4, frameG 5 and frameH 6. frameIndex and
	 * frameSel hold the pair of frames chosen for the gun being built.
	 */
	private byte frameX = 0;
	private byte frameY = (byte) (frameX + 1);
	private byte frameZ = (byte) (frameY + 1);
	private byte frameE = (byte) (frameZ + 1);
	private byte frameF = (byte) (frameE + 1);
	private byte frameG = (byte) (frameF + 1);
	private byte frameH = (byte) (frameG + 1);
	private byte frameIndex = frameX;
	private int frameSel = 0;

	/**
	 * Static sheets loaded on first use and kept across levels. addSpikeSprite clears spikeSheet
	 * on every call; laserSheet and the two rect sheets are never cleared.
	 */
	private static Animation woodenSpikeSheet;
	private static Animation metalRodSheet;
	private static Animation spikeSheet;
	private static Animation laserSheet;
	/**
	 * Orientation values 0 and 1. In loadLevel, dirRight goes with vertical runs (same column at
	 * both ends, as "2,6,2,10") and 0 with horizontal runs. update and render move and draw
	 * orientation 0 along x and the other value along y.
	 */
	public static byte dirLeft = 0;
	public static byte dirRight = (byte) (dirLeft + 1);

	/**
	 * Frame numbers 0, 1 and 2. render draws horizontal beam segments with frameL (1) and vertical
	 * ones with frameM (2).
	 */
	private byte frameK = 0;
	private byte frameL = (byte) (frameK + 1);
	private byte frameM = (byte) (frameL + 1);
	/**
	 * Milliseconds a laser stays in each state before update flips its toggled flag. The field is
	 * public and static, so a change affects every laser at once, including lasers already built.
	 */
	public static long blinkMs = 4000;
	/**
	 * Scratch cell table for the last laser or gun built, stored as [row, column] pairs. Each of
	 * those calls makes a new array, so building the next sprite never writes into one already
	 * handed over. isHit tests this static field, not the sprite's own table, for null.
	 */
	private static int hitPoints[][];
	/**
	 * Made in the constructor with this manager. loadLevel reaches the add methods through its
	 * manager field.
	 */
	private LevelBuilder builder;
	/**
	 * Image for floating tiles (type 11). It is loaded by the first type 11 addRectSprite call on
	 * this instance and then reused, whatever file name later calls pass.
	 */
	private Image spriteImage = null;
	/**
	 * Set in update's floating-tile branch while a tile carries the player. On the tile's moving
	 * axis it holds the middle cell of the path; on the other axis it holds the player's current
	 * cell. Both stay -1 until a tile first carries the player.
	 */
	public byte targetX = -1;
	public byte targetY = -1;
	/**
	 * Copies of addBulletSprite's third and second arguments. tileRow is scaled by the tile width,
	 * so it acts as a column, and tileX2 by the tile height, so it acts as a row.
	 */
	private int tileX2 = 0;
	private int tileRow = 0;
	/**
	 * Warning icon that render draws near a gun while its bullet is out. The first addBulletSprite
	 * call on this manager loads it.
	 */
	private Image alertIcon = null;

	/**
	 * Keeps the screen whose player and sprite fields the other methods read, and makes the
	 * LevelBuilder that loadLevel goes through. Nothing is loaded here; sheets and images come
	 * with the first add calls.
	 */
	public ObstacleManager(GameScreen game) {
		this.game = game;
		builder = new LevelBuilder(this);
	}

	/**
	 * Last manager made by create. reload goes through it, so create must have run first or reload
	 * throws a NullPointerException.
	 */
	public static ObstacleManager instance = null;
	public static boolean depositsEnabled = false;

	/**
	 * Replaces instance on each call. The sprites list and the static sheets are not reset here.
	 */
	public static ObstacleManager create(GameScreen game) {
		instance = new ObstacleManager(game);
		return instance;
	}

	/** puts the obstacles of the level back where they start */
	public static void reload(int level) {
		// Only rebuilds the obstacle list. The .dat file is not read again, so winConditions and
		// the other GameScreen arrays from loadLevelData keep their current values.
		instance.loadLevel(level);
	}

	/** leaves the level: its thread stops, its map, tiles and obstacles go, so the next level starts clean */
	public static void leaveLevel(boolean muted) {
		// Stops the rendering thread, marks the game inactive and sets the camera fields to -1,
		// then empties the tile map and the obstacle list, in that order.
		GameScreen.stopRenderingThread();
		GameScreen.gameActive = false;
		GameScreen.camera_x = -1; // no camera yet: the next level loads its map
		GameScreen.camera_y = -1;
		TileMap.getInstance().clearLevel();
		TileMap.getInstance().unloadResources();
		// The static sheets and this instance's images are left alone, so the next level reuses
		// any sheet already loaded; spikes are the exception, since their sheet reloads on every
		// call.
		sprites.clear();
	}

	/**
	 * Fills GameScreen with the level's data, from the lines after the grid in the level's file:
	 * the first holds the three objectives (winConditions), then one line each
	 *   s,T,R,C,R1,C1,R2,C2...  a switch at row R, column C that lays bridge tile T on cells R1,C1 ...
	 *   t,R,C,R2,C2             a teleport from row R, column C to row R2, column C2
	 *   c,K,R,C                 a collectable of kind K (0 cartridge, 1 key, 2 blueprint) at row R, column C
	 */
	public final void loadLevelData(int level) {
		// level is zero-based: level 4 in world 0 reads levels/theme1/level5.dat. GameCanvas.world
		// picks the folder here, while loadLevel's obstacle table looks only at level.
		String[] lines = GameCanvas.loadStrings("levels/theme" + (GameCanvas.world + 1) + "/level" + (level + 1) + ".dat");
		Vector switches = new Vector();
		Vector teleports = new Vector();
		Vector collectables = new Vector();
		// Allocated before parsing, so a file with no objectives line leaves three zeros.
		GameScreen.winConditions = new byte[3];
		for (int i = 1; i < lines.length; i++) {
			String[] parts = GameCanvas.split(lines[i], ',');
			byte[] values = new byte[parts.length];
			// Field 0 is the tag, so values[0] stays 0 on tagged lines and the code below reads
			// from index 1.
			for (int j = 1; j < parts.length; j++) {
				// The cast keeps the low 8 bits, so 200 becomes -56 and every value must lie in
				// -128..127. parseInt throws NumberFormatException on a field that is not a
				// number.
				values[j] = (byte) Integer.parseInt(parts[j]);
			}
			if (i == 1) {
				values[0] = (byte) Integer.parseInt(parts[0]);
				// The objectives line needs at least three numbers or arraycopy throws; numbers
				// after the third are ignored.
				System.arraycopy(values, 0, GameScreen.winConditions, 0, 3);
			} else if (parts[0].equals("s")) {
				switches.addElement(values);
			} else if (parts[0].equals("t")) {
				teleports.addElement(values);
			} else if (parts[0].equals("c")) {
				collectables.addElement(values);
			}
		}
		// One slot per switch line, in file order, across five parallel arrays. objectState starts
		// at zero for every switch.
		int n = switches.size();
		GameScreen.shortcutSlots = new byte[n][2];
		GameScreen.crushTargets = new byte[n][];
		GameScreen.crateTypes = new byte[n];
		GameScreen.shortcutActive = new byte[n];
		GameScreen.objectState = new int[n];
		for (int i = 0; i < n; i++) {
			byte[] values = (byte[]) switches.elementAt(i);
			GameScreen.crateTypes[i] = values[1];
			GameScreen.shortcutSlots[i][0] = values[2];
			GameScreen.shortcutSlots[i][1] = values[3];
			// Everything after R and C is kept as raw bytes: "s,5,3,4,3,6,3,7" gives type 5, slot
			// {3,4} and targets {3,6,3,7}. A switch line needs at least four fields, or the length
			// here is negative.
			GameScreen.crushTargets[i] = new byte[values.length - 4];
			System.arraycopy(values, 4, GameScreen.crushTargets[i], 0, values.length - 4);
		}
		n = teleports.size();
		// tileData is allocated zeroed and is not filled here.
		GameScreen.spriteData = new byte[n][4];
		GameScreen.tileData = new byte[n][2];
		for (int i = 0; i < n; i++) {
			// Copies R, C, R2 and C2, in that order, from teleport line i.
			System.arraycopy((byte[]) teleports.elementAt(i), 1, GameScreen.spriteData[i], 0, 4);
		}
		n = collectables.size();
		// Two bytes per collectable, column first: "c,1,4,9" stores kind 1 and positions {9,4}.
		GameScreen.depositPositions = new byte[2 * n];
		GameScreen.powerDepositOpenOrNot = new byte[n];
		for (int i = 0; i < n; i++) {
			byte[] values = (byte[]) collectables.elementAt(i);
			GameScreen.powerDepositOpenOrNot[i] = values[1];
			GameScreen.depositPositions[2 * i] = values[3];
			GameScreen.depositPositions[2 * i + 1] = values[2];
		}
		// The four sheets are loaded once per screen object and reused by later levels; a null
		// powerDepositSprite stands for all four.
		if (game.powerDepositSprite == null) {
			game.powerDepositSprite = new Animation(GameCanvas.loadBytes("gameplay/cartridge.ajo"), -1, true);
			game.trapSprite = new Animation(GameCanvas.loadBytes("gameplay/key.ajo"), -1, true);
			game.doorSprite = new Animation(GameCanvas.loadBytes("gameplay/blueprint.ajo"), -1, true);
			game.backgroundSprite = new Animation(GameCanvas.loadBytes("gameplay/background.ajo"), -1, true);
		}
		TileMap map = TileMap.getInstance();
		// Largest camera x: map width minus the 240 pixels that render also uses as the screen
		// width, plus one tile. With 30 columns of 16 pixels that is 480 - 240 + 16 = 256.
		game.maxX = map.getColumnCount() * map.getTileWidth() - 240 + map.getTileWidth();
		// Largest camera y: map height minus 320, plus four tiles (<< 2 multiplies by 4). With 20
		// rows of 16 pixels that is 320 - 320 + 64 = 64.
		game.maxY = map.getRowCount() * map.getTileHeight() - 320 + (map.getTileHeight() << 2);
	}

	/**
	 * Index in sprites of the floating tile that last carried the player, written by update.
	 */
	public static int lastSpriteIndex = 0;

	/**
	 * Rebuilds the obstacle list for a zero-based level from the table below, and the same table
	 * serves every world. Level 1, and levels with no case (0, 2, 3, 6 to 8, 15, 22, 23 and above
	 * 39), end with an empty list. The add methods scale cells by GameScreen.getLevelMap()'s tile
	 * size, so that map must be set first.
	 */
	public final void loadLevel(int level) {
		builder.manager.lastRow = (byte) level;
		// Clearing first makes a reload restart every obstacle from its spawn point instead of
		// adding a second copy.
		sprites.clear();
		switch (level) {
		case 1:
			break;
		case 4:
			// Rect data lists column,row end points: "7,3,10,3" is a floating tile moving along
			// row 3 between columns 7 and 10.
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "7,3,10,3");
			break;
		case 5:
			// dirRight with the same column at both ends: a tile moving along column 2 between
			// rows 6 and 10.
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", dirRight, "2,6,2,10");
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", dirRight, "6,9,6,12");
			break;
		case 9:
			// Spike arguments are type, sheet file, column, then row.
			builder.manager.addSpikeSprite(7, "grass_spike.ajo", 16, 10);
			builder.manager.addSpikeSprite(7, "grass_spike.ajo", 9, 13);
			builder.manager.addSpikeSprite(7, "grass_spike.ajo", 19, 14);
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "12,13,15,13");
			break;
		case 10:
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 12, 3);
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 4, 12);
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 9, 13);
			break;
		case 11:
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 12, 4);
			break;
		case 12:
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "3,4,7,4");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "6,6,10,6");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "3,7,7,7");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "6,10,10,10");
			break;
		case 13:
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "7,13,12,13");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "13,3,18,3");
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 5, 8);
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 4, 10);
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 9, 10);
			break;
		case 14:
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", dirRight, "17,5,17,9");
			// Gun arguments are direction, then a column (scaled by tile width), then a row. This
			// one sits at column 15, row 1 and fires toward larger y.
			builder.manager.addBulletSprite(2, 15, 1);
			builder.manager.addBulletSprite(0, 1, 7);
			break;
		case 16:
			builder.manager.addBulletSprite(0, 1, 9);
			builder.manager.addBulletSprite(2, 16, 1);
			builder.manager.addSpikeSprite(8, "ice_spike.ajo", 5, 16);
			break;
		case 17:
			builder.manager.addBulletSprite(2, 16, 3);
			break;
		case 18:
			builder.manager.addBulletSprite(0, 0, 8);
			break;
		case 19:
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "6,4,10,4");
			break;
		case 20:
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 12, 7);
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "6,11,10,11");
			// Laser arguments are start column, end column, start row and end row. This vertical
			// beam runs down column 14 from row 2 to row 8.
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 14, 14, 2, 8);
			break;
		case 21:
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 13, 11);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 3, 12);
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "6,14,13,14");
			// With flipDir 0 this is a horizontal beam along row 8 from column 4 to column 11.
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 4, 11, 8, 8);
			break;
		case 24:
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 12, 7);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 15, 12);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 14, 14);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 17, 14);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 19, 15);
			break;
		case 25:
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "12,12,16,12");
			builder.manager.addRectSprite((byte) 2, "sawblade.ajo", dirRight, "7,6,7,11");
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 3, 8);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 4, 4);
			break;
		case 26:
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 8, 3);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 8, 5);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 13, 3);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 16, 6);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 19, 7);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 3, 8);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 11, 8);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 13, 8);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 3, 14);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 13, 14);
			// Types 0 and 1 slide along a row and type 2 along a column. They differ in the frame
			// drawn, where they turn and how checkCollisions tests them.
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "4,2,8,2");
			builder.manager.addRectSprite((byte) 1, "sawblade.ajo", (byte) 0, "13,7,16,7");
			builder.manager.addRectSprite((byte) 1, "sawblade.ajo", (byte) 0, "8,8,11,8");
			builder.manager.addBulletSprite(0, 1, 7);
			break;
		case 27:
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "10,1,13,1");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "4,5,8,5");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "16,4,19,4");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "16,9,19,9");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "7,10,11,10");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", dirRight, "7,10,7,13");
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 2, 13, 8, 8);
			break;
		case 28:
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 12, 20, 2, 2);
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 5, 9, 6, 6);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 3, 13);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 4, 13);
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "9,13,19,13");
			break;
		case 29:
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 17, 26, 4, 4);
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 12, 26, 11, 11);
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 2, 11, 16, 16);
			builder.manager.addRectSprite((byte) 1, "sawblade.ajo", (byte) 0, "3,5,10,5");
			builder.manager.addRectSprite((byte) 2, "sawblade.ajo", dirRight, "20,3,20,7");
			builder.manager.addRectSprite((byte) 1, "sawblade.ajo", (byte) 0, "19,7,26,7");
			builder.manager.addRectSprite((byte) 2, "sawblade.ajo", dirRight, "14,8,14,15");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "4,14,7,14");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "18,14,25,14");
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 5, 3);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 20, 2);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 3, 4);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 19, 4);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 23, 4);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 25, 4);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 21, 6);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 4, 7);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 8, 7);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 10, 10);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 18, 14);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 24, 14);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 7, 15);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 16, 15);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 25, 15);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 3, 16);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 5, 17);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 8, 17);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 22, 17);
			builder.manager.addSpikeSprite(6, "cement_spike.ajo", 24, 18);
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "11,19,15,19");
			break;
		case 30:
			builder.manager.addRectSprite((byte) 2, "sawblade.ajo", dirRight, "16,3,16,8");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "3,5,7,5");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "4,10,8,10");
			builder.manager.addRectSprite((byte) 5, "metal_rod.ajo", dirRight, "14,9,14,13");
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 15, 11);
			break;
		case 31:
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 9, 9, 5, 9);
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "3,3,5,3");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", dirRight, "23,2,23,6");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "14,10,18,10");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", dirRight, "10,13,10,18");
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 3, 6);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 25, 6);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 23, 15);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 2, 17);
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "6,17,9,17");
			break;
		case 32:
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "6,9,8,9");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "16,11,20,11");
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 5, 3);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 15, 3);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 17, 10);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 10, 12);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 20, 12);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 4, 16);
			break;
		case 33:
			builder.manager.addRectSprite((byte) 1, "sawblade.ajo", (byte) 0, "21,8,24,8");
			builder.manager.addRectSprite((byte) 2, "sawblade.ajo", dirRight, "7,15,7,19");
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 22, 7);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 9, 10);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 18, 10);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 23, 15);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 4, 18);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 22, 18);
			builder.manager.addBulletSprite(0, 0, 15);
			builder.manager.addBulletSprite(1, 14, 21);
			builder.manager.addBulletSprite(3, 27, 2);
			break;
		case 34:
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "13,4,16,4");
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "14,15,19,15");
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", dirRight, "6,12,6,14");
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", dirRight, "24,13,24,15");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "7,15,14,15");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "21,16,24,16");
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 21, 26, 8, 8);
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 8, 8, 13, 17);
			builder.manager.addBulletSprite(2, 9, 1);
			builder.manager.addBulletSprite(2, 20, 1);
			builder.manager.addBulletSprite(3, 25, 4);
			builder.manager.addBulletSprite(3, 26, 16);
			break;
		case 35:
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 21, 21, 6, 14);
			builder.manager.addRectSprite((byte) 1, "sawblade.ajo", (byte) 0, "2,11,7,11");
			builder.manager.addBulletSprite(3, 27, 4);
			builder.manager.addBulletSprite(3, 27, 11);
			builder.manager.addBulletSprite(3, 27, 17);
			break;
		case 36:
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 3, 3, 14, 24);
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 3, 16, 23, 23);
			builder.manager.addRectSprite((byte) 5, "metal_rod.ajo", dirRight, "3,4,3,8");
			builder.manager.addRectSprite((byte) 5, "metal_rod.ajo", dirRight, "13,7,13,12");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", dirRight, "14,20,14,23");
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 4, 7);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 5, 23);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 16, 7);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 16, 21);
			break;
		case 37:
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "19,2,23,2");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "8,15,13,15");
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "11,4,15,4");
			builder.manager.addBulletSprite(2, 13, 1);
			builder.manager.addBulletSprite(3, 27, 9);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 3, 10);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 6, 11);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 17, 5);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 21, 16);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 25, 16);
			builder.manager.addRectSprite((byte) 5, "metal_rod.ajo", dirRight, "8,1,8,5");
			break;
		case 38:
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 21, 21, 6, 14);
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "2,10,8,10");
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", dirRight, "8,4,8,9");
			break;
		case 39:
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 15, 15, 12, 25);
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", dirRight, 29, 29, 2, 10);
			builder.manager.addLaserSprite((byte) 10, "laser_block.ajo", (byte) 0, 24, 29, 9, 9);
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", dirRight, "31,15,31,20");
			builder.manager.addRectSprite((byte) 4, "wooden_spike.ajo", (byte) 0, "17,16,23,16");
			builder.manager.addRectSprite((byte) 11, "tiles/floating_tile1.png", (byte) 0, "18,12,22,12");
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 7, 9);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 9, 12);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 4, 22);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 8, 25);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 19, 9);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 21, 18);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 28, 9);
			builder.manager.addSpikeSprite(9, "metal_spike.ajo", 30, 17);
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "18,4,20,4");
			builder.manager.addRectSprite((byte) 0, "sawblade.ajo", (byte) 0, "17,17,23,17");
			break;
		default:
			break;
		}
	}

	/**
	 * Adds one path obstacle of type 0, 1, 2, 4, 5 or 11 from a data string of end points; any
	 * other type parses the data and adds nothing. The parsed points stay in the bounds field, and
	 * update needs that field non-null before it moves these types. flipDir reaches the Sprite
	 * only for types 4, 5 and 11; types 0 to 2 always pass 0.
	 */
	public final void addRectSprite(byte type, String fileName, byte flipDir, String data) {
		// bounds is rebuilt on every call, so each sprite gets a new array and the previous
		// sprite's points are never overwritten.
		bounds = null;
		if (spawnData == null) {
			spawnData = new String[1];
		}
		spriteType = type;
		spawnData[0] = data;
		String parts[] = GameCanvas.split(spawnData[0], ',');
		if (bounds == null) {
			bounds = new byte[parts.length / 2][2];
		}
		// the data string holds "column,row" pairs
		for (int n = 0, r = 0; n < parts.length; r++) {

			// Reads two numbers per row of bounds. The field count must be even, or the loop runs
			// past the array and throws. Types 4 and 5 read bounds[1], so they need at least two
			// points.
			bounds[r][0] = (byte) Integer.parseInt(parts[n++]);
			bounds[r][1] = (byte) Integer.parseInt(parts[n++]);
		}
		// The default draw row is the first point's row; types 0, 4 and 5 replace it below.
		row = (byte) bounds[0][1];
		switch (type) {
		case 0:
			if (primarySheet == null) {
				primarySheet = new Animation(
						GameCanvas.loadBytes(new StringBuffer().append("gameplay/").append(fileName).toString()), -1,
						true);
				ImageLoader.freeMemory();
				new StringBuffer().append("gameplay/").append(fileName).toString();
			}
			// Type 0's draw row is one below its path row. Both type 0 and type 1 start two tile
			// heights below the path row on screen.
			row = (byte) (bounds[0][1] + 1);
			// Start pixel for column 7, row 3 with 16-pixel tiles: x = 112 and y = 48 + 32 = 80.
			sprite = new Sprite(spriteType, primarySheet, null,
					bounds[0][0] * GameScreen.getLevelMap().getTileWidth(),
					bounds[0][1] * GameScreen.getLevelMap().getTileHeight() + 2 * GameScreen.getLevelMap().getTileHeight(), bounds,
					false, 0, 0, (byte) 0, 0, 0, bounds[0][1],
					bounds[0][0], row, null, 0, (byte) 0, 0, 0, 0, 0, 0, 0, false, false);
			sprites.add(sprite);
			break;
		case 1:
			if (primarySheet == null) {
				primarySheet = new Animation(
						GameCanvas.loadBytes(new StringBuffer().append("gameplay/").append(fileName).toString()), -1,
						true);
				ImageLoader.freeMemory();
				new StringBuffer().append("gameplay/").append(fileName).toString();
			}
			sprite = new Sprite(spriteType, primarySheet, null,
					bounds[0][0] * GameScreen.getLevelMap().getTileWidth(),
					bounds[0][1] * GameScreen.getLevelMap().getTileHeight() + 2 * GameScreen.getLevelMap().getTileHeight(), bounds,
					false, 0, 0, (byte) 0, 0, 0, bounds[0][1],
					bounds[0][0], row, null, 0, (byte) 0, 0, 0, 0, 0, 0, 0, false, false);
			sprites.add(sprite);
			break;
		case 2:
			if (primarySheet == null) {
				primarySheet = new Animation(
						GameCanvas.loadBytes(new StringBuffer().append("gameplay/").append(fileName).toString()), -1,
						true);
			}
			ImageLoader.freeMemory();
			new StringBuffer().append("gameplay/").append(fileName).toString();
			// Type 2 starts exactly at the first point with no downward shift. It calls freeMemory
			// on every call, not only after a load.
			sprite = new Sprite(spriteType, primarySheet, null,
					bounds[0][0] * GameScreen.getLevelMap().getTileWidth(),
					bounds[0][1] * GameScreen.getLevelMap().getTileHeight(), bounds,
					false, 0, 0, (byte) 0, 0, 0, bounds[0][1],
					bounds[0][0], row, null, 0, (byte) 0, 0, 0, 0, 0, 0, 0, false, false);
			sprites.add(sprite);
			break;
		case 4:
			// Types 4 and 5 take their row from the second point, which is the lower end of a
			// vertical run such as "23,2,23,6" (row 6).
			row = bounds[1][1];
			if (woodenSpikeSheet == null) {
				woodenSpikeSheet = new Animation(
						GameCanvas.loadBytes(new StringBuffer().append("gameplay/").append(fileName).toString()), -1,
						true);
				ImageLoader.freeMemory();
				new StringBuffer().append("gameplay/").append(fileName).toString();
			}
			// Shifted right by an eighth of a tile: column 3 with 16-pixel tiles gives 48 + 2 =
			// 50.
			sprite = new Sprite(spriteType, woodenSpikeSheet, null,
					bounds[0][0] * GameScreen.getLevelMap().getTileWidth() + GameScreen.getLevelMap().getTileWidth() / 8,
					bounds[0][1] * GameScreen.getLevelMap().getTileHeight(), bounds, false, 0, 0, flipDir, 0, 0,
					bounds[0][1], bounds[0][0], row, null, 0, (byte) 0, 0, 0, 0, 0, 0, 0, false, false);
			sprites.add(sprite);
			break;
		case 5:
			row = bounds[1][1];
			if (metalRodSheet == null) {
				metalRodSheet = new Animation(
						GameCanvas.loadBytes(new StringBuffer().append("gameplay/").append(fileName).toString()), -1,
						true);
				ImageLoader.freeMemory();
				new StringBuffer().append("gameplay/").append(fileName).toString();
			}
			sprite = new Sprite(spriteType, metalRodSheet, null,
					bounds[0][0] * GameScreen.getLevelMap().getTileWidth() + GameScreen.getLevelMap().getTileWidth() / 8,
					bounds[0][1] * GameScreen.getLevelMap().getTileHeight(), bounds, false, 0, 0, flipDir, 0, 0,
					bounds[0][1], bounds[0][0], row, null, 0, (byte) 0, 0, 0, 0, 0, 0, 0, false, false);
			sprites.add(sprite);
			break;
		case 11:
			// Loaded once per manager; later type 11 calls reuse it whatever fileName they pass.
			if (spriteImage == null) {
				ImageLoader.freeMemory();
				spriteImage = ImageLoader.loadImage(new StringBuffer().append("gameplay/").append(fileName).toString());
			}
			// Unlike the other rect types, this one passes the current time and zeros where they
			// pass the first point's row and column.
			sprite = new Sprite(spriteType, null, spriteImage,
					bounds[0][0] * GameScreen.getLevelMap().getTileWidth(),
					bounds[0][1] * GameScreen.getLevelMap().getTileHeight(), bounds, false, 0, 0, flipDir, 0,
					System.currentTimeMillis(), 0, 0, row, null, 0, (byte) 0, 0, 0, 0, 0, 0, 0, false, false);
			sprites.add(sprite);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds a beam between two cells and always builds type 10. flipDir 0 builds a horizontal beam
	 * along row tX2 from column tX to column tY. Any other value builds a vertical beam down
	 * column tX from row tX2 to row tY2. The laser sheet loads once per run.
	 */
	public final void addLaserSprite(byte type, String fileName, byte flipDir, int tX, int tY, int tX2, int tY2) {
		if (laserSheet == null) {
			laserSheet = new Animation(
					GameCanvas.loadBytes(new StringBuffer().append("gameplay/").append(fileName).toString()), -1,
					true);
			ImageLoader.freeMemory();
			new StringBuffer().append("gameplay/").append(fileName).toString();
		}
		// The cell table is [row, column]: entry 0 is the start (tX2, tX) and entry 1 the end
		// (tY2, tY). For columns 4 to 11 on row 8 it is {{8,4},{8,11}}, matching how
		// checkCollisions and isHit index hitTiles.
		hitPoints = new int[2][2];
		hitPoints[0][0] = tX2;
		hitPoints[0][1] = tX;
		hitPoints[1][0] = tY2;
		hitPoints[1][1] = tY;
		spriteType = 10;
		if (flipDir == 0) {
			// The horizontal beam's draw row is two below its row. Its far values are one tile
			// right of and one tile below the end cell's corner, and the span passed is tY - tX -
			// 1, which is 6 for columns 4 to 11.
			row = (byte) (tX2 + 2);
			sprite = new Sprite(spriteType, laserSheet, null,
					tX * GameScreen.getLevelMap().getTileWidth() + GameScreen.getLevelMap().getTileWidth() / 8,
					tX2 * GameScreen.getLevelMap().getTileHeight() + GameScreen.getLevelMap().getTileHeight(), bounds, false,
					tY * GameScreen.getLevelMap().getTileWidth() + GameScreen.getLevelMap().getTileWidth(),
					tY2 * GameScreen.getLevelMap().getTileHeight() + GameScreen.getLevelMap().getTileHeight(), (byte) 0, 0,
					System.currentTimeMillis(), 0, (tY - tX - 1), row, hitPoints, 0, (byte) 0, 0, 0, 0, 0, 0, 0,
					false, false);
			sprites.add(sprite);
		} else {
			// A vertical beam draws at its start row and passes the span tY2 - tX2 - 1, so rows 2
			// to 8 give 5.
			row = (byte) (tX2);
			sprite = new Sprite(spriteType, laserSheet, null,
					tX * GameScreen.getLevelMap().getTileWidth() + GameScreen.getLevelMap().getTileWidth() / 8,
					tX2 * GameScreen.getLevelMap().getTileHeight(), bounds, false,
					tY * GameScreen.getLevelMap().getTileWidth() + GameScreen.getLevelMap().getTileWidth() / 8,
					tY2 * GameScreen.getLevelMap().getTileHeight(), dirRight, 0, System.currentTimeMillis(),
					(tY2 - tX2 - 1), 0, row, hitPoints, 0, (byte) 0, 0, 0, 0, 0, 0, 0, false, false);
			sprites.add(sprite);
		}
	}

	/**
	 * Adds a timed pop-up hazard at one cell. t becomes the sprite type (6 to 9 in loadLevel), and
	 * all four types are drawn and tested the same way.
	 */
	public final void addSpikeSprite(int t, String fileName, int column, int row) {
		// Cleared first so the named file is always loaded. The sheet is static and survives
		// levels, so without this a level with ice spikes would draw the grass art of an earlier
		// level. Each spike therefore gets its own Animation.
		spikeSheet = null;
		spriteType = (byte) t;
		// The parameter row shadows the field, so this.row is the field; both end up holding the
		// cell row.
		this.row = (byte) row;
		if (spikeSheet == null) {
			spikeSheet = new Animation(
					GameCanvas.loadBytes(new StringBuffer().append("gameplay/").append(fileName).toString()), -1,
					true);
			ImageLoader.freeMemory();
			new StringBuffer().append("gameplay/").append(fileName).toString();
		}
		// Anchored half a tile right of and one tile below the cell's corner: column 16, row 10
		// with 16-pixel tiles gives (264, 176).
		sprite = new Sprite(
				spriteType, spikeSheet, null,
				column * GameScreen.getLevelMap().getTileWidth() + GameScreen.getLevelMap().getTileWidth() / 2,
				row * GameScreen.getLevelMap().getTileHeight() + GameScreen.getLevelMap().getTileHeight(), bounds, false, 0, 0,
				(byte) 0, 0, System.currentTimeMillis(), row, column, this.row, null, 0, (byte) 0, 0,
				0, 0, 0, 0, 0, false, false);
		sprites.add(sprite);
	}

	/**
	 * Adds a gun that keeps firing a bullet in one of four directions from a fixed cell. tileY1 is
	 * scaled by the tile width and tileX1 by the tile height, so the first is a column and the
	 * second a row. The bullet sheet and warning icon load on first use, and the start pixels come
	 * from frame sizes of the sheet.
	 */
	public final void addBulletSprite(int dirID, int tileY1, int tileX1) {
		if (bulletSheet == null) {
			bulletSheet = new Animation(GameCanvas.loadBytes("gameplay/bullet_fire_weapon.ajo"), -1, true);
			ImageLoader.freeMemory();
		}
		if (alertIcon == null) {
			ImageLoader.freeMemory();
			alertIcon = ImageLoader.loadImage("gameplay/exclaimation_icon.png");
		}
		tileX2 = tileX1;
		tileRow = tileY1;
		spriteType = 3;
		bulletDir = (byte) dirID;
		int startX = 0;
		int startY = 0;
		// Each case fills hitPoints with the gun's cells as [row, column] and sets the bullet's
		// start pixel. Any other direction leaves hitPoints and the frame pair as the previous
		// call set them and starts the bullet at (0, 0).
		switch (bulletDir) {
		case 0:
			// A gun firing toward larger x covers rows r and r+1 and columns c and c+1. At row 7,
			// column 1 that is (7,1), (7,2), (8,1) and (8,2).
			hitPoints = new int[4][2];
			hitPoints[0][0] = tileX2;
			hitPoints[0][1] = tileRow;
			hitPoints[1][0] = tileX2;
			hitPoints[1][1] = tileRow + 1;
			hitPoints[2][0] = tileX2 + 1;
			hitPoints[2][1] = tileRow;
			hitPoints[3][0] = tileX2 + 1;
			hitPoints[3][1] = tileRow + 1;
			row = (byte) tileX2;
			bulletY = tileRow * GameScreen.getLevelMap().getTileWidth();
			bulletX = (tileX2 * GameScreen.getLevelMap().getTileHeight()) - bulletSheet.getFrameHeight(2) / 4;
			frameSel = frameE;
			frameIndex = frameY;
			// bullet positions are kept on a multiple of its 4-pixel step
			startX = bulletY + bulletSheet.getFrameWidth(0) / 2;
			// For a negative sum Java's % is negative, so this adds more than 4 but still lands on
			// a multiple of 4: -6 becomes 0. A positive 26 becomes 28.
			if (startX % 4 != 0) {
				startX += 4 - (startX % 4);
			}
			// One fifth of frame 2's height, plus one pixel, below the gun's top.
			startY = bulletX + bulletSheet.getFrameHeight(2) / 5 + 1;
			break;
		case 1:
			// Guns firing along y add a third column: six cells over rows r and r+1 and columns
			// c-1 to c+1.
			hitPoints = new int[6][2];
			hitPoints[0][0] = tileX2;
			hitPoints[0][1] = tileRow;
			hitPoints[1][0] = tileX2;
			hitPoints[1][1] = tileRow + 1;
			hitPoints[2][0] = tileX2 + 1;
			hitPoints[2][1] = tileRow;
			hitPoints[3][0] = tileX2 + 1;
			hitPoints[3][1] = tileRow + 1;
			hitPoints[4][0] = tileX2;
			hitPoints[4][1] = tileRow - 1;
			hitPoints[5][0] = tileX2 + 1;
			hitPoints[5][1] = tileRow - 1;
			row = (byte) tileX2;
			frameIndex = 0;
			frameSel = frameH;
			bulletY = tileRow * GameScreen.getLevelMap().getTileWidth() - bulletSheet.getFrameWidth(4) / 4;
			bulletX = tileX2 * GameScreen.getLevelMap().getTileHeight() - bulletSheet.getFrameHeight(2) / 4;
			startX = bulletY + bulletSheet.getFrameWidth(4) / 3 + bulletSheet.getFrameWidth(10) / 4;
			// The bullet starts one frame-6 height below the gun's top, rounded up to a multiple
			// of 4, since it moves 4 pixels a step along y.
			startY = bulletX + bulletSheet.getFrameHeight(6);
			if (startY % 4 != 0)
				startY += 4 - (startY % 4);
			break;
		case 2:
			hitPoints = new int[6][2];
			hitPoints[0][0] = tileX2;
			hitPoints[0][1] = tileRow;
			hitPoints[1][0] = tileX2;
			hitPoints[1][1] = tileRow + 1;
			hitPoints[2][0] = tileX2 + 1;
			hitPoints[2][1] = tileRow;
			hitPoints[3][0] = tileX2 + 1;
			hitPoints[3][1] = tileRow + 1;
			hitPoints[4][0] = tileX2;
			hitPoints[4][1] = tileRow - 1;
			hitPoints[5][0] = tileX2 + 1;
			hitPoints[5][1] = tileRow - 1;
			row = (byte) tileX2;
			frameIndex = frameZ;
			frameSel = frameG;
			bulletY = tileRow * GameScreen.getLevelMap().getTileWidth() - bulletSheet.getFrameWidth(4) / 4;
			bulletX = tileX2 * GameScreen.getLevelMap().getTileHeight() - bulletSheet.getFrameHeight(2) / 4;
			startX = bulletY + bulletSheet.getFrameWidth(4) / 3 + bulletSheet.getFrameWidth(10) / 4;
			// For direction 2 the y offset is a quarter of frame 4's width, where direction 1 uses
			// frame 6's height.
			startY = bulletX + bulletSheet.getFrameWidth(4) / 4;
			if (startY % 4 != 0)
				startY += 4 - (startY % 4);
			break;
		case 3:
			// A gun firing toward smaller x covers rows r and r+1 and columns c-1 and c.
			hitPoints = new int[4][2];
			hitPoints[0][0] = tileX2;
			hitPoints[0][1] = tileRow;
			hitPoints[1][0] = tileX2;
			hitPoints[1][1] = tileRow - 1;
			hitPoints[2][0] = tileX2 + 1;
			hitPoints[2][1] = tileRow;
			hitPoints[3][0] = tileX2 + 1;
			hitPoints[3][1] = tileRow - 1;
			row = (byte) tileX2;
			bulletY = tileRow * GameScreen.getLevelMap().getTileWidth();
			bulletX = (tileX2 * GameScreen.getLevelMap().getTileHeight()) - bulletSheet.getFrameHeight(2) / 4;
			frameSel = frameF;
			frameIndex = frameY;
			// Starts half a frame-0 width to the left of the gun, mirroring direction 0.
			startX = bulletY - bulletSheet.getFrameWidth(0) / 2;
			if (startX % 4 != 0) {
				startX += 4 - (startX % 4);
			}
			System.out.println("1st init BulletX ==" + startX);
			startY = bulletX + bulletSheet.getFrameHeight(2) / 4 - 3;
			break;
		default:
			break;
		}
		// update recomputes these start values, with the same per-direction formulas, each time
		// the bullet leaves the map.
		sprite = new Sprite(spriteType, bulletSheet, null, startX, startY, bounds, true, 0, 0, (byte) 0, 0,
				System.currentTimeMillis(), tileX1, tileY1, row, hitPoints, 0, bulletDir, frameIndex, frameSel,
				bulletY, bulletX, tileX1, tileY1, false, false);
		sprites.add(sprite);
	}

	/**
	 * Draws every obstacle at its pixel position, with animations timed by the current clock. With
	 * highLight false, everything not hidden by its own state is drawn. With highLight true, a
	 * sprite is drawn only while the player's cell row is at or above a type-specific row, usually
	 * drawRow - 1, and floating tiles that are carrying the player are skipped.
	 */
	public final void render(Graphics graphics, boolean highLight) {
		Sprite sprite2;
		final int i = sprites.size();
		for (int spawnIndx = 0; spawnIndx < i; spawnIndx++) {
			sprite2 = sprites.get(spawnIndx);
			if (sprite2 == null)
				spawnIndx = 0;
			else {
				row = (byte) sprite2.drawRow;
				switch (sprite2.type) {
				// Type 0 always uses frame 2. In the highlight pass it allows the player's top row
				// to equal drawRow, one row lower than types 1 and 2 allow.
				case 0:
					if (!highLight) {
						sprite2.anim
								.draw(graphics, dirFrameC, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
					} else {
						if (game.player.cellY[0] <= sprite2.drawRow) {
							sprite2.anim.draw(graphics, dirFrameC, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
									true);
						}
					}
					break;
				case 1:
					if (!highLight) {
						sprite2.anim
								.draw(graphics, dirFrameB, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
					} else {
						if (game.player.cellY[0] <= sprite2.drawRow - 1) {
							sprite2.anim.draw(graphics, dirFrameB, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
									true);
						}
					}
					break;
				case 2:
					if (!highLight) {
						sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
								true);
					} else {
						if (game.player.cellY[0] <= sprite2.drawRow - 1) {
							sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
									true);
						}
					}
					break;

				case 3:
					// position of the warning icon, clamped to the screen when the player is far away
					int bullX = 0, bullY = 0;
					// Direction 0: once the player's column is more than 5 past the gun's column,
					// the icon is pinned one tile in from the screen's left edge (-getTranslateX
					// is that edge in map pixels). Otherwise it sits two tiles right of the gun.
					if (sprite2.direction == 0) {
						if (game.player.cellX[0] - sprite2.hitTiles[0][1] > 5) {
							bullX = -graphics.getTranslateX() + GameScreen.getLevelMap().getTileWidth();
						} else {
							bullX = sprite2.originX + 2 * GameScreen.getLevelMap().getTileWidth();
						}
					}
					if (sprite2.direction == 3) {
						// Direction 3 uses >= 5 and pins the icon to the last whole tile inside
						// 240 pixels: with 16-pixel tiles, (240 / 16 - 1) * 16 = 224 from the left
						// edge.
						if (sprite2.hitTiles[0][1] - game.player.cellX[0] >= 5) {
							bullX = -graphics.getTranslateX()
									+ ((240 / GameScreen.getLevelMap().getTileWidth()) - 1)
									* GameScreen.getLevelMap().getTileWidth();
						} else {
							bullX = sprite2.originX - 2 * GameScreen.getLevelMap().getTileWidth();
						}
					}
					// Direction 2 compares rows. When the player is more than 5 rows below the
					// gun, the icon is pinned one tile below the screen top; otherwise it sits one
					// tile below the gun.
					if (sprite2.direction == 2) {
						if (game.player.cellY[0] - sprite2.hitTiles[0][0] > 5) {
							bullY = -graphics.getTranslateY() + GameScreen.getLevelMap().getTileWidth();
						} else {
							bullY = sprite2.originY + GameScreen.getLevelMap().getTileWidth();
						}
					}
					// Direction 1: when the gun is more than 5 rows below the player, the icon is
					// pinned 240 pixels plus one tile below the screen top; otherwise it sits one
					// tile above the gun.
					if (sprite2.direction == 1) {
						if (sprite2.hitTiles[0][0] - game.player.cellY[0] > 5) {
							bullY = -graphics.getTranslateY() + GameScreen.getLevelMap().getTileWidth() + 240;
						} else {
							bullY = sprite2.originY - GameScreen.getLevelMap().getTileWidth();
						}
					}
					// The bullet is drawn first and the gun over it. Direction 3 draws the gun one
					// tile further right and passes 2 where the others pass 0.
					if (!highLight) {
						if (sprite2.direction != 3) {
							sprite2.anim.draw(graphics, sprite2.bulletFrame, System.currentTimeMillis(), sprite2.x,
									sprite2.y, 0, true);
							sprite2.anim.draw(graphics, sprite2.weaponFrame, System.currentTimeMillis(), sprite2.originX,
									sprite2.originY - (GameScreen.getLevelMap().getTileHeight() / 4),
									0, false);
						} else {
							sprite2.anim.draw(graphics, sprite2.bulletFrame, System.currentTimeMillis(), sprite2.x,
									sprite2.y, 0, true);
							sprite2.anim.draw(graphics, sprite2.weaponFrame, System.currentTimeMillis(), sprite2.originX
									+ GameScreen.getLevelMap().getTileWidth(),
									sprite2.originY - (GameScreen.getLevelMap().getTileHeight() / 4), 2, false);
						}
						// The icon shows only while toggled, the state in which update moves the
						// bullet. Guns firing along x place it 5/4 of a tile below the gun; guns
						// firing along y place it half a tile right of the gun.
						if (sprite2.toggled) {
							if ((sprite2.direction == 0) || (sprite2.direction == 3)) {
								graphics.drawImage(alertIcon, bullX,
										sprite2.originY + (5 * GameScreen.getLevelMap().getTileWidth() / 4), 0);
							} else if ((sprite2.direction == 2) || (sprite2.direction == 1)) {
								graphics.drawImage(alertIcon,
										sprite2.originX + (GameScreen.getLevelMap().getTileWidth() / 2), bullY, 0);
							}
						}
					} else {
						// Highlight pass: both of the player's rows must be at or above the gun's
						// draw row.
						if ((game.player.cellY[0] <= sprite2.drawRow) && (game.player.cellY[1] <= sprite2.drawRow)) {
							if (sprite2.direction != 3) {
								sprite2.anim.draw(graphics, sprite2.bulletFrame, System.currentTimeMillis(), sprite2.x,
										sprite2.y, 0, true);
								sprite2.anim.draw(
										graphics,
										sprite2.weaponFrame,
										System.currentTimeMillis(),
										sprite2.originX,
										(sprite2.originY - (GameScreen.getLevelMap().getTileHeight() / 4)),
										0, false);
							} else {
								sprite2.anim.draw(graphics, sprite2.bulletFrame, System.currentTimeMillis(), sprite2.x,
										sprite2.y, 0, true);

								sprite2.anim.draw(
										graphics,
										sprite2.weaponFrame,
										System.currentTimeMillis(),
										(sprite2.originX + GameScreen.getLevelMap().getTileWidth()),
										(sprite2.originY - (GameScreen.getLevelMap().getTileHeight() / 4)),
										2, false);
							}
							if (sprite2.toggled) {

								if ((sprite2.direction == 0) || (sprite2.direction == 3)) {
									graphics.drawImage(
											alertIcon,
											bullX,
											sprite2.originY
													+ (5 * GameScreen.getLevelMap().getTileWidth() / 4), 0);
								} else if ((sprite2.direction == 2) || (sprite2.direction == 1)) {
									graphics.drawImage(
											alertIcon,
											sprite2.originX
													+ (GameScreen.getLevelMap().getTileWidth() / 2), bullY, 0);
								}

							}
						}
					}
					break;
				// Types 4 and 5 draw frame 0. In the highlight pass, vertical ones (dirRight)
				// compare the player against row, which update moves; horizontal ones compare
				// against drawRow - 1.
				case 4:
					if (!highLight) {
						sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
					} else {
						if (sprite2.orientation == dirRight) {
							if (game.player.cellY[0] < sprite2.row) {
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
										true);
							}
						} else {
							if (game.player.cellY[0] <= sprite2.drawRow - 1) {
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
										true);
							}
						}
					}
					break;
				case 5:
					if (!highLight) {
						sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
					} else {
						if (sprite2.orientation == dirRight) {
							if (game.player.cellY[0] < sprite2.row) {
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
										true);
							}
						} else {
							if (game.player.cellY[0] <= sprite2.drawRow - 1) {
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
										true);
							}
						}
					}
					break;
				// Pop-up types are hidden while toggled. update flips toggled about every 2
				// seconds, and checkCollisions reports a hit only while it is false.
				case 6:
				case 7:
				case 8:
				case 9:
					if (!highLight) {
						if (!sprite2.toggled) {
							sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
						}
					} else {
						if ((game.player.cellY[0] <= sprite2.drawRow - 1) && !sprite2.toggled) {
							sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
						}
					}

					break;
				// Lasers: beam segments are drawn only while toggled is false, the only state
				// checkCollisions treats as a hit. The two end pieces are drawn in either state.
				case 10:
					if (sprite2.orientation == 0) {
						if (!highLight) {
							if (!sprite2.toggled) {
								// Draws column + 1 segments, each frame 3's width apart, in two
								// rows half a tile and one tile below the start. A sprite whose
								// column is 6 gets 7 pairs.
								for (int m = 0; m < sprite2.column + 1; m++) {
									sprite2.anim
											.draw(
													graphics,
													frameL,
													System.currentTimeMillis(),
													sprite2.x + GameScreen.getLevelMap().getTileWidth() / 2 + m
															* sprite2.anim.getFrameWidth(3), sprite2.y
															+ GameScreen.getLevelMap().getTileHeight() / 2, 0, true);
									sprite2.anim.draw(graphics, frameL, System
											.currentTimeMillis(),
											sprite2.x + GameScreen.getLevelMap().getTileWidth() / 2 + m
													* sprite2.anim.getFrameWidth(3), sprite2.y
													+ GameScreen.getLevelMap().getTileHeight(), 0, true);
								}
							}
							// End pieces: the start with 0 and the far end with 2 in the same
							// argument.
							sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
							sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.endX, sprite2.endY,
									2, true);
						} else {
							// Highlight pass for horizontal beams: both player rows must be at or
							// above drawRow - 1.
							if ((game.player.cellY[0] <= sprite2.drawRow - 1)
									&& (game.player.cellY[1] <= sprite2.drawRow - 1)) {
								if (!sprite2.toggled) {
									for (int m = 0; m < sprite2.column + 1; m++) {
										sprite2.anim
												.draw(
														graphics,
														frameL,
														System.currentTimeMillis(),
														sprite2.x + GameScreen.getLevelMap().getTileWidth() / 2 + m
																* sprite2.anim.getFrameWidth(3), sprite2.y
																+ GameScreen.getLevelMap().getTileHeight() / 2, 0, true);
										sprite2.anim.draw(graphics, frameL, System
												.currentTimeMillis(),
												sprite2.x + GameScreen.getLevelMap().getTileWidth() / 2 + m
														* sprite2.anim.getFrameWidth(3), sprite2.y
														+ GameScreen.getLevelMap().getTileHeight(), 0, true);
									}
								}
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
										true);
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.endX, sprite2.endY,
										2, true);
							}
						}
					} else {
						// Vertical beams: row segments spaced frame 6's height apart, starting one
						// tile below the top piece. A row value of 5 gives segments at 0 to 4
						// frame heights.
						if (!highLight) {
							sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0, true);
							if (!sprite2.toggled) {
								for (int m = 0; m < sprite2.row; m++) {
									sprite2.anim.draw(graphics, frameM, System.currentTimeMillis(), sprite2.x
											+ GameScreen.getLevelMap().getTileWidth() / 3, sprite2.y + m
											* sprite2.anim.getFrameHeight(6) + GameScreen.getLevelMap().getTileHeight(), 0, true);
								}
							}
							sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.endX, sprite2.endY, 0, true);
						} else {
							// Highlight pass for vertical beams: with the player at or above the
							// top row (hitTiles[0][0]) the whole beam is drawn. With the player
							// lower but not past the bottom row (hitTiles[1][0]) the top piece is
							// left out, and below that nothing is drawn.
							if (game.player.cellY[0] <= sprite2.hitTiles[0][0]) {
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.x, sprite2.y, 0,
										true);
								if (!sprite2.toggled) {
									for (int m = 0; m < (sprite2.row); m++) {
										sprite2.anim.draw(graphics, frameM, System.currentTimeMillis(), sprite2.x
												+ GameScreen.getLevelMap().getTileWidth() / 3, sprite2.y + m
												* sprite2.anim.getFrameHeight(6)
												+ GameScreen.getLevelMap().getTileHeight(), 0, true);
									}
								}
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.endX, sprite2.endY, 0,
										true);
							} else if ((game.player.cellY[0] >= sprite2.hitTiles[0][0])
									&& (game.player.cellY[0] <= sprite2.hitTiles[1][0])) {
								if (!sprite2.toggled) {
									for (int m = 0; m < (sprite2.row); m++) {
										sprite2.anim.draw(graphics, frameM, System.currentTimeMillis(), sprite2.x
												+ GameScreen.getLevelMap().getTileWidth() / 3, sprite2.y + m
												* sprite2.anim.getFrameHeight(6) + GameScreen.getLevelMap().getTileHeight(), 0, true);
									}
								}
								sprite2.anim.draw(graphics, 0, System.currentTimeMillis(), sprite2.endX, sprite2.endY, 0,
										true);
							}
						}

					}
					break;
				// Floating tiles are a plain image. The highlight pass skips a tile while it is
				// carrying the player on either axis.
				case 11:
					if (!highLight) {
						graphics.drawImage(sprite2.image, sprite2.x, sprite2.y, 0);
					} else {
						if ((game.player.cellY[0] <= sprite2.drawRow - 1) && !sprite2.carryingVertical
								&& !sprite2.carryingHorizontal) {
							graphics.drawImage(sprite2.image, sprite2.x, sprite2.y, 0);
						}
					}
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Advances every obstacle by one step. Sliding types move 2 pixels per call and bullets 4, so
	 * their speed depends on how often update is called, while toggles and pauses follow the wall
	 * clock. Every type except the floating tile runs checkCollisions over the whole list, so one
	 * pass can call loseLife more than once.
	 */
	public final void update() {
		Sprite sprite2;
		final int i = sprites.size();
		for (int spawnIndx = 0; spawnIndx < i; spawnIndx++) {
			sprite2 = sprites.get(spawnIndx);
			switch (sprite2.type) {
			case 0:
				checkCollisions();
				// bounds is the field left by the last addRectSprite call on this manager, not
				// this sprite's data. While it is null the whole pass ends here and later sprites
				// are not updated.
				if (bounds == null)
					return;
				// toggled means moving toward smaller x. The blade turns a quarter tile left of
				// its first column and a quarter tile right of its last.
				if (sprite2.toggled) {
					if (sprite2.anim != null) {
						if (sprite2.x > (sprite2.path[0][0] * GameScreen.getLevelMap().getTileWidth()
								- (GameScreen.getLevelMap().getTileWidth()) / 4)) {
							sprite2.x -= 2;
							// column follows the leading edge: x - tW/2 when moving left, x + tW/2
							// when moving right. With 16-pixel tiles, x = 40 gives column 2 going
							// left and column 3 going right.
							sprite2.column = (sprite2.x - (int) (GameScreen.getLevelMap().getTileWidth() / 2))
									/ GameScreen.getLevelMap().getTileWidth();
						} else {

							sprite2.toggled = false;

						}
					}
				} else {
					if (sprite2.anim != null) {
						if (sprite2.x < (sprite2.path[1][0] * GameScreen.getLevelMap().getTileWidth()
								+ GameScreen.getLevelMap().getTileWidth() / 4)) {
							sprite2.x += 2;
							sprite2.column = (sprite2.x + (int) (GameScreen.getLevelMap().getTileWidth() / 2))
									/ GameScreen.getLevelMap().getTileWidth();
						} else {
							sprite2.toggled = true;
						}
					}
				}
				break;
			case 1:
				checkCollisions();
				if (bounds == null)
					return;
				if (sprite2.toggled) {
					if (sprite2.anim != null) {
						// Type 1 turns half a tile right of the left edge of each end column, on
						// both ends.
						if (sprite2.x > sprite2.path[0][0] * GameScreen.getLevelMap().getTileWidth()
								+ GameScreen.getLevelMap().getTileWidth() / 2) {
							sprite2.x -= 2;
							sprite2.column = (sprite2.x - (int) (GameScreen.getLevelMap().getTileWidth() / 2))
									/ GameScreen.getLevelMap().getTileWidth();

						} else {

							sprite2.toggled = false;

						}
					}
				} else {

					if (sprite2.anim != null) {
						if (sprite2.x < sprite2.path[1][0] * GameScreen.getLevelMap().getTileWidth()
								+ GameScreen.getLevelMap().getTileWidth() / 2) {
							sprite2.x += 2;
							sprite2.column = (sprite2.x + (int) (GameScreen.getLevelMap().getTileWidth() / 2))
									/ GameScreen.getLevelMap().getTileWidth();
						} else {
							sprite2.toggled = true;
						}
					}
				}

				break;
			case 2:
				checkCollisions();
				if (bounds == null)
					return;
				if (sprite2.toggled) {
					if (sprite2.anim != null) {
						// Type 2 moves along y and turns a quarter tile below the top of each end
						// row. toggled means moving up, and row follows the leading edge the same
						// way the horizontal types' column does.
						if (sprite2.y > sprite2.path[0][1] * GameScreen.getLevelMap().getTileHeight()
								+ GameScreen.getLevelMap().getTileHeight() / 4) {
							sprite2.y -= 2;
							sprite2.row = (sprite2.y - GameScreen.getLevelMap().getTileHeight() / 2)
									/ GameScreen.getLevelMap().getTileHeight();
						} else {
							sprite2.toggled = false;
						}
					}
				} else {
					if (sprite2.anim != null) {
						if (sprite2.y < sprite2.path[1][1] * GameScreen.getLevelMap().getTileHeight()
								+ GameScreen.getLevelMap().getTileHeight() / 4) {
							sprite2.y += 2;
							sprite2.row = (sprite2.y + GameScreen.getLevelMap().getTileHeight() / 2)
									/ GameScreen.getLevelMap().getTileHeight();
						} else {
							sprite2.toggled = true;
						}
					}
				}
				break;

			// Bullets: while toggled, the bullet flies 4 pixels per call. When it leaves the map
			// it goes back to its gun and toggled clears, and it fires again once more than a
			// second has passed.
			case 3:
				// now is read before any reset below. A bullet reset in this pass therefore has
				// now - lastSwitch at or below zero and cannot fire again until a later pass.
				sprite2.now = System.currentTimeMillis();
				checkCollisions();
				if (sprite2.anim != null) {

					if (sprite2.toggled) {
						switch (sprite2.direction) {
						case 0:
							// Bullets moving toward larger x fly until tileOffset tiles past the
							// map's last column, so they are off the map before they reset.
							if (sprite2.x < (GameScreen.getLevelMap().getColumnCount() + tileOffset)
									* GameScreen.getLevelMap().getTileWidth()) {
								sprite2.x += 4;
								sprite2.column = (int) (sprite2.x + (int) (GameScreen.getLevelMap().getTileWidth() / 2))
										/ GameScreen.getLevelMap().getTileWidth();
							} else {
								// off screen: reset the bullet to the weapon
								sprite2.lastSwitch = System.currentTimeMillis();
								sprite2.toggled = false;
								row = (byte) (sprite2.startRow + 1);
								sprite2.weaponFrame = frameY;
								sprite2.bulletFrame = frameE;
								sprite2.column = sprite2.startColumn;
								sprite2.row = sprite2.startRow;
								// Rebuilds the start pixels from the spawn cell with the same
								// formulas addBulletSprite uses for direction 0, and restores that
								// direction's frames.
								sprite2.originX = sprite2.startColumn * GameScreen.getLevelMap().getTileWidth();
								sprite2.originY = sprite2.startRow * GameScreen.getLevelMap().getTileHeight()
										- sprite2.anim.getFrameHeight(2) / 4;
								sprite2.x = sprite2.originX + sprite2.anim.getFrameWidth(0) / 2;
								if (sprite2.x % 4 != 0)
									sprite2.x += 4 - (sprite2.x % 4);
								sprite2.y = sprite2.originY + sprite2.anim.getFrameHeight(2) / 5 + 1;
							}
							break;
						case 1:
							// Bullets moving up reset once y passes one tile above the map top;
							// bullets moving down reset at the map's bottom edge; bullets moving
							// left reset once x passes one tile left of the map.
							if (sprite2.y > -GameScreen.getLevelMap().getTileHeight()) {
								sprite2.y -= 4;
								sprite2.row = (sprite2.y - (int) (GameScreen.getLevelMap().getTileHeight() / 2))
										/ GameScreen.getLevelMap().getTileHeight();
							} else {
								sprite2.lastSwitch = System.currentTimeMillis();
								sprite2.toggled = false;
								row = (byte) (sprite2.startColumn);
								sprite2.weaponFrame = 0;
								sprite2.column = sprite2.startColumn;
								sprite2.row = sprite2.startRow;
								sprite2.bulletFrame = frameH;
								sprite2.originX = sprite2.startColumn * GameScreen.getLevelMap().getTileWidth()
										- sprite2.anim.getFrameWidth(4) / 4;
								sprite2.originY = sprite2.startRow * GameScreen.getLevelMap().getTileHeight()
										- sprite2.anim.getFrameHeight(2) / 4;
								sprite2.x = sprite2.originX + sprite2.anim.getFrameWidth(4) / 3 + sprite2.anim.getFrameWidth(10) / 4;
								sprite2.y = sprite2.originY + sprite2.anim.getFrameHeight(6);
								if (sprite2.y % 4 != 0) {
									sprite2.y += 4 - (sprite2.y % 4);
								}
							}
							break;
						case 2:
							if (sprite2.y < GameScreen.getLevelMap().getRowCount()
									* GameScreen.getLevelMap().getTileHeight()) {
								sprite2.y += 4;
								sprite2.row = (sprite2.y + (int) (GameScreen.getLevelMap().getTileHeight() / 2))
										/ GameScreen.getLevelMap().getTileHeight();
							} else {
								sprite2.lastSwitch = System.currentTimeMillis();
								sprite2.toggled = false;
								row = (byte) (sprite2.startColumn);
								sprite2.weaponFrame = frameZ;
								sprite2.bulletFrame = frameG;
								sprite2.column = sprite2.startColumn;
								sprite2.row = sprite2.startRow;
								sprite2.originX = sprite2.startColumn * GameScreen.getLevelMap().getTileWidth()
										- sprite2.anim.getFrameWidth(4) / 4;
								sprite2.originY = sprite2.startRow * GameScreen.getLevelMap().getTileHeight()
										- sprite2.anim.getFrameHeight(2) / 4;
								sprite2.x = sprite2.originX + sprite2.anim.getFrameWidth(4) / 3 + sprite2.anim.getFrameWidth(10) / 4;
								sprite2.y = sprite2.originY + sprite2.anim.getFrameWidth(4) / 4;
								if (sprite2.y % 4 != 0) {
									sprite2.y += 4 - (sprite2.y % 4);
								}
							}
							break;
						case 3:
							if (sprite2.x > -GameScreen.getLevelMap().getTileWidth()) {
								sprite2.x -= 4;
								// Bullets moving left take their column from x - tW/4, not the
								// half tile used by the other directions.
								sprite2.column = (sprite2.x - (int) (GameScreen.getLevelMap().getTileWidth() / 4))
										/ GameScreen.getLevelMap().getTileWidth();
							} else {
								sprite2.lastSwitch = System.currentTimeMillis();
								sprite2.toggled = false;
								row = (byte) (sprite2.startRow + 1);
								sprite2.weaponFrame = frameY;
								sprite2.bulletFrame = frameF;
								sprite2.column = sprite2.startColumn;
								sprite2.row = sprite2.startRow;
								sprite2.originX = sprite2.startColumn * GameScreen.getLevelMap().getTileWidth();
								sprite2.originY = sprite2.startRow * GameScreen.getLevelMap().getTileHeight()
										- sprite2.anim.getFrameHeight(2) / 4;
								sprite2.x = sprite2.originX - sprite2.anim.getFrameWidth(0) / 2;
								if (sprite2.x % 4 != 0) {
									sprite2.x += 4 - (sprite2.x % 4);
								}
								sprite2.y = sprite2.originY + sprite2.anim.getFrameHeight(2) / 4 - 3;
							}
							break;
						default:
							break;
						}
					}
					if (!sprite2.toggled) {
						if ((sprite2.now - sprite2.lastSwitch) > 1000) {
							sprite2.toggled = true;
							sprite2.lastSwitch = System.currentTimeMillis();
						}
					}

				}
				break;
			// Types 4 and 5: horizontal ones move between the exact left edges of the two end
			// columns, vertical ones between the tops of the two end rows. column or row is the
			// position plus a quarter tile, divided by the tile size.
			case 4:
			case 5:
				checkCollisions();
				if (bounds == null)
					return;
				if (sprite2.orientation == 0) {
					if (sprite2.toggled) {
						if (sprite2.x > sprite2.path[0][0] * GameScreen.getLevelMap().getTileWidth()) {
							sprite2.x -= 2;
							sprite2.column = (sprite2.x + (int) (GameScreen.getLevelMap()
									.getTileWidth() / 4)) / GameScreen.getLevelMap().getTileWidth();
						} else {
							sprite2.toggled = false;
						}
					} else {
						if (sprite2.x < sprite2.path[1][0] * GameScreen.getLevelMap().getTileWidth()) {
							sprite2.x += 2;
							sprite2.column = (sprite2.x + (int) (GameScreen.getLevelMap()
									.getTileWidth() / 4)) / GameScreen.getLevelMap().getTileWidth();

						} else {
							sprite2.toggled = true;
						}
					}
				} else {
					if (sprite2.toggled) {
						if (sprite2.anim != null) {
							if (sprite2.y > sprite2.path[0][1] * GameScreen.getLevelMap().getTileHeight()) {
								// While moving, drawRow holds the row of the end the sprite is
								// moving away from: the bottom row on the way up and the top row
								// on the way down.
								sprite2.drawRow = sprite2.path[1][1];
								sprite2.y -= 2;
								sprite2.row = (sprite2.y + (int) (GameScreen
										.getLevelMap().getTileHeight() / 4)) / GameScreen.getLevelMap()
										.getTileHeight();

							} else {
								sprite2.toggled = false;
							}
						}
					} else {
						if (sprite2.anim != null) {
							if (sprite2.y < sprite2.path[1][1] * GameScreen.getLevelMap().getTileHeight()) {
								sprite2.drawRow = sprite2.path[0][1];
								sprite2.y += 2;
								sprite2.row = (sprite2.y + (int) (GameScreen
										.getLevelMap().getTileHeight() / 4)) / GameScreen.getLevelMap()
										.getTileHeight();
							} else {
								sprite2.toggled = true;
							}
						}
					}
				}

				break;
			case 6:
			case 7:
			case 8:
			case 9:
				checkCollisions();
				sprite2.now = System.currentTimeMillis();
				// The first flip stamps lastSwitch with the current time, so the second test sees
				// a gap near zero and a sprite never flips twice in one pass. Each state lasts a
				// little over 2 seconds.
				if (!sprite2.toggled && (sprite2.now - sprite2.lastSwitch) > 2000) {
					sprite2.toggled = true;
					sprite2.lastSwitch = System.currentTimeMillis();
				}
				if (sprite2.toggled && (sprite2.now - sprite2.lastSwitch) > 2000) {
					sprite2.toggled = false;
					sprite2.lastSwitch = System.currentTimeMillis();
				}
				break;
			case 10:
				checkCollisions();
				sprite2.now = System.currentTimeMillis();
				// The same two-step timer as the pop-up types, but each state lasts blinkMs (4000
				// unless changed).
				if (!sprite2.toggled && (sprite2.now - sprite2.lastSwitch) > blinkMs) {
					sprite2.toggled = true;
					sprite2.lastSwitch = System.currentTimeMillis();
				}
				if (sprite2.toggled && (sprite2.now - sprite2.lastSwitch) > blinkMs) {
					sprite2.toggled = false;
					sprite2.lastSwitch = System.currentTimeMillis();
				}
				break;
			case 11:
				// floating tile: carries the player along while standing on it
				sprite2.now = System.currentTimeMillis();
				// Floating tiles skip checkCollisions, but a null bounds still ends the pass.
				if (bounds == null)
					return;
				// Each move waits until 500 ms after the last turn, so the tile pauses at each end
				// of its path.
				if (sprite2.orientation == 0) {

					if (sprite2.toggled) {
						if (sprite2.x > sprite2.path[0][0] * GameScreen.getLevelMap().getTileWidth()) {
							// A tile carries the player only when facing[0] is 1 and the player's
							// pixel position equals the tile's position raised by
							// SpyActor.getMapHeight(). A difference of even one pixel stops the
							// carry.
							if (game.player.facing[0] == 1) {
								if (samePoint(
										sprite2.x,
										sprite2.y - SpyActor.getMapHeight(),
										game.player.pixelX, game.player.pixelY)) {
									// Player and tile both move 2 pixels under the same 500 ms
									// test, so they stay in step and the exact-position test still
									// holds on the next pass. Moving only one of them would end
									// the carry.
									if ((sprite2.now - sprite2.lastSwitch) > 500) {
										// Middle column of the path: columns 7 to 10 give 7 + 3 /
										// 2 = 8.
										targetX = (byte) (sprite2.path[0][0] + ((sprite2.path[1][0] - sprite2.path[0][0]) / 2));
										targetY = (byte) game.player.cellY[0];
										// The player's cell columns shift at the moment it leaves
										// a tile-aligned pixel x. With 2-pixel steps, an even
										// position and an even tile width, that happens once per
										// tile width of travel.
										if (game.player.pixelX % GameScreen.getLevelMap().getTileWidth() == 0) {
											game.player.cellX[0]--;
											game.player.cellX[1]--;
										}
										game.player.pixelX -= 2;
									}
									// Set even during the end pause, as long as the player stands
									// on the tile.
									lastSpriteIndex = spawnIndx;
									sprite2.carryingHorizontal = true;
								} else {
									sprite2.carryingHorizontal = false;
								}
							} else {
								sprite2.carryingHorizontal = false;
							}
							if ((sprite2.now - sprite2.lastSwitch) > 500) {
								sprite2.x -= 2;
							}
						} else {
							// Reaching an end flips the direction and restarts the 500 ms pause.
							sprite2.toggled = false;
							sprite2.lastSwitch = System.currentTimeMillis();
						}
					} else {
						if (sprite2.x < sprite2.path[1][0] * GameScreen.getLevelMap().getTileWidth()) {
							if (game.player.facing[0] == 1) {
								if (samePoint(
										sprite2.x,
										sprite2.y - SpyActor.getMapHeight(),
										game.player.pixelX, game.player.pixelY)) {
									if ((sprite2.now - sprite2.lastSwitch) > 500) {
										targetX = (byte) (sprite2.path[0][0] + ((sprite2.path[1][0] - sprite2.path[0][0]) / 2));
										targetY = (byte) game.player.cellY[0];
										if (game.player.pixelX % (GameScreen.getLevelMap().getTileWidth()) == 0) {
											game.player.cellX[0]++;
											game.player.cellX[1]++;
										}
										game.player.pixelX += 2;
									}
									lastSpriteIndex = spawnIndx;
									sprite2.carryingHorizontal = true;
								} else {
									sprite2.carryingHorizontal = false;
								}
							} else {
								sprite2.carryingHorizontal = false;
							}
							if ((sprite2.now - sprite2.lastSwitch) > 500) {
								sprite2.x += 2;
							}

						} else {
							sprite2.toggled = true;
							sprite2.lastSwitch = System.currentTimeMillis();
						}
					}
				} else {
					// The vertical branch catches any exception, prints it, and leaves the tile
					// wherever it stopped for this pass.
					try {
						if (sprite2.toggled) {
							if (sprite2.y > sprite2.path[0][1] * GameScreen.getLevelMap().getTileHeight()) {
								if (game.player.facing[0] == 1) {
									if (samePoint(
											sprite2.x,
											sprite2.y - SpyActor.getMapHeight(),
											game.player.pixelX, game.player.pixelY)) {
										if ((sprite2.now - sprite2.lastSwitch) > 500) {
											// Middle row of the path, with the column taken from
											// the player: rows 4 to 9 give 4 + 5 / 2 = 6.
											targetX = (byte) game.player.cellX[0];
											targetY = (byte) (sprite2.path[0][1] + ((sprite2.path[1][1] - sprite2.path[0][1]) / 2));
											// Row cells shift the same way columns do on
											// horizontal tiles.
											if (game.player.pixelY % GameScreen.getLevelMap().getTileHeight() == 0) {
												game.player.cellY[0]--;
												game.player.cellY[1]--;
											}
											game.player.pixelY -= 2;
										}
										lastSpriteIndex = spawnIndx;
										sprite2.carryingVertical = true;
									} else {
										sprite2.carryingVertical = false;
									}
								} else {
									sprite2.carryingVertical = false;
								}
								if ((sprite2.now - sprite2.lastSwitch) > 500) {
									sprite2.y -= 2;
								}
							} else {
								sprite2.toggled = false;
								sprite2.lastSwitch = System.currentTimeMillis();
							}
						} else {
							if (sprite2.y < sprite2.path[1][1] * GameScreen.getLevelMap().getTileHeight()) {
								if (game.player.facing[0] == 1) {
									if (samePoint(
											sprite2.x,
											sprite2.y - SpyActor.getMapHeight(),
											game.player.pixelX, game.player.pixelY)) {
										if ((sprite2.now - sprite2.lastSwitch) > 500) {
											targetX = (byte) game.player.cellX[0];
											targetY = (byte) (sprite2.path[0][1] + ((sprite2.path[1][1] - sprite2.path[0][1]) / 2));
											if (game.player.pixelY % GameScreen.getLevelMap().getTileHeight() == 0) {
												game.player.cellY[0]++;
												game.player.cellY[1]++;
											}
											game.player.pixelY += 2;
										}
										lastSpriteIndex = spawnIndx;
										sprite2.carryingVertical = true;
									} else {
										sprite2.carryingVertical = false;
									}
								} else {
									sprite2.carryingVertical = false;
								}
								if ((sprite2.now - sprite2.lastSwitch) > 500) {
									sprite2.y += 2;
								}
							} else {
								sprite2.toggled = true;
								sprite2.lastSwitch = System.currentTimeMillis();
							}
						}
					} catch (final Exception e) {
						System.out.println("Catcha Ex==" + e);
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Compares the player's two cell columns (cellX) and two cell rows (cellY) with each
	 * obstacle's current cell, and calls GameScreen.loseLife for every match, so one call can
	 * report several hits. The result is always true and update does not read it.
	 */
	private boolean checkCollisions() {
		Sprite sprite2;
		final int i = sprites.size();
		for (int spawnIndx = 0; spawnIndx < i; spawnIndx++) {
			sprite2 = sprites.get(spawnIndx);
			switch (sprite2.type) {
			// Type 0 hits when the player is in the blade's column or the one beside it (column +
			// 1 while toggled) and either has facing[2] set on rows drawRow and drawRow + 1, or is
			// turning onto drawRow + 1 with goesDown or onto drawRow with goesUp. While toggled
			// there is no hit when column equals either end column of the path.
			case 0:
				if (sprite2.toggled) {
					if (((((game.player.cellX[0] == sprite2.column) || (game.player.cellX[1] == sprite2.column)
							|| (game.player.cellX[0] == sprite2.column + 1) || (game.player.cellX[1] == sprite2.column + 1))
							&& (game.player.facing[2] == 1)
							&& ((game.player.cellY[0] == sprite2.drawRow) && (game.player.cellY[1] == sprite2.drawRow + 1)
									|| (game.player.cellY[0] == sprite2.drawRow + 1) && (game.player.cellY[1] == sprite2.drawRow)))
							|| (game.player.turning
									&& ((game.player.cellX[0] == sprite2.column) || (game.player.cellX[1] == sprite2.column)
											|| (game.player.cellX[0] == sprite2.column + 1) || (game.player.cellX[1] == sprite2.column + 1))
									&& ((((game.player.cellY[0] == sprite2.drawRow + 1) || (game.player.cellY[1] == sprite2.drawRow + 1)) && game.goesDown)
											|| (((game.player.cellY[0] == sprite2.drawRow) || (game.player.cellY[1] == sprite2.drawRow)) && game.goesUp))))
							&& sprite2.path[0][0] != sprite2.column && sprite2.path[1][0] != sprite2.column) {
						GameScreen.loseLife();
					}
				} else {
					// When not toggled the neighbour column is column - 1, and there is no hit
					// when column is one past either end, path[1][0] + 1 or path[0][0] - 1.
					if (((((game.player.cellX[0] == sprite2.column) || (game.player.cellX[1] == sprite2.column)
							|| (game.player.cellX[0] == sprite2.column - 1) || (game.player.cellX[1] == sprite2.column - 1))
							&& (game.player.facing[2] == 1)
							&& ((game.player.cellY[0] == sprite2.drawRow) && (game.player.cellY[1] == sprite2.drawRow + 1)
									|| (game.player.cellY[0] == sprite2.drawRow + 1) && (game.player.cellY[1] == sprite2.drawRow)))
							|| (game.player.turning
									&& ((game.player.cellX[0] == sprite2.column) || (game.player.cellX[1] == sprite2.column)
											|| (game.player.cellX[0] == sprite2.column - 1) || (game.player.cellX[1] == sprite2.column - 1))
									&& ((((game.player.cellY[0] == sprite2.drawRow + 1) || (game.player.cellY[1] == sprite2.drawRow + 1)) && game.goesDown)
											|| (((game.player.cellY[0] == sprite2.drawRow) || (game.player.cellY[1] == sprite2.drawRow)) && game.goesUp))))
							&& sprite2.path[1][0] + 1 != sprite2.column && sprite2.path[0][0] - 1 != sprite2.column) {
						GameScreen.loseLife();
					}
				}

				break;
			// Type 1 covers rows row and row + 1 and the blade's column plus a neighbour (column +
			// 1 while toggled, column - 1 otherwise). There is no hit while column is one past
			// either end of the path.
			case 1:
				if (sprite2.toggled) {

					if (((game.player.cellY[0] == sprite2.row)
							|| (game.player.cellY[1] == sprite2.row)
							|| (game.player.cellY[0] == sprite2.row + 1) || (game.player.cellY[1] == sprite2.row + 1))
							&& ((game.player.cellX[0] == sprite2.column)
									|| (game.player.cellX[1] == sprite2.column)
									|| (game.player.cellX[0] == sprite2.column + 1) || (game.player.cellX[1] == sprite2.column + 1))) {
						if (sprite2.path[1][0] + 1 != sprite2.column) {
							if (sprite2.path[0][0] - 1 != sprite2.column) {
								GameScreen.loseLife();
							}
						}
					}
				} else {
					if (((game.player.cellY[0] == sprite2.row)
							|| (game.player.cellY[1] == sprite2.row)
							|| (game.player.cellY[0] == sprite2.row + 1) || (game.player.cellY[1] == sprite2.row + 1))
							&& ((game.player.cellX[0] == sprite2.column)
									|| (game.player.cellX[1] == sprite2.column)
									|| (game.player.cellX[0] == sprite2.column - 1) || (game.player.cellX[1] == sprite2.column - 1))) {
						if (sprite2.path[1][0] + 1 != sprite2.column) {
							if (sprite2.path[0][0] - 1 != sprite2.column) {
								GameScreen.loseLife();
							}
						}
					}
				}
				break;
			case 2: {
				// whether the player stands within the vertical path of the blade
				final boolean inRange = (sprite2.path[0][1] - 2 < game.player.cellY[0]
						&& sprite2.path[0][1] - 2 < game.player.cellY[1]
						&& sprite2.path[1][1] > game.player.cellY[0] && sprite2.path[1][1] > game.player.cellY[1])
						|| (sprite2.path[1][1] == game.player.cellY[1] && sprite2.path[1][1] - 1 == game.player.cellY[0])
						|| (sprite2.path[1][1] == game.player.cellY[0] && sprite2.path[1][1] - 1 == game.player.cellY[1])
						|| (sprite2.path[0][1] - 2 == game.player.cellY[1] && sprite2.path[0][1] - 1 == game.player.cellY[0])
						|| (sprite2.path[0][1] - 2 == game.player.cellY[0] && sprite2.path[0][1] - 1 == game.player.cellY[1]);
				// The player is in the blade's column or the column to its left.
				final boolean columnMatch = game.player.cellX[0] == sprite2.column
						|| game.player.cellX[1] == sprite2.column || game.player.cellX[0] == sprite2.column - 1
						|| game.player.cellX[1] == sprite2.column - 1;
				// Moving up: when y - tH/2 is an exact multiple of the tile height the blade
				// covers only row - 1; otherwise it covers row - 1 and row.
				if (sprite2.toggled) {
					if ((sprite2.y - GameScreen.getLevelMap().getTileHeight() / 2)
							% GameScreen.getLevelMap().getTileHeight() == 0) {
						if (columnMatch
								&& (game.player.cellY[0] == sprite2.row - 1 || game.player.cellY[1] == sprite2.row - 1)
								&& inRange) {
							GameScreen.loseLife();
						}
					} else if (columnMatch
							&& (game.player.cellY[0] == sprite2.row - 1 || game.player.cellY[1] == sprite2.row - 1
									|| game.player.cellY[0] == sprite2.row || game.player.cellY[1] == sprite2.row)
							&& inRange) {
						GameScreen.loseLife();
					}
				} else {
					// Moving down: when aligned on y + tH/2 the blade covers row - 1; otherwise it
					// covers row - 1 and row - 2.
					if ((sprite2.y + GameScreen.getLevelMap().getTileHeight() / 2)
							% GameScreen.getLevelMap().getTileHeight() == 0) {
						if (columnMatch
								&& (game.player.cellY[0] == sprite2.row - 1 || game.player.cellY[1] == sprite2.row - 1)
								&& inRange) {
							GameScreen.loseLife();
						}
					} else if (columnMatch
							&& (game.player.cellY[0] == sprite2.row - 1 || game.player.cellY[1] == sprite2.row - 1
									|| game.player.cellY[0] == sprite2.row - 2 || game.player.cellY[1] == sprite2.row - 2)
							&& inRange) {
						GameScreen.loseLife();
					}
				}
				break;
			}
			// A bullet hits when either player row equals row + 1 and either player column equals
			// column. Both direction groups use the same cell test, so a direction outside 0 to 3
			// never hits.
			case 3:
				if (((sprite2.direction == 0) || (sprite2.direction == 3))
						&& (game.player.cellY[0] == sprite2.row + 1 || game.player.cellY[1] == sprite2.row + 1)
						&& (game.player.cellX[0] == sprite2.column || game.player.cellX[1] == sprite2.column)) {
					GameScreen.loseLife();
				} else if (((sprite2.direction == 2) || (sprite2.direction == 1))
						&& (game.player.cellY[0] == sprite2.row + 1 || game.player.cellY[1] == sprite2.row + 1)
						&& (game.player.cellX[0] == sprite2.column || game.player.cellX[1] == sprite2.column)) {
					GameScreen.loseLife();
				}
				break;
			// Types 4 and 5 hit only on an exact match of row and column.
			case 4:
			case 5:

				if (((game.player.cellY[0] == sprite2.row) || (game.player.cellY[1] == sprite2.row))
						&& ((game.player.cellX[0] == sprite2.column) || (game.player.cellX[1] == sprite2.column))) {
					GameScreen.loseLife();
				}
				break;
			// Pop-up types hit only while out (toggled false): the player is in the cell itself,
			// in the cell above with facing[2] set, or in the cell to the left with facing[1] set.
			// Only cellX[0] and cellY[0] are tested.
			case 6:
			case 7:
			case 8:
			case 9:
				if (!sprite2.toggled) {
					if (((game.player.cellY[0] == sprite2.row - 1)
							&& (game.player.cellX[0] == sprite2.column) && (game.player.facing[2] == 1))
							|| ((game.player.cellX[0] == sprite2.column - 1)
									&& (game.player.cellY[0] == sprite2.row) && (game.player.facing[1] == 1))
							|| ((game.player.cellX[0] == sprite2.column) && (game.player.cellY[0] == sprite2.row))) {
						GameScreen.loseLife();
					}
				}
				break;
			case 10:
				if (sprite2.orientation == dirRight) {
					if (!sprite2.toggled) {
						// Vertical beam: cellY[0] lies after the top row up to and including the
						// bottom row, or cellY[1] lies strictly between them, and either player
						// column is the beam's column. For rows 2 to 8 that is rows 3 to 8 for the
						// first cell and 3 to 7 for the second.
						if (((game.player.cellY[0] > sprite2.hitTiles[0][0]) && (game.player.cellY[0] <= sprite2.hitTiles[1][0]))
								|| ((game.player.cellY[1] > sprite2.hitTiles[0][0]) && (game.player.cellY[1] < sprite2.hitTiles[1][0]))) {
							if ((game.player.cellX[0] == sprite2.hitTiles[0][1])
									|| (game.player.cellX[1] == sprite2.hitTiles[0][1])) {
								GameScreen.loseLife();
							}
						}
					}
				} else {
					if (!sprite2.toggled) {
						// Horizontal beam: a player column strictly between the end columns, and a
						// player row two below the beam row. Columns 4 to 11 on row 8 hit columns
						// 5 to 10 at row 10.
						if (((game.player.cellX[0] > sprite2.hitTiles[0][1] && game.player.cellX[0] < sprite2.hitTiles[1][1]) || ((game.player.cellX[1] > sprite2.hitTiles[0][1]) && (game.player.cellX[1] < sprite2.hitTiles[1][1])))
								&& ((game.player.cellY[0] == sprite2.hitTiles[0][0] + 2) || (game.player.cellY[1] == sprite2.hitTiles[1][0] + 2))) {
							GameScreen.loseLife();
						}
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Tells whether either point, (x1, y1) or (x2, y2), equals a cell of any gun or laser; no
	 * other types are checked. toggled and bullet positions are not read, so a switched-off laser
	 * or an idle gun still matches. Returns true on the first match and false when none match.
	 */
	public final static boolean isHit(byte x1, byte x2, byte y1, byte y2) {
		Sprite sprite2;
		final int i = sprites.size();
		for (int spawnIndx = 0; spawnIndx < i; spawnIndx++) {
			sprite2 = sprites.get(spawnIndx);
			switch (sprite2.type) {
			case 3:

				if ((sprite2.direction != 2) && (sprite2.direction != 1)) {
					// The null test reads the static hitPoints of the last laser or gun built, not
					// this sprite's table. Guns firing along x have four cells and guns firing
					// along y have six.
					if (((sprite2.direction == 3) || (sprite2.direction == 0))
							&& hitPoints != null
							&& (pointMatches(x1, y1, (byte) sprite2.hitTiles[0][0], (byte) sprite2.hitTiles[0][1])
									|| pointMatches(x1, y1, (byte) sprite2.hitTiles[1][0], (byte) sprite2.hitTiles[1][1])
									|| pointMatches(x2, y2, (byte) sprite2.hitTiles[0][0], (byte) sprite2.hitTiles[0][1])
									|| pointMatches(x2, y2, (byte) sprite2.hitTiles[1][0], (byte) sprite2.hitTiles[1][1])
									|| pointMatches(x1, y1, (byte) sprite2.hitTiles[2][0], (byte) sprite2.hitTiles[2][1])
									|| pointMatches(x2, y2, (byte) sprite2.hitTiles[2][0], (byte) sprite2.hitTiles[2][1])
									|| pointMatches(x1, y1, (byte) sprite2.hitTiles[3][0], (byte) sprite2.hitTiles[3][1])
									|| pointMatches(x2, y2, (byte) sprite2.hitTiles[3][0], (byte) sprite2.hitTiles[3][1]))) {

						return true;
					}
				} else if (hitPoints != null
						&& (pointMatches(x1, y1, (byte) sprite2.hitTiles[0][0], (byte) sprite2.hitTiles[0][1])
								|| pointMatches(x1, y1, (byte) sprite2.hitTiles[1][0], (byte) sprite2.hitTiles[1][1])
								|| pointMatches(x2, y2, (byte) sprite2.hitTiles[0][0], (byte) sprite2.hitTiles[0][1])
								|| pointMatches(x2, y2, (byte) sprite2.hitTiles[1][0], (byte) sprite2.hitTiles[1][1])
								|| pointMatches(x1, y1, (byte) sprite2.hitTiles[2][0], (byte) sprite2.hitTiles[2][1])
								|| pointMatches(x2, y2, (byte) sprite2.hitTiles[2][0], (byte) sprite2.hitTiles[2][1])
								|| pointMatches(x1, y1, (byte) sprite2.hitTiles[3][0], (byte) sprite2.hitTiles[3][1])
								|| pointMatches(x2, y2, (byte) sprite2.hitTiles[3][0], (byte) sprite2.hitTiles[3][1])
								|| pointMatches(x1, y1, (byte) sprite2.hitTiles[4][0], (byte) sprite2.hitTiles[4][1])
								|| pointMatches(x2, y2, (byte) sprite2.hitTiles[4][0], (byte) sprite2.hitTiles[4][1])
								|| pointMatches(x1, y1, (byte) sprite2.hitTiles[5][0], (byte) sprite2.hitTiles[5][1])
								|| pointMatches(x2, y2, (byte) sprite2.hitTiles[5][0], (byte) sprite2.hitTiles[5][1]))) {
					return true;
				}

				break;

			case 10:
				if (sprite2.orientation == 0) {
					// Horizontal lasers match only at their two end cells, two rows below the
					// stored rows, the same row offset checkCollisions uses.
					if (hitPoints != null
							&& (pointMatches(x1, y1, (byte) (sprite2.hitTiles[0][0] + 2), (byte) sprite2.hitTiles[0][1])
									|| pointMatches(x1, y1, (byte) (sprite2.hitTiles[1][0] + 2), (byte) sprite2.hitTiles[1][1])
									|| pointMatches(x2, y2, (byte) (sprite2.hitTiles[0][0] + 2), (byte) sprite2.hitTiles[0][1]) || pointMatches(
									x2, y2, (byte) (sprite2.hitTiles[1][0] + 2), (byte) sprite2.hitTiles[1][1]))) {
						return true;
					}
				} else {
					if (sprite2.orientation == dirRight) {
						// Vertical lasers match one row below their stored start and end rows.
						if (hitPoints != null
								&& (pointMatches(x1, y1, (byte) (sprite2.hitTiles[0][0] + 1), (byte) sprite2.hitTiles[0][1])
										|| pointMatches(x1, y1, (byte) (sprite2.hitTiles[1][0] + 1), (byte) sprite2.hitTiles[1][1])
										|| pointMatches(x2, y2, (byte) (sprite2.hitTiles[0][0] + 1), (byte) sprite2.hitTiles[0][1]) || pointMatches(
										x2, y2, (byte) (sprite2.hitTiles[1][0] + 1), (byte) sprite2.hitTiles[1][1]))) {
							return true;
						}
					}
				}
				break;

			default:
				break;
			}
		}
		return false;
	}

	/**
	 * True only when both coordinates are equal.
	 */
	private final static boolean pointMatches(byte tX, byte tY, byte bX, byte bY) {
		if (tX == bX) {
			if (tY == bY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Exact pixel equality of two points, used for the floating-tile carry test.
	 */
	private final static boolean samePoint(int x, int y, int x2, int y2) {
		if (x2 == x) {
			if (y == y2) {
				return true;
			}
		}
		return false;
	}
}
