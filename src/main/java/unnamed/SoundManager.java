package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import z.playw.spy.core.GameCanvas;

/**
 * The music: track 0 menus, 1 level (both looped), 2 lost, 3 won (once each), read from
 * "/music<track>.mid". Nothing plays while the sound is off (GameCanvas.soundOff).
 */
public final class SoundManager {
	private static SoundManager instance;
	private Player player;
	/** the track playing, -1 when none */
	public byte track = -1;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public synchronized void play(byte track) {
		// Stopping first closes any older player and sets track to -1, even when the sound is off
		// and nothing new starts.
		stop();
		if (GameCanvas.soundOff) return;
		this.track = track;
		try {
			InputStream in = getClass().getResourceAsStream("/music" + track + ".mid");
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			// A loop count of -1 repeats the track without end, so tracks 0 and 1 loop; tracks 2
			// and 3 play once.
			player.setLoopCount(track < 2 ? -1 : 1);
			player.start();
		} catch (Throwable e) {
			System.out.println("Music not played: " + e);
		}
	}

	public synchronized void stop() {
		track = -1;
		if (player != null) {
			try {
				player.stop();
			} catch (Throwable e) {}
			player.close();
			player = null;
		}
	}
}
