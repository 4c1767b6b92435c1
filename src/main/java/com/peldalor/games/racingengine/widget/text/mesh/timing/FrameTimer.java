/*
 * Records the wall-clock time in milliseconds at construction and on each markTime call;
 * getLastTime returns the latest value.
 */
package com.peldalor.games.racingengine.widget.text.mesh.timing;

public class FrameTimer {
    protected int counter = 0;
    protected long lastTimeMillis = System.currentTimeMillis();

    public final long getLastTime() {
        return this.lastTimeMillis;
    }

    public final void markTime() {
        this.lastTimeMillis = System.currentTimeMillis();
    }
}
