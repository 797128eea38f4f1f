/*
 * Holds one obstacle's state as a record of public fields, with no logic of its own. The
 * constructor stores 25 of its 26 arguments, each in the field of the same name, and any code
 * holding the sprite may then read or change the fields directly.
 */
package z.playw.spy.core;

import javax.microedition.lcdui.Image;

import unnamed.Animation;

/**
 * One obstacle of a level (saw blade, spike, rod, gun, laser, floating platform) as ObstacleManager
 * places, moves and draws it. Cells are counted in tiles, x/y in pixels.
 */
public final class Sprite {
	public byte type;
	public Animation anim;
	public Image image;
	public int x, y;
	public byte[][] path;
	public boolean toggled;
	public int endX, endY;
	public byte orientation;
	public long lastSwitch, now;
	public int row, column, drawRow;
	public int[][] hitTiles;
	public byte direction;
	public int weaponFrame, bulletFrame;
	public int originX, originY;
	public int startRow, startColumn;
	public boolean carryingVertical, carryingHorizontal;

	/**
	 * The arguments are positional, and the int named unused, the 17th, is the only one not
	 * stored. From direction on, the argument order is one ahead of the field order.
	 */
	public Sprite(byte type, Animation anim, Image image, int x, int y, byte[][] path, boolean toggled, int endX, int endY,
			byte orientation, long lastSwitch, long now, int row, int column, int drawRow, int[][] hitTiles, int unused,
			byte direction, int weaponFrame, int bulletFrame, int originX, int originY, int startRow, int startColumn,
			boolean carryingVertical, boolean carryingHorizontal) {
		this.type = type;
		this.anim = anim;
		this.image = image;
		this.x = x;
		this.y = y;
		// path and hitTiles keep the caller's array references, so later edits to those arrays
		// show through this sprite.
		this.path = path;
		this.toggled = toggled;
		this.endX = endX;
		this.endY = endY;
		this.orientation = orientation;
		this.lastSwitch = lastSwitch;
		this.now = now;
		this.row = row;
		this.column = column;
		this.drawRow = drawRow;
		this.hitTiles = hitTiles;
		this.direction = direction;
		this.weaponFrame = weaponFrame;
		this.bulletFrame = bulletFrame;
		this.originX = originX;
		this.originY = originY;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.carryingVertical = carryingVertical;
		this.carryingHorizontal = carryingHorizontal;
	}
}
