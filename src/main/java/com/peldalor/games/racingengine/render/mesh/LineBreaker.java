package com.peldalor.games.racingengine.render.mesh;

/**
 * Records break ranges while scanning text.
 * <p/>
 * Breaks can be forced line breaks, hyphens or spaces (soft breaks).
 */
public final class LineBreaker {
    public int state;
    public int segments;
    public int offset;
    public int breakCount;
    private int kind;
    public int breakIndex;
    /**
     * Each record is four ints: type, start offset, end offset and kind. 512 ints hold 128
     * records before the array grows.
     */
    public int[] breaks = new int[512];

    public LineBreaker() {
        breakIndex = 0;
    }

    private void markBreak(int breakType) {
        // Only one break is open at a time; a mark while one is open is ignored.
        if (state == 0) {
            // A full array doubles, so a text may hold any number of breaks.
            if (this.breakIndex + 4 > this.breaks.length) {
                this.breaks = java.util.Arrays.copyOf(this.breaks, this.breaks.length * 2);
            }
            this.breaks[this.breakIndex] = (state = breakType);
            this.breaks[(this.breakIndex + 1)] = offset;
        }
    }

    private void closeBreak() {
        if (state != 0) {
            this.breaks[(breakIndex + 2)] = offset;
            this.breaks[(breakIndex + 3)] = kind;
            state = 0;
            breakIndex += 4;
        }
    }

    /**
     * Emits a forced line break, unconditionally
     */
    public final void addLineBreak() {
        // Closing first keeps a pending space or hyphen run ahead of the forced break. The forced
        // break then opens and closes at the same offset, so its range is empty.
        closeBreak();
        markBreak(1);
        closeBreak();
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void scan(char[] text, int start, int length) {
        int end = start + length;
        for (; start < end; start++) {
            switch (state) {
                case 2:
                    // A hyphen run also takes in the spaces and hyphens that follow it.
                    if ((text[start] != ' ') && (text[start] != '-')) closeBreak();
                    break;
                case 0:
                    switch (text[start]) {
                        case '-':
                            markBreak(2);
                            break;
                        case ' ':
                            markBreak(3);
                            break;
                    }
                    break;
                case 3:
                    // The character that ends a run is not checked for a new break, so in "a -b"
                    // the hyphen after the space opens nothing.
                    if (text[start] != ' ') closeBreak();
                    break;
            }
            // offset counts characters across all scan calls since the last reset, so ranges are
            // positions in the whole laid-out text.
            offset += 1;
        }
    }

    public final void finish() {
        closeBreak();
        // The type 4 record marks the end offset of the text.
        markBreak(4);
        closeBreak();
    }
}
