/*
 * Keeps its own timing through the Drawable callback. startTransition schedules run, each run call
 * either starts a fade or ends one, and draw blends the two frames by how much of the fade has
 * passed. current is -1 only when every frame is null, and then nothing is scheduled or drawn.
 * next is 0 or more exactly while a fade is running.
 */
package com.cc.apm2016;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The home screen's slideshow: shows each frame for showMillis, then crossfades to the next one
 * over fadeMillis, round and round. A frame whose file is missing (null) is passed over.
 */
public class Animation extends Drawable implements Runnable {

	private Drawable[] frames;
	/**
	 * next stays -1 between fades.
	 */
	private int current, next = -1;
	/**
	 * alpha is the opacity of the whole drawable, set through setAlpha, and it scales both frames.
	 */
	private int fade, show, alpha = 255;
	private long fadeStart;

	public Animation(Drawable[] frames) {
		this.frames = frames;
		current = following(-1);
	}

	// the first frame after index that is there, round and round; -1 when there is none
	private int following(int index) {
		for (int i = 1; i <= frames.length; i++) {
			// For example, with length 4 and index 2 the loop checks 3, 0, 1, 2. An index of -1
			// starts the search at 0. index itself is checked last, so a lone frame follows
			// itself.
			int r = (index + i) % frames.length;
			if (frames[r] != null) return r;
		}
		return -1;
	}

	public void startTransition(int fadeMillis, int showMillis) {
		fade = fadeMillis;
		show = showMillis;
		next = -1;
		// Earlier pending runs are cleared first, so calling startTransition again restarts the
		// cycle instead of adding a second timeline.
		unscheduleSelf(this);
		if (current >= 0) scheduleSelf(this, SystemClock.uptimeMillis() + show);
	}

	// runs when a frame has been shown for showMillis (the fade begins) and when the fade is over
	public void run() {
		if (next < 0) {
			next = following(current);
			fadeStart = SystemClock.uptimeMillis();
			scheduleSelf(this, fadeStart + fade);
		} else {
			current = next;
			next = -1;
			scheduleSelf(this, SystemClock.uptimeMillis() + show);
		}
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (current < 0) return;
		int in = 0;
		// in rises from 0 to 255 over fade ms; halfway through a 2000 ms fade it is 127.
		// Math.max(1, fade) prevents division by zero, so a fade of 0 jumps straight to 255.
		if (next >= 0) in = (int) Math.min(255, 255 * (SystemClock.uptimeMillis() - fadeStart) / Math.max(1, fade));
		// The outgoing frame gets the remainder of the alpha. With alpha 255 and in 127, it is
		// drawn at 128.
		frames[current].setAlpha(alpha * (255 - in) / 255);
		frames[current].draw(canvas);
		if (next >= 0) {
			frames[next].setAlpha(alpha * in / 255);
			frames[next].draw(canvas);
			// Invalidating while a fade runs makes draw repeat on every frame until run ends the
			// fade.
			invalidateSelf();
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		for (Drawable frame : frames) if (frame != null) frame.setBounds(bounds);
	}

	@Override
	public int getIntrinsicWidth() {
		return current < 0 ? -1 : frames[current].getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return current < 0 ? -1 : frames[current].getIntrinsicHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		for (Drawable frame : frames) if (frame != null) frame.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
