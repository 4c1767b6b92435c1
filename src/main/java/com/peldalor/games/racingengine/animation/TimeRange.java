/*
 * Holds the start and end times that BoneHierarchy rewinds to and clamps at.
 */
package com.peldalor.games.racingengine.animation;

/**
 * The part of an animation a BoneHierarchy plays, from start to end in keyframe time.
 */
public final class TimeRange {
	final long start;
	final long end;

	public TimeRange(long start, long end) {
		this.start = start;
		this.end = end;
	}
}
