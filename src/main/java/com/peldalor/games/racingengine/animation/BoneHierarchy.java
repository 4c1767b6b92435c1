/*
 * Plays a skeleton's keyframe animation: each BoneList poses one bone, advance moves one shared
 * clock through the range given to setRange, and showFrame jumps every list to a keyframe index
 * instead. A range must be set before rewind, and before advance while playing; play starts the
 * clock.
 */
package com.peldalor.games.racingengine.animation;

import java.util.ArrayList;

/**
 * The animation player of one skeleton: the keyframe list of every animated bone, played over a
 * time range. Keyframe times are taken as milliseconds.
 */
public final class BoneHierarchy {
	/**
	 * Holds BoneList entries, in the order the bones were read.
	 */
	public ArrayList boneLists = new ArrayList();

	private TimeRange range;
	private long time;
	private boolean playing = false;

	public final void addList(BoneList list) {
		boneLists.add(list);
	}

	public final void setRange(TimeRange range) {
		this.range = range;
	}

	/**
	 * Goes back to the start of the range. The bones move at the next advance.
	 */
	public final void rewind() {
		time = range.start;
	}

	public final void play() {
		playing = true;
	}

	/**
	 * Moves the play time on by delta milliseconds and poses every bone at it. Playing stops at
	 * the end of the range, which keeps its pose. Does nothing unless playing.
	 */
	final void advance(long delta) {
		if (!playing) {
			return;
		}

		// Example: at time 900 with end 1000, a delta of 150 clamps time to 1000 and stops
		// playing, and the bones are still posed at 1000 on this call.
		time += delta;
		if (time >= range.end) {
			time = range.end;
			playing = false;
		}

		for (int i = 0; i < boneLists.size(); i++) {
			((BoneList)boneLists.get(i)).apply(time);
		}
	}

	/**
	 * Poses every bone at the keyframe of the given index in its list.
	 */
	final void showFrame(int index) {
		for (int i = 0; i < boneLists.size(); i++) {
			((BoneList)boneLists.get(i)).applyFrame(index);
		}
	}
}
