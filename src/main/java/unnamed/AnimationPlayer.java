package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plays a sequence of an Animation once (or looped) from the time it is first drawn; the clock is
 * the Animation's own startTime, so resetting either starts the sequence over.
 */
public final class AnimationPlayer {
	private final Animation animation;
	private boolean finished = false;

	public AnimationPlayer(Animation animation) {
		this.animation = animation;
	}

	public void reset() {
		animation.startTime = 0L;
		animation.lastFrameTime = 0L;
		animation.elapsedTime = 0L;
		finished = false;
	}

	/** a finished sequence is made ready to play again */
	public void update() {
		if (finished) reset();
	}

	/** true once a sequence drawn without loop has run its length */
	public boolean isFinished() {
		return finished;
	}

	public void draw(Graphics g, int sequence, long time, int x, int y, int transform, boolean loop) {
		animation.draw(g, sequence, time, x, y, transform, loop);
		if (!loop && animation.elapsedTime >= animation.duration(sequence)) {
			finished = true;
		}
	}

	public void draw(Graphics g, int sequence, long time, int x, int y, boolean loop) {
		draw(g, sequence, time, x, y, 0, loop);
	}
}
