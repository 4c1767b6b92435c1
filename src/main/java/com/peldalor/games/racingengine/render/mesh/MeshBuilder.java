/*
 * Lays styled text out into lines. It walks the break list copied from a TextLayout and measures
 * each segment with the layout's advances. It wraps lines at the width limit from a LineTrimmer,
 * and clips each placed span against the style entries to emit commands. Commands go into
 * commandBuffer, each line's command range goes into boundaryIndices and each line's metrics go
 * into vertexData, and the finished records are handed to the trimmer. setSource must run before
 * each layout, because layout reads the copied arrays and does not reset the cursors, counters or
 * accumulated height itself.
 */
package com.peldalor.games.racingengine.render.mesh;

import com.peldalor.games.racingengine.widget.text.mesh.drawable.BufferedDrawable;

public final class MeshBuilder {
    int pending = 0;
    /**
     * Copy of the layout's break list, four ints per break: a flag where 1 forces a new line, the
     * segment's end position, the position where text resumes after it, and the style index used
     * for a forced new line.
     */
    public int[] inputSegments = new int[1024];
    /**
     * Copy of the layout's command list, four ints per entry: the second int is an index into
     * styles, and the third and fourth summed give the entry's right edge in text positions.
     */
    public int[] outlineSegments = new int[1024];
    // Four ints per command: type 0 is a span (style, start, end), type 1 starts a new line with a style.
    public int[] commandBuffer = new int[1024];
    /**
     * Next free int in commandBuffer, so always a multiple of four; emitSegment reads the previous
     * command starting at commandCount - 4.
     */
    public int commandCount = 0;
    /**
     * Text position up to which spans have been emitted; clipSpan never starts a piece before it,
     * and advanceTo raises it to a new line's start.
     */
    private int currentMax = 0;
    public TextStyle[] styles = new TextStyle[64];
    public int inputLength;
    /**
     * Ints used in boundaryIndices; each recorded line takes three: its first command index, its
     * end command index and its offset into vertexData.
     */
    public int boundaryCount;
    private float maxDescent;
    private float currentWidth;
    /**
     * Five floats per recorded line: x of 0, negated top y, ascent, width and line height.
     */
    public float[] vertexData = new float[256];
    /**
     * Value of currentMax when the current line began; emitEdge records the line only if spans
     * moved past it.
     */
    private int lastMax;
    public int vertexCount;
    /**
     * Total height of all lines closed so far, including empty lines that got no record.
     */
    private float accumulatedY;
    public int[] boundaryIndices = new int[128];
    private float maxAscent;
    private float maxWidth;
    /**
     * Offset of the current entry in outlineSegments; it only moves forward, so spans must arrive
     * in ascending text order.
     */
    private int segmentCursor;
    private int segmentEnd;

    /**
     * Sums the entry's third and fourth ints, e.g. 4 and 6 give a right edge of 10.
     */
    private int segmentWidth(int index) {
        return this.outlineSegments[index + 3] + this.outlineSegments[index + 2];
    }

    // Closes the current line: stores its command and vertex offsets and its metrics.
    private void emitEdge() {
        // An empty line gets no record, but the height is still added to accumulatedY below. Lines
        // are stacked at decreasing y: with 20-high lines the second sits at -20.
        if (this.currentMax - this.lastMax > 0) {
            this.boundaryIndices[this.boundaryCount + 1] = this.commandCount;
            this.boundaryIndices[this.boundaryCount + 2] = this.vertexCount;
            this.boundaryCount += 3;
            this.vertexData[this.vertexCount] = 0.0f;
            this.vertexData[this.vertexCount + 1] = -this.accumulatedY;
            this.vertexData[this.vertexCount + 2] = this.maxAscent;
            this.vertexData[this.vertexCount + 3] = this.currentWidth;
            this.vertexData[this.vertexCount + 4] = this.maxAscent + this.maxDescent;
            this.vertexCount += 5;
            if (this.currentWidth > this.maxWidth) {
                this.maxWidth = this.currentWidth;
            }
        }
        this.accumulatedY += this.maxAscent + this.maxDescent;
    }

    /**
     * Emits positions startX to endX as span commands, cut at each entry's right edge so each
     * piece takes its entry's style. Entries ending at or before startX are passed for good.
     * Example: entries ending at 5 and 12 and span 3 to 9 emit 3..5 in the first style, then 5..9
     * in the second, and the cursor stays on the second entry with currentMax at 9.
     */
    private void clipSpan(int startX, int endX) {
        while (this.segmentCursor < this.segmentEnd) {
            int segR = segmentWidth(this.segmentCursor);
            if (startX < segR) {
                // Raising currentMax to startX leaves any gap before the span unemitted; a
                // currentMax already past startX keeps emitted text from being repeated.
                if (startX > this.currentMax) {
                    this.currentMax = startX;
                }
                if (endX < segR) {
                    emitSegment(this.segmentCursor, this.currentMax, endX);
                    this.currentMax = endX;
                    return;
                }
                emitSegment(this.segmentCursor, this.currentMax, segR);
                this.currentMax = segR;
            }
            this.segmentCursor += 4;
        }
    }

    /**
     * Empty spans are dropped. When the previous command is a span in the same style that ends
     * exactly at start, only its end moves, so adjacent pieces merge. Otherwise a new span command
     * is appended and the line metrics grow to fit its style.
     */
    private void emitSegment(int src, int start, int end) {
        if (start != end) {
            if (this.commandCount <= 0 || this.commandBuffer[this.commandCount - 4] != 0 || this.commandBuffer[this.commandCount - 3] != this.outlineSegments[src + 1] || this.commandBuffer[this.commandCount - 1] != start) {
                int nextBuffer = this.commandCount;
                this.commandCount = nextBuffer + 1;
                this.commandBuffer[nextBuffer] = 0;
                nextBuffer = this.commandCount;
                this.commandCount = nextBuffer + 1;
                this.commandBuffer[nextBuffer] = this.outlineSegments[src + 1];
                nextBuffer = this.commandCount;
                this.commandCount = nextBuffer + 1;
                this.commandBuffer[nextBuffer] = start;
                nextBuffer = this.commandCount;
                this.commandCount = nextBuffer + 1;
                this.commandBuffer[nextBuffer] = end;
                updateExtents(this.styles[this.outlineSegments[src + 1]]);
                return;
            }
            this.commandBuffer[this.commandCount - 1] = end;
        }
    }

    /**
     * Descent is lineHeight minus ascentPixels, e.g. 20 and 15 give 5, so the line ends up as high
     * as its tallest ascent plus its deepest descent.
     */
    private void updateExtents(TextStyle style) {
        int totalHeight = style.lineHeight;
        int ascent = style.ascentPixels;
        if (ascent > this.maxAscent) {
            this.maxAscent = ascent;
        }
        if (totalHeight - ascent > this.maxDescent) {
            this.maxDescent = totalHeight - ascent;
        }
    }

    /**
     * Records the new line's first command index in the slot that emitEdge completes. If the
     * previous line got no record, the same slot is overwritten.
     */
    private void resetSpan() {
        this.boundaryIndices[this.boundaryCount] = this.commandCount;
        this.lastMax = this.currentMax;
        this.maxDescent = 0.0f;
        this.maxAscent = 0.0f;
    }

    /**
     * Closes the current line, moves the cursor to the entry whose right edge lies beyond target,
     * and starts a new line at target in that entry's style. Raising currentMax to target means
     * text between the last emitted position and target is never emitted. The style's metrics are
     * applied at once, so the line has a height even if it stays empty.
     */
    private void advanceTo(int target) {
        emitEdge();
        while (segmentWidth(this.segmentCursor) <= target) {
            this.segmentCursor += 4;
        }
        if (target > this.currentMax) {
            this.currentMax = target;
        }
        // Only two ints of a line-start command are set, but the count still moves by four to keep
        // the stride. resetSpan then records the index after this command, so the command falls
        // outside every line's range.
        this.commandBuffer[this.commandCount] = 1;
        this.commandBuffer[this.commandCount + 1] = this.outlineSegments[this.segmentCursor + 1];
        this.commandCount += 4;
        resetSpan();
        updateExtents(this.styles[this.outlineSegments[this.segmentCursor + 1]]);
    }

    /**
     * Resets all output and cursor state. Break or command counts above 1024 ints, or more than 64
     * styles, make System.arraycopy throw IndexOutOfBoundsException.
     */
    public final void setSource(TextLayout source) {
        System.arraycopy(source.breaks, 0, this.inputSegments, 0, this.inputLength = source.breakCount);
        System.arraycopy(source.commands, 0, this.outlineSegments, 0, this.segmentEnd = source.commandCount);
        this.segmentCursor = 0;
        this.commandCount = 0;
        this.currentMax = 0;
        this.accumulatedY = 0.0f;
        this.maxWidth = 0.0f;
        this.maxDescent = 0.0f;
        this.maxAscent = 0.0f;
        System.arraycopy(source.styles, 0, this.styles, 0, source.styles.length);
        this.boundaryCount = 0;
        this.vertexCount = 0;
        this.commandBuffer[0] = -1;
        this.commandBuffer[1] = -1;
        this.commandBuffer[3] = -1;
    }

    /**
     * A segment goes on the current line if its advance fits the trimmer's limit. If it does not,
     * findBreak looks for a split inside the remaining width; a nonzero result fills the line to
     * that point and wraps there. A result of 0 wraps before the segment, or lets it overflow when
     * nothing else is on the line. Example: with limit 100, the line at 70 and a 40-wide segment,
     * findBreak gets 30.
     */
    public final void layout(TextLayout text, BufferedDrawable target, LineTrimmer slant) {
        float maxWidth = slant.getLimit();
        this.currentWidth = 0.0f;
        resetSpan();
        int index = 0;
        // Number of segments on the current line; 0 means the line is empty, so a segment that
        // cannot be split is placed there even if it overflows.
        int lastBreak = 0;
        int lastEnd = 0;
        // Set to the previous segment's end, not its resume position, so a gap between them counts
        // towards the next segment while both share a line.
        int segStart = 0;
        while (index < this.inputLength) {
            float segWidth = text.sumAdvance(segStart, this.inputSegments[index + 1]);
            if (this.currentWidth + segWidth > maxWidth) {
                int splitAt = text.findBreak(segStart, this.inputSegments[index + 1], maxWidth - this.currentWidth);
                if (splitAt != 0) {
                    // The width is added before advanceTo so that emitEdge records the full line
                    // width.
                    this.currentWidth += text.sumAdvance(segStart, splitAt);
                    clipSpan(segStart, splitAt);
                    advanceTo(splitAt);
                    this.currentWidth = 0.0f;
                    lastBreak = 0;
                    segStart = splitAt;
                    lastEnd = splitAt;
                    // the rest of this input segment goes on the new line
                    continue;
                } else {
                    if (lastBreak == 0) {
                        this.currentWidth += segWidth;
                        clipSpan(segStart, this.inputSegments[index + 1]);
                    } else {
                        // Starting the new line at the previous resume position drops the gap
                        // before it from both measurement and output.
                        advanceTo(lastEnd);
                        this.currentWidth = text.sumAdvance(lastEnd, this.inputSegments[index + 1]);
                        clipSpan(lastEnd, this.inputSegments[index + 1]);
                    }
                    lastBreak = 1;
                }
            } else {
                this.currentWidth += segWidth;
                clipSpan(segStart, this.inputSegments[index + 1]);
                lastBreak++;
            }
            segStart = this.inputSegments[index + 1];
            lastEnd = this.inputSegments[index + 2];
            // A flag of 1 starts a new line in the break's own style; unlike advanceTo, this
            // leaves the cursor and currentMax where they are.
            if (this.inputSegments[index] == 1) {
                int emitIndex = this.inputSegments[index + 3];
                emitEdge();
                this.commandBuffer[this.commandCount] = 1;
                this.commandBuffer[this.commandCount + 1] = emitIndex;
                this.commandCount += 4;
                resetSpan();
                updateExtents(this.styles[emitIndex]);
                this.currentWidth = 0.0f;
                lastBreak = 0;
            }
            index += 4;
        }
        // The field maxWidth passed here is the widest line, not the local limit, and accumulatedY
        // is the total height.
        emitEdge();
        slant.adjustAndEmit(this.maxWidth, this.accumulatedY, this.vertexData, this.vertexCount, target);
    }
}
