/*
 * Holds the game's images and animation data in static fields and fills them on demand, with one
 * loader method per screen or game phase: menus, pause, level and theme selection, gameplay tiles,
 * tutorials, HUD, score and lose screens. Each load goes through the ImageLoader singleton and
 * runs only while its field is still null. Repeated calls therefore do no extra loading, and an
 * image shared by several screens, such as the restart or main-menu buttons, is read by whichever
 * loader runs first. No method here sets a field back to null. Two methods also compute screen
 * coordinates for the theme and level selection grids from fixed numbers and image sizes, and
 * tutorial and instruction loading switches on GameCanvas.currentLevel.
 */
package z.playw.spy.core;

import javax.microedition.lcdui.Image;
import unnamed.Animation;
import unnamed.AnimationPlayer;
import unnamed.ImageLoader;

/**
 * All state is static and every loader is static. Creating an instance only makes sure zedIcon is
 * loaded.
 */
public final class ImageCache {
	// Images
	static Image pausePanelImage = null;
	/**
	 * Filled by loadThemeLayout, not by the score loaders further down.
	 */
	static Image scorePanel = null;
	// Animations
	private static Animation achievementData = null;
	// Icons
	static Image starGold;
	static Image starSilver;
	static Image bigPanel;
	static Image scoreScreenLine;
	static Image stepsPanel;
	static Image heartSmallIcon;
	static Image timerIcon;
	static Image collectablesIcon;
	static Image movesachIcon;
	static Image heartCaseIcon;
	static Image briefcaseIcon;
	static Image bomerTileIcon;
	private static Image heartTile;
	private static Image collectablesTile;
	
	private static Image floatingTileImage;
	public static Image grassTile;
	public static Image floatingTile1;
	private static Image cimentTile;
	private static Image iceTile;
	public static Image heavySwitchOffTile;
	public static Image briefcaseTile;
	public static Image movesachTile;
	public static Image bomerTile;

	public static Image acidCaneTile;
	public static Image blueprintIcon;
	
	/**
	 * icon for all levels who require bulletfireweapon tutorial
	 */
	public static Image bulletfireWeaponIcon;
	public static Image cartridgeCollectableIcon;
	public static Image keyIcon;
	
	public static Image deadMachineTile;
	public static Image escalatorIcon;
	public static Image flippingTile;
	public static Image floatingTile;
	
	public static Image grassSpikeIcon;
	public static Image iceHeapTile;
	public static Image medalbladeRodIcon;
	public static Image sawBladeIcon;
	
	public static Image woodenspikeRodIcon;
	public static Image checkpointTile;
	public static Image normalSwitchOffTile;
	public static Image normalSwitchOnTile;
	public static Image movesIcon;
	public static Image laserBlockIcon;
	public static Image woodHeapTile = null;
	static Image zedIcon;
	public static Image yesButton;
	public static Image backButton;
	public static Image pauseSoftkey;
	public static Image crossButton;
	/**
	 * Loaded by loadZoomKey, loadMenuImages and the level 0 branch of loadTutorialImages, all from
	 * the same file, so whichever of them runs first sets it.
	 */
	public static Image zoomLeftSoftkey = null;
	/**
	 * Built once by loadLevelSelectImages from level_selection.ajo and reused on later calls.
	 */
	public static Animation levelSelectionData;
	public static Animation themeSelectionData;
	/**
	 * Unlike most fields here, loadMenuImages rebuilds this from softkeys.ajo on every call
	 * instead of checking for null.
	 */
	public static Animation softkeysData;
	/**
	 * Created once by loadScoreImages over achievementData and reset at creation; later calls keep
	 * the same player and its current state.
	 */
	public static AnimationPlayer achievementTracker;
	private static Animation themeUnlockData = null;
	/**
	 * Forty per-level code strings, filled by initLevelCodes.
	 */
	public static String levelCodes[] = new String[40];
	
	static Image bgImage = null;
	static Image starEmpty = null;
	static Image bg1Image = null;
	
	// button images
	static Image[] playButtonImages = new Image[2];
	/**
	 * Like playButtonImages above, every two-slot button array takes index 0 from the "_0.png"
	 * file and index 1 from the "_1.png" file of the same name.
	 */
	static Image[] settingsButtonImages = new Image[2];
	static Image[] infoButtonImages = new Image[2];
	static Image[] helpButtonImages = new Image[2];
	static Image[] restartButtonImages = new Image[2];
	static Image[] backButtonImages = new Image[2];
	static Image[] sfxButtonImages = new Image[2];
	static Image[] soundButtonImages = new Image[2];
	static Image[] langButtonImages = new Image[2];
	static Image[] levelButtonImages = new Image[2];
	static Image[] mainMenuButtonImages = new Image[2];
	static Image[] cartButtonImages = new Image[2];
	static Image[] controlsButtonImages = new Image[2];
	static Image[] instructionButtonImages = new Image[2];
	
	// level selection images
	static Image selectionImage;
	static Image levelUnlockImage;
	static Image levelLockImage;
	static Image levelGoldImage = null;
	
	/**
	 * Slots 0 to 8 hold "1.png" to "9.png" and slot 9 holds "0.png", as loaded in
	 * loadLevelSelectImages.
	 */
	static Image[] levelNumberImages = new Image[10];
	/**
	 * Ten [x, y] pairs, one per level icon on the selection screen, computed by
	 * loadLevelSelectImages.
	 */
	public static int[][] levelPositions;
	/**
	 * Indexed [level][star 0..2][x or y]: the positions of three star images drawn above each
	 * level icon.
	 */
	public static int[][][] levelTileCoords;
    //give the theme position
	public static int[][] tileLayout;
	public static Image[] sceneImages = new Image[3];
	/**
	 * Index 0 comes from lev_rtn_star_of.png and index 1 from lev_rtn_star_on.png;
	 * loadThemeLayout, loadLevelSelectImages and loadLoseImages each fill missing slots.
	 */
	static Image[] starImages = new Image[2];
	
	static Image bgImage2 = null;
	
	static Image heartIcon;
	
	// tutorial images
	public static Image[] tutorialImages = new Image[6];
	/**
	 * Of the 24 slots, only indices 1, 2 and 3 are assigned here, all by loadTutorialImages.
	 */
	public static Image[] tutImages = new Image[24];
	
	/**
	 * Filled by loadInstructionImages for the current level; instructionImage2 is set only for
	 * levels whose hint shows a second image.
	 */
	static Image instructionImage, instructionImage2;
	
	static Image themeUnlockedIcon = null;
	static Image splashImage = null;
	static Image menuPanelImage = null;
	static Image mediumPanelImage = null;
	static Image smallPanelImage = null;
	static Image loseImage = null;
	static Image winImage = null;
	
	// Lang images
	static Image[] langSelectedImages = new Image[5];
	/**
	 * Both language arrays use the order EN, FR, DE, IT, ES. Selected images come from the
	 * "_1.png" files and unselected ones from the "_0.png" files.
	 */
	static Image[] langUnselectedImages = new Image[5];
	// Arrows for navigation button
	static Image[] arrowImages = new Image[2];
	
	/** margin subtracted from the screen height when spacing the theme rows */
	private static int gridMargin = 20;
	
	/** Creates a new instance of ImageCache */
	public ImageCache() {
		// The null check keeps later instances from reading zed.png again.
		if(zedIcon == null) {
			zedIcon = ImageLoader.getInstance().loadImage("zed.png");
		}
	}
	
	/**
	 * Sets all forty codes to "0000" and then gives the first level "1000", so the first level
	 * starts with a different code from every other level.
	 */
	public static void initLevelCodes() {
		// The array holds 40 entries, which fits in a byte, so the byte counter cannot wrap before
		// the loop ends.
		byte lenL = (byte) levelCodes.length;
		for(byte c = 0; c < lenL; c++) {
			levelCodes[c] = "0000";
		}
		// Runs after the loop so the loop's "0000" does not overwrite it.
		levelCodes[0] = "1000";
	}
	
	public static void reserved() {
		
	}
	/**
	 * loads the tutorial images based on respective level
	 */
	public static void loadTutorialImages() {
		// Loads at most one or two extra tutorial images, chosen by GameCanvas.currentLevel. Each
		// assignment happens only while the field is null, so a later call for the same level
		// loads nothing.
		switch(GameCanvas.currentLevel) {
			case 0: {
				// The level 0 image from tut_2.png goes into slot 1. The slot numbers here do not
				// follow the file numbers: slot 2 is tut_4.png and slot 3 is tut_5.png.
				if(tutImages[1] == null) tutImages[1] = ImageLoader.getInstance().loadImage("instruction/tut_2.png");
				if(zoomLeftSoftkey == null) zoomLeftSoftkey = ImageLoader.getInstance().loadImage("zoom_lsk.png");
			}
			break;
			// Levels 3, 6 and 7 fill shared tile fields that loadGameplayTiles also fills from the
			// same files, so whichever loader runs first keeps its image.
			case 3: 
				if(flippingTile == null) flippingTile = ImageLoader.getInstance().loadImage("instruction/flipping_tile.png");
				break;
			case 6:
				if(floatingTile == null) floatingTile = ImageLoader.getInstance().loadImage("instruction/floating_tile.png");
				break;
			case 7:
				if(bomerTile == null) bomerTile = ImageLoader.getInstance().loadImage("instruction/bomer_tile.png");
				break;
			case 10:
				if(tutImages[2] == null) tutImages[2] = ImageLoader.getInstance().loadImage("instruction/tut_4.png");
				break;
			case 14: {
				if(tutImages[3] == null) {
					tutImages[3] = ImageLoader.getInstance().loadImage("instruction/tut_5.png");
				}
			}
			break;
			// Every level not listed above loads nothing here.
			default:
			break;
		}
	}
	/**
	 * loads the instruction images for the selected level
	 */
	public static void loadInstructionImages() {
		// Picks the hint image, and for some levels a second one, for GameCanvas.currentLevel.
		// Both fields are filled only while null, so after the first call a later call for another
		// level leaves the earlier images in place unless the fields are cleared elsewhere.
		switch (GameCanvas.currentLevel) {
			case 0:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/tut_1.png");
				break;
			case 1:
				// Levels 1, 5 and 8 pair star_gold.png with movesach.png. The same pairing pattern
				// (gold star plus a second icon) repeats for later levels with different second
				// icons.
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("star_gold.png");
				if (instructionImage2 == null) instructionImage2 = ImageLoader.getInstance().loadImage("movesach.png");
				break;
			case 2:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/key.png");
				break;
			case 3:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("pause_rsk.png");
				break;
			case 4:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("gameplay/tiles/floating_tile1.png");
				break;
			case 5:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("star_gold.png");
				if (instructionImage2 == null) instructionImage2 = ImageLoader.getInstance().loadImage("movesach.png");
				break;
			case 6:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/cartriage_collectable.png");
				break;
			case 7:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("gameplay/tiles/wood_heap.png");
				break;
			case 8:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("star_gold.png");
				if (instructionImage2 == null) instructionImage2 = ImageLoader.getInstance().loadImage("movesach.png");
				break;
			case 9:
			// Cases with no body fall through, so level 9 and level 26 load the same grass spike
			// image. The same sharing applies to the other stacked cases below.
			case 26:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/grass_spike.png");
				break;
			case 10:
			case 28:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("star_gold.png");
				if (instructionImage2 == null) instructionImage2 = ImageLoader.getInstance().loadImage("heart1.png");
				break;
			
			case 11:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/key.png");
				break;
			case 12:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/woodenspike_rod.png");
				break;
			case 13:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/blueprint.png");
				break;
				/** the bullet tutorial is shown on more than one level */
			case 14:
			// Levels 14 and 33 share the bullet-fire weapon hint.
			case 33:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/bulletfire_weapon.png");
				break;
			case 16:
			case 23:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("star_gold.png");
				if (instructionImage2 == null) instructionImage2 = ImageLoader.getInstance().loadImage("gameplay/tiles/briefcase_1.png");
				break;
				case 17:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("star_gold.png");
				if (instructionImage2 == null) instructionImage2 = ImageLoader.getInstance().loadImage("collectables.png");
				break;
			case 18:
				// Levels 18, 21 and 29 all reach this branch, even though the labels are not in
				// numeric order.
				case 29:
				case 21:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("star_gold.png");
				if (instructionImage2 == null) instructionImage2 = ImageLoader.getInstance().loadImage("bomer_tile.png");
				break;
			case 19:
				if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("gameplay/tiles/floating_tile.png");
				break;
			case 20:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/laser_block.png");
			break;
			case 22:
			case 27:
					case 35:
					case 37:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/tut_6.png");
			break;
			case 25:
			case 30:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/saw_blade.png");
			break;
			
			case 31:
			case 39:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("gameplay/tiles/checkpoint.png");
			break;
			case 32:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/bomer_tile.png");
			break;
			case 34:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("gameplay/tiles/acid_cane.png");
			break;
			case 36:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/medalblade_rod.png");
			break;
			case 15:
			case 24:
			if (instructionImage == null) instructionImage = ImageLoader.getInstance().loadImage("instruction/escalator.png");
			break;
			// Level 38 reuses tut_5.png, the same file that loadTutorialImages puts in
			// tutImages[3] for level 14.
			case 38: {
				if(instructionImage == null) {
					instructionImage = ImageLoader.getInstance().loadImage("instruction/tut_5.png");
				}
			} break;
		} // end switch
	}

	/**
	 * Fills every gameplay tile and icon field that is still null. Fields are assigned one after
	 * another, so an image already loaded by a tutorial, instruction or HUD loader is kept and not
	 * read again.
	 */
	public static void loadGameplayTiles() {
		// gameplay tiles
		if (grassTile == null) grassTile = ImageLoader.getInstance().loadImage("gameplay/tiles/grass_1.png");
		if (briefcaseTile == null) briefcaseTile = ImageLoader.getInstance().loadImage("gameplay/tiles/briefcase_1.png");
		if (heartTile == null) heartTile = ImageLoader.getInstance().loadImage("heart.png");
		if (movesachTile == null) movesachTile = ImageLoader.getInstance().loadImage("movesach.png");
		if (collectablesTile == null) collectablesTile = ImageLoader.getInstance().loadImage("collectables.png");
		if (floatingTileImage == null) floatingTileImage = ImageLoader.getInstance().loadImage("gameplay/tiles/floating_tile.png");
		if (floatingTile1 == null) floatingTile1 = ImageLoader.getInstance().loadImage("gameplay/tiles/floating_tile1.png");
		// This is the same file that loadTutorialImages uses for level 7, so the two loaders share
		// one image in bomerTile.
		if (bomerTile == null) bomerTile = ImageLoader.getInstance().loadImage("instruction/bomer_tile.png");
		if (cimentTile == null) cimentTile = ImageLoader.getInstance().loadImage("gameplay/tiles/ciment_1.png");
		if (iceTile == null) iceTile = ImageLoader.getInstance().loadImage("gameplay/tiles/ice_1.png");
		if (heavySwitchOffTile == null) heavySwitchOffTile = ImageLoader.getInstance().loadImage("gameplay/tiles/heavy_switch_off.png");
		if (acidCaneTile == null) acidCaneTile = ImageLoader.getInstance().loadImage("gameplay/tiles/acid_cane.png");
		if (woodHeapTile == null) woodHeapTile = ImageLoader.getInstance().loadImage("gameplay/tiles/wood_heap.png");
		
		if (blueprintIcon == null) blueprintIcon = ImageLoader.getInstance().loadImage("instruction/blueprint.png");
		if (bulletfireWeaponIcon == null) bulletfireWeaponIcon = ImageLoader.getInstance().loadImage("instruction/bulletfire_weapon.png");
		if (deadMachineTile == null) deadMachineTile = ImageLoader.getInstance().loadImage("gameplay/tiles/dead_machine.png");
		if (escalatorIcon == null) escalatorIcon = ImageLoader.getInstance().loadImage("instruction/escalator.png");
		if (flippingTile == null) flippingTile = ImageLoader.getInstance().loadImage("instruction/flipping_tile.png");
		if (floatingTile == null) floatingTile = ImageLoader.getInstance().loadImage("instruction/floating_tile.png");
		
		if (grassSpikeIcon == null) grassSpikeIcon = ImageLoader.getInstance().loadImage("instruction/grass_spike.png");
		if (iceHeapTile == null) iceHeapTile = ImageLoader.getInstance().loadImage("gameplay/tiles/ice_heap.png");
		if (medalbladeRodIcon == null) medalbladeRodIcon = ImageLoader.getInstance().loadImage("instruction/medalblade_rod.png");
		if (sawBladeIcon == null) sawBladeIcon = ImageLoader.getInstance().loadImage("instruction/saw_blade.png");
		if (woodenspikeRodIcon == null) woodenspikeRodIcon = ImageLoader.getInstance().loadImage("instruction/woodenspike_rod.png");
		if (checkpointTile == null) checkpointTile = ImageLoader.getInstance().loadImage("gameplay/tiles/checkpoint.png");
		if (normalSwitchOffTile == null) normalSwitchOffTile = ImageLoader.getInstance().loadImage("gameplay/tiles/normal_switch_off.png");
		if (normalSwitchOnTile == null) normalSwitchOnTile = ImageLoader.getInstance().loadImage("gameplay/tiles/normal_switch_on.png");
		if (movesIcon == null) movesIcon = ImageLoader.getInstance().loadImage("moves.png");
		// This shares heartSmallIcon with loadMovesHudImages, which loads the same heart1.png.
		if (heartSmallIcon == null) heartSmallIcon = ImageLoader.getInstance().loadImage("heart1.png");
		if (briefcaseIcon == null) briefcaseIcon = ImageLoader.getInstance().loadImage("briefcase.png");
		if (bomerTileIcon == null) bomerTileIcon = ImageLoader.getInstance().loadImage("bomer_tile.png");
		if (collectablesIcon == null) collectablesIcon = ImageLoader.getInstance().loadImage("collectables.png");
		
		if (laserBlockIcon == null) laserBlockIcon = ImageLoader.getInstance().loadImage("instruction/laser_block.png");
		if (starGold == null) starGold = ImageLoader.getInstance().loadImage("star_gold.png");
		
		if (cartridgeCollectableIcon == null) cartridgeCollectableIcon = ImageLoader.getInstance().loadImage("instruction/cartriage_collectable.png");
		if (keyIcon == null) keyIcon = ImageLoader.getInstance().loadImage("instruction/key.png");
		
		// Starts at 1, so tutorialImages[0] is never filled here. Slots 1 to 5 load
		// "instruction/tut_1.png" through "instruction/tut_5.png" by building the file name from
		// the index.
		for(int C = 1; C < tutorialImages.length; C++) {
			if(tutorialImages[C] == null) {
				tutorialImages[C] = ImageLoader.getInstance().loadImage("instruction/tut_" + C + ".png");
			}
		}
	}

	/**
	 * Gives callers a way to get the zoom softkey image without loading the whole menu set.
	 */
	public static void loadZoomKey() {
		if(zoomLeftSoftkey == null) zoomLeftSoftkey = ImageLoader.getInstance().loadImage("zoom_lsk.png");
	}
	
	/**
	 * Loads only the pause panel and the play, restart, sound, SFX and main-menu button pairs.
	 * These are the same files loadMenuImages uses, so whichever runs first fills the shared
	 * arrays.
	 */
	public static void loadPauseImages() {
		if(pausePanelImage == null) pausePanelImage = ImageLoader.getInstance().loadImage("pause_panel.png");
		if(playButtonImages[0] == null) playButtonImages[0] = ImageLoader.getInstance().loadImage("Play_0.png");
		if(playButtonImages[1] == null) playButtonImages[1] = ImageLoader.getInstance().loadImage("Play_1.png");
		if(restartButtonImages[0] == null) restartButtonImages[0] = ImageLoader.getInstance().loadImage("Restart_0.png");
		if(restartButtonImages[1] == null) restartButtonImages[1] = ImageLoader.getInstance().loadImage("Restart_1.png");
		
		if(soundButtonImages[0] == null) soundButtonImages[0] = ImageLoader.getInstance().loadImage("Sound_0.png");
		if(soundButtonImages[1] == null) soundButtonImages[1] = ImageLoader.getInstance().loadImage("Sound_1.png");
		if(sfxButtonImages[0] == null) sfxButtonImages[0] = ImageLoader.getInstance().loadImage("SFX_0.png");
		if(sfxButtonImages[1] == null) sfxButtonImages[1] = ImageLoader.getInstance().loadImage("SFX_1.png");
		if(mainMenuButtonImages[0] == null) mainMenuButtonImages[0] = ImageLoader.getInstance().loadImage("MainMenu_0.png");
		if(mainMenuButtonImages[1] == null) mainMenuButtonImages[1] = ImageLoader.getInstance().loadImage("MainMenu_1.png");
	}
	/**
	 * Loads the main menu images
	 */
	public static void loadMenuImages() {
		// Loads the softkeys, scene images, every menu button pair, navigation arrows, panels,
		// language flags, background and empty star used by the menu screens.
		if(yesButton == null) yesButton = ImageLoader.getInstance().loadImage("yes_lsk.png");
		if(backButton == null) backButton = ImageLoader.getInstance().loadImage("back_rsk.png");
		if(pauseSoftkey == null) pauseSoftkey = ImageLoader.getInstance().loadImage("pause_rsk.png");
		if(crossButton == null) crossButton = ImageLoader.getInstance().loadImage("cross_rsk.png");
		if(zoomLeftSoftkey == null) zoomLeftSoftkey = ImageLoader.getInstance().loadImage("zoom_lsk.png");
		// This line has no null check, so every call parses softkeys.ajo again and replaces the
		// previous Animation.
		softkeysData = new Animation(GameCanvas.loadBytes("softkeys.ajo"),-1,true);
		ImageLoader.getInstance();
		// Three scene images in slots 0 to 2 from scene_1.png to scene_3.png.
		if(sceneImages[0] == null) sceneImages[0] = ImageLoader.getInstance().loadImage("scene_1.png");
		if(sceneImages[1] == null) sceneImages[1] = ImageLoader.getInstance().loadImage("scene_2.png");
		if(sceneImages[2] == null) sceneImages[2] = ImageLoader.getInstance().loadImage("scene_3.png");
		if(playButtonImages[0] == null) playButtonImages[0] = ImageLoader.getInstance().loadImage("Play_0.png");
		if(playButtonImages[1] == null) playButtonImages[1] = ImageLoader.getInstance().loadImage("Play_1.png");
		if(settingsButtonImages[0] == null) settingsButtonImages[0] = ImageLoader.getInstance().loadImage("Settings_0.png");
		if(settingsButtonImages[1] == null) settingsButtonImages[1] = ImageLoader.getInstance().loadImage("Settings_1.png");
		if(infoButtonImages[0] == null) infoButtonImages[0] = ImageLoader.getInstance().loadImage("Info_0.png");
		if(infoButtonImages[1] == null) infoButtonImages[1] = ImageLoader.getInstance().loadImage("Info_1.png");
		if(helpButtonImages[0] == null) helpButtonImages[0] = ImageLoader.getInstance().loadImage("Help_0.png");
		if(helpButtonImages[1] == null) helpButtonImages[1] = ImageLoader.getInstance().loadImage("Help_1.png");
		if(backButtonImages[0] == null) backButtonImages[0] = ImageLoader.getInstance().loadImage("Back_0.png");
		if(backButtonImages[1] == null) backButtonImages[1] = ImageLoader.getInstance().loadImage("Back_1.png");
		
		if(soundButtonImages[0] == null) soundButtonImages[0] = ImageLoader.getInstance().loadImage("Sound_0.png");
		if(soundButtonImages[1] == null) soundButtonImages[1] = ImageLoader.getInstance().loadImage("Sound_1.png");
		if(sfxButtonImages[0] == null) sfxButtonImages[0] = ImageLoader.getInstance().loadImage("SFX_0.png");
		if(sfxButtonImages[1] == null) sfxButtonImages[1] = ImageLoader.getInstance().loadImage("SFX_1.png");
		if(langButtonImages[0] == null) langButtonImages[0] = ImageLoader.getInstance().loadImage("Lang_0.png");
		if(langButtonImages[1] == null) langButtonImages[1] = ImageLoader.getInstance().loadImage("Lang_1.png");
		if(controlsButtonImages[0] == null) controlsButtonImages[0] = ImageLoader.getInstance().loadImage("controls_0.png");
		if(controlsButtonImages[1] == null) controlsButtonImages[1] = ImageLoader.getInstance().loadImage("controls_1.png");
		if(instructionButtonImages[0] == null) instructionButtonImages[0] = ImageLoader.getInstance().loadImage("instruction_0.png");
		if(instructionButtonImages[1] == null) instructionButtonImages[1] = ImageLoader.getInstance().loadImage("instruction_1.png");
		if(restartButtonImages[0] == null) restartButtonImages[0] = ImageLoader.getInstance().loadImage("Restart_0.png");
		if(restartButtonImages[1] == null) restartButtonImages[1] = ImageLoader.getInstance().loadImage("Restart_1.png");
		if(mainMenuButtonImages[0] == null) mainMenuButtonImages[0] = ImageLoader.getInstance().loadImage("MainMenu_0.png");
		if(mainMenuButtonImages[1] == null) mainMenuButtonImages[1] = ImageLoader.getInstance().loadImage("MainMenu_1.png");
		if(levelButtonImages[0] == null) levelButtonImages[0] = ImageLoader.getInstance().loadImage("level_0.png");
		if(levelButtonImages[1] == null) levelButtonImages[1] = ImageLoader.getInstance().loadImage("level_1.png");
		if(cartButtonImages[0] == null) cartButtonImages[0] = ImageLoader.getInstance().loadImage("Cart_0.png");
		if(cartButtonImages[1] == null) cartButtonImages[1] = ImageLoader.getInstance().loadImage("Cart_1.png");
		if(arrowImages[0] == null) arrowImages[0] = ImageLoader.getInstance().loadImage("arrow_up.png");
		if(arrowImages[1] == null) arrowImages[1] = ImageLoader.getInstance().loadImage("arrow_down.png");
		if(splashImage == null) splashImage = ImageLoader.getInstance().loadImage("splash.png");
		if(menuPanelImage == null) menuPanelImage = ImageLoader.getInstance().loadImage("menu-panel.png");
		if(mediumPanelImage == null) mediumPanelImage = ImageLoader.getInstance().loadImage("medium_panel.png");
		if(smallPanelImage == null) smallPanelImage = ImageLoader.getInstance().loadImage("small_panel.png");
		// The lose image is also loaded by loadLoseImages from the same file; the null check keeps
		// one copy.
		if(loseImage == null) loseImage = ImageLoader.getInstance().loadImage("lose.png");
		
		// Slot i of the selected and unselected arrays belongs to the same language, so the two
		// arrays must keep the same order.
		if(langSelectedImages[0] == null) langSelectedImages[0] = ImageLoader.getInstance().loadImage("EN_1.png");
		if(langSelectedImages[1] == null) langSelectedImages[1] = ImageLoader.getInstance().loadImage("FR_1.png");
		if(langSelectedImages[2] == null) langSelectedImages[2] = ImageLoader.getInstance().loadImage("DE_1.png");
		if(langSelectedImages[3] == null) langSelectedImages[3] = ImageLoader.getInstance().loadImage("IT_1.png");
		if(langSelectedImages[4] == null) langSelectedImages[4] = ImageLoader.getInstance().loadImage("ES_1.png");
		if(langUnselectedImages[0] == null) langUnselectedImages[0] = ImageLoader.getInstance().loadImage("EN_0.png");
		if(langUnselectedImages[1] == null) langUnselectedImages[1] = ImageLoader.getInstance().loadImage("FR_0.png");
		if(langUnselectedImages[2] == null) langUnselectedImages[2] = ImageLoader.getInstance().loadImage("DE_0.png");
		if(langUnselectedImages[3] == null) langUnselectedImages[3] = ImageLoader.getInstance().loadImage("IT_0.png");
		if(langUnselectedImages[4] == null) langUnselectedImages[4] = ImageLoader.getInstance().loadImage("ES_0.png");
		// This shares bgImage with loadScoreImages, which uses the same bg.png; bgImage2 in
		// loadThemeLayout is a separate field for the same file.
		if(bgImage == null) bgImage = ImageLoader.getInstance().loadImage("bg.png");
		if(starEmpty == null) starEmpty = ImageLoader.getInstance().loadImage("star.png");
	}
	/**
	 * Loads the theme selection data and computes the theme grid positions
	 */
	public static void loadThemeLayout() {
		// A new array is built on each call, so any reference kept from an earlier call no longer
		// sees the values written below.
		tileLayout = new int[4][2];
		// Both theme animations are built only once; later calls reuse them.
		if(themeSelectionData == null) themeSelectionData = new Animation(GameCanvas.loadBytes("theme_selection.ajo"),-1,true);
		ImageLoader.getInstance();
		if(themeUnlockData == null) themeUnlockData = new Animation(GameCanvas.loadBytes("theme_unlock.ajo"),-1,true);
		ImageLoader.getInstance();
		if(bgImage2 == null) bgImage2 = ImageLoader.getInstance().loadImage("bg.png");
		if(scorePanel == null) scorePanel = ImageLoader.getInstance().loadImage("score_panel.png");
		if(starImages[0] == null) starImages[0] = ImageLoader.getInstance().loadImage("lev_rtn_star_of.png");
		if(starImages[1] == null) starImages[1] = ImageLoader.getInstance().loadImage("lev_rtn_star_on.png");
		// alternate left and right columns, one row per theme
		for(int C = 0; C < tileLayout.length; C++) {
			// Even rows use x = 60 and odd rows use x = 180, so the four themes zig-zag between
			// two columns.
			if(C % 2 == 0) {
				tileLayout[C][0] = 60;
			} else {
				tileLayout[C][0] = 180;
			}
			// With gridMargin 20 this is (300 / 5) * (C + 1) = 60 * (C + 1), giving row y values
			// 60, 120, 180 and 240. The integer division happens before the multiplication.
			tileLayout[C][1] = ((320-gridMargin)/5) * (C + 1);
		}
	}

	public static void loadLevelSelectImages() {
		// Allocated only on the first call; later calls overwrite the same arrays in the loop
		// below.
		if(levelPositions == null) levelPositions = new int[10][2];
		if(levelTileCoords == null) levelTileCoords = new int[10][3][2];
			
		if(selectionImage == null) selectionImage = ImageLoader.getInstance().loadImage("selection.png");
		if(levelUnlockImage == null) levelUnlockImage = ImageLoader.getInstance().loadImage("level_unlock.png");
		if(levelLockImage == null) levelLockImage = ImageLoader.getInstance().loadImage("level_lock.png");
		if(levelGoldImage == null) levelGoldImage = ImageLoader.getInstance().loadImage("level_gold.png");
		if(levelSelectionData == null) {
			levelSelectionData = new Animation(GameCanvas.loadBytes("level_selection.ajo"),-1,true);
			ImageLoader.getInstance();
		}
		// Stops one short of the end, so slots 0 to 8 get "1.png" to "9.png" (the file number is
		// the index plus one).
		for(byte C = 0; C < levelNumberImages.length-1; C++) {
			if(levelNumberImages[C] == null) {
				levelNumberImages[C] = ImageLoader.getInstance().loadImage(String.valueOf(C+1) + ".png");
			}
		}
		// The last slot gets "0.png" instead of "10.png".
		if(levelNumberImages[levelNumberImages.length-1] == null) {
			levelNumberImages[levelNumberImages.length-1] = ImageLoader.getInstance().loadImage("0.png");
		}
		if(starImages[0] == null) starImages[0] = ImageLoader.getInstance().loadImage("lev_rtn_star_of.png");
		if(starImages[1] == null) starImages[1] = ImageLoader.getInstance().loadImage("lev_rtn_star_on.png");
		
		// X is the column step, x is a small horizontal offset and Y is the row. The layout
		// depends on levelUnlockImage and starImages[0] already being loaded above, because their
		// sizes are read in the loop.
		int X = 1, Y = 1;
		int x = -5;
		for(int C = 0; C < levelPositions.length; C++) {
			// Tracing the loop with w as the unlock image width gives x values 55, 120 and 185 in
			// each of the first three rows. The y values are 64, 128 and 192, each plus w/2. The
			// tenth level lands alone at x 120, y 256 + w/2.
			levelPositions[C][0] = 60 * X + x;
			// Y << 6 is Y * 64, so each row sits 64 pixels below the previous one.
			levelPositions[C][1] = (Y << 6) + levelUnlockImage.getWidth()/2;
			// After the third column X and x are reset. Adding the X++ and x += 5 at the bottom of
			// the loop, the next level starts again at X = 1, x = -5.
			if(X >= 3) {
				X = 0;
				x = -10;
				Y++;
				// This is true only when the wrap happens at C = 8. It moves the final level one
				// extra column right, to X = 2, x = 0, which centres it under the three-column
				// rows.
				if(C >= levelPositions.length - 2) {
					X += 1;
					x = -5;
				}
			}
			// star positions above each level icon
			for(int j = 0; j < levelTileCoords[C].length; j++) {
				// The three stars start half an icon width left of the level's x and are spaced
				// one star width apart. For example, with a 20-pixel star and a 40-pixel icon at x
				// 55, the stars sit at 35, 55 and 75.
				levelTileCoords[C][j][0] = levelPositions[C][0] + j * starImages[0].getWidth() - levelUnlockImage.getWidth()/2;
				// All three stars share one y: a star height plus half the icon height plus 5
				// pixels above the level's y.
				levelTileCoords[C][j][1] = levelPositions[C][1] - starImages[0].getHeight() - levelUnlockImage.getHeight()/2 - 5;
			}
			// These steps run after the row wrap above, so a reset X of 0 and x of -10 become 1
			// and -5 for the next level.
			X++;
			x += 5;
		}
	} // end level select method

	/**
	 * stepsPanel reads the same moves.png as movesIcon in loadGameplayTiles but is held in its own
	 * field.
	 */
	public static void loadMovesHudImages() {
		if(stepsPanel == null) stepsPanel = ImageLoader.getInstance().loadImage("moves.png");
		if(heartIcon == null) heartIcon = ImageLoader.getInstance().loadImage("heart.png");
		if(heartSmallIcon == null) heartSmallIcon = ImageLoader.getInstance().loadImage("heart1.png");
	}
	
	/**
	 * Loads the panel, lose image, gold star, the restart, main-menu and level button pairs, and
	 * only the "on" star slot, starImages[1].
	 */
	public static void loadLoseImages() {
		if(bigPanel == null) bigPanel = ImageLoader.getInstance().loadImage("big_panel.png");
		if(loseImage == null) loseImage = ImageLoader.getInstance().loadImage("lose.png");
		if(starGold == null) starGold = ImageLoader.getInstance().loadImage("star_gold.png");
		if(restartButtonImages[0] == null) restartButtonImages[0] = ImageLoader.getInstance().loadImage("Restart_0.png");
		if(restartButtonImages[1] == null) restartButtonImages[1] = ImageLoader.getInstance().loadImage("Restart_1.png");
		if(mainMenuButtonImages[0] == null) mainMenuButtonImages[0] = ImageLoader.getInstance().loadImage("MainMenu_0.png");
		if(mainMenuButtonImages[1] == null) mainMenuButtonImages[1] = ImageLoader.getInstance().loadImage("MainMenu_1.png");
		if(levelButtonImages[0] == null) levelButtonImages[0] = ImageLoader.getInstance().loadImage("level_0.png");
		if(levelButtonImages[1] == null) levelButtonImages[1] = ImageLoader.getInstance().loadImage("level_1.png");
		if(starImages[1] == null) starImages[1] = ImageLoader.getInstance().loadImage("lev_rtn_star_on.png");
	}
	
	/**
	 * Several of these icons are also filled by loadGameplayTiles from the same files; the null
	 * checks keep whichever was loaded first.
	 */
	public static void loadTimerHudImages() {
		if(timerIcon == null) timerIcon = ImageLoader.getInstance().loadImage("timer.png");
		if(collectablesIcon == null) collectablesIcon = ImageLoader.getInstance().loadImage("collectables.png");
		if(movesachIcon == null) movesachIcon = ImageLoader.getInstance().loadImage("movesach.png");
		if(heartCaseIcon == null) heartCaseIcon = ImageLoader.getInstance().loadImage("HeartIcon.png");
		if(briefcaseIcon == null) briefcaseIcon = ImageLoader.getInstance().loadImage("briefcase.png");
		if(bomerTileIcon == null) bomerTileIcon = ImageLoader.getInstance().loadImage("bomer_tile.png");
	}
	/**
	 * Called by loadScoreImages; it can also be called on its own.
	 */
	public static void loadStarImages() {
		if(starGold == null) starGold = ImageLoader.getInstance().loadImage("star_gold.png");
		if(starSilver == null) starSilver = ImageLoader.getInstance().loadImage("star_silver.png");
	}
	
	public static void loadScoreImages() {
		// The timer HUD icons are loaded first because the score screen shows them too.
		loadTimerHudImages();
		if(themeUnlockedIcon == null) themeUnlockedIcon = ImageLoader.getInstance().loadImage("theme_unlocked.png");
		if(bigPanel == null) bigPanel = ImageLoader.getInstance().loadImage("big_panel.png");
		if(smallPanelImage == null) smallPanelImage = ImageLoader.getInstance().loadImage("small_panel.png");
		if(bg1Image == null) bg1Image = ImageLoader.getInstance().loadImage("bg1.png");
		if(scoreScreenLine == null) scoreScreenLine = ImageLoader.getInstance().loadImage("score_screen_line.png");
		
		if(winImage == null) winImage = ImageLoader.getInstance().loadImage("win.png");
		// The animation data must exist before the player is built from it just below, so these
		// two blocks must stay in this order.
		if(achievementData == null) {
			achievementData = new Animation(GameCanvas.loadBytes("achivement.ajo"),-1,true);
			ImageLoader.getInstance();
		}
		// reset is called only when the player is first created, not on later visits to the score
		// screen.
		if(achievementTracker == null) {
			achievementTracker = new AnimationPlayer(achievementData);
			achievementTracker.reset();
		}
		
		loadStarImages();
		if(bgImage == null) bgImage = ImageLoader.getInstance().loadImage("bg.png");
		if(restartButtonImages[0] == null) restartButtonImages[0] = ImageLoader.getInstance().loadImage("Restart_0.png");
		if(restartButtonImages[1] == null) restartButtonImages[1] = ImageLoader.getInstance().loadImage("Restart_1.png");
		if(mainMenuButtonImages[0] == null) mainMenuButtonImages[0] = ImageLoader.getInstance().loadImage("MainMenu_0.png");
		if(mainMenuButtonImages[1] == null) mainMenuButtonImages[1] = ImageLoader.getInstance().loadImage("MainMenu_1.png");
		if(levelButtonImages[0] == null) levelButtonImages[0] = ImageLoader.getInstance().loadImage("level_0.png");
		if(levelButtonImages[1] == null) levelButtonImages[1] = ImageLoader.getInstance().loadImage("level_1.png");
		if(playButtonImages[0] == null) playButtonImages[0] = ImageLoader.getInstance().loadImage("Play_0.png");
		if(playButtonImages[1] == null) playButtonImages[1] = ImageLoader.getInstance().loadImage("Play_1.png");
	}
	
	/**
	 * Prepares the main menu and the level selection screen in one call, so the level grid
	 * positions are computed along with the menu images.
	 */
	public static void loadAllMenus() {
		loadMenuImages();
		loadLevelSelectImages();
	}
}
