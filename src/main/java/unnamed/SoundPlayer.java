package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import z.playw.spy.core.GameCanvas;
import z.playw.spy.core.ImageCache;
import z.playw.spy.core.Mid;

/**
 * The saved game, one record in the record store "spybox": language, intro and story seen,
 * sound setting, unlocked and visited worlds, and the code of each level
 * ("1" open or "0" locked, then one char per star).
 */
public final class SoundPlayer {
	private static final String STORE = "spybox";

	/** restores the saved game; a new game when there is none */
	public static void load() {
		// initLevelCodes runs before the record is read, so any level a missing record doesn't
		// reach keeps what initLevelCodes set.
		ImageCache.initLevelCodes();
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			try {
				if (store.getNumRecords() > 0) {
					// Record ids in a record store start at 1, so the only record the game ever
					// adds is record 1.
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
					Mid.language = in.readInt();
					GameCanvas.skipIntro = in.readBoolean();
					GameCanvas.introSeen = in.readBoolean();
					GameCanvas.soundOff = in.readBoolean();
					// The reads must match save() in order and type, field for field; the world
					// and level arrays must keep the same lengths between a save and the next
					// load.
					for (int i = 0; i < GameCanvas.worldUnlocked.length; i++) {
						GameCanvas.worldUnlocked[i] = in.readInt();
						GameCanvas.worldVisited[i] = in.readInt();
					}
					for (int i = 0; i < ImageCache.levelCodes.length; i++) {
						ImageCache.levelCodes[i] = in.readUTF();
					}
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			System.out.println("Saved game not read: " + e);
		}
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(Mid.language);
			out.writeBoolean(GameCanvas.skipIntro);
			out.writeBoolean(GameCanvas.introSeen);
			out.writeBoolean(GameCanvas.soundOff);
			for (int i = 0; i < GameCanvas.worldUnlocked.length; i++) {
				out.writeInt(GameCanvas.worldUnlocked[i]);
				out.writeInt(GameCanvas.worldVisited[i]);
			}
			for (int i = 0; i < ImageCache.levelCodes.length; i++) {
				out.writeUTF(ImageCache.levelCodes[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			try {
				// Record 1 is overwritten after the first save, so the store always holds a single
				// record.
				if (store.getNumRecords() > 0) {
					store.setRecord(1, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			System.out.println("Game not saved: " + e);
		}
	}
}
