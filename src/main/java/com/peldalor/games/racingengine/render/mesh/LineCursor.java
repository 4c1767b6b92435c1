/*
 * Packs boxes left to right in rows within a width-by-height area. When a row runs out, the cursor
 * moves down to the lowest bottom so far. When the area runs out, it restarts at the origin and
 * calls markTime on the owning engine, which starts a new stamp.
 */
package com.peldalor.games.racingengine.render.mesh;

/**
 * Packs boxes row by row into an area of fixed size, starting over at the top when it is full.
 */
public final class LineCursor {
    public int width;
    public int height;
    private TextEngine owner;
    public int maxBottom;
    public int cursorX;
    public int cursorY;

    public LineCursor(TextEngine engine, int width, int height) {
        this.width = width;
        this.height = height;
        // The owner must be set before reset, because reset calls markTime on it.
        this.owner = engine;
        this.reset();
    }

    /**
     * Room left after the cursor, kept two short of max: max 100 and cursor 30 give 68.
     */
    private static int freeSpace(int cursor, int max) {
        return max - 1 + 1 - cursor - 2;
    }

    public final int getFreeWidth() {
        return freeSpace(this.cursorX, this.width);
    }

    public final int getFreeHeight() {
        return freeSpace(this.cursorY, this.height);
    }

    private void reset() {
        this.cursorX = (this.cursorY = this.maxBottom = 0);
        this.owner.markTime();
    }

    public final void addBox(int x, int y, int width, int height) {
        int bottom = y + height;
        if (bottom > this.maxBottom) this.maxBottom = bottom;
        x += width;
        if (freeSpace(x, this.width) <= 0) {
            this.cursorX = 0;
            this.cursorY = this.maxBottom;
            if (freeSpace(this.maxBottom, this.height) <= 0) this.reset();
        } else {
            this.cursorX = x;
            if (this.height - this.maxBottom - 1 < 0) this.reset();
        }
    }
}
