/*
 * Holds the output of one layout pass: characters, per-character advances, styles, draw commands
 * of four ints and break records of four ints from LineBreaker. Its helpers measure spans, find
 * CJK break points and dump the commands as text.
 */
package com.peldalor.games.racingengine.render.mesh;

import android.graphics.Paint;

/**
 * Compiled text: characters, their advances, styles, draw commands and break records.
 */
public final class TextLayout {
    public int[] breaks;
    public int[] commands;
    public int commandCount;
    public char[] text;
    public static int defaultStyle = 0;

    public int styleIndex = defaultStyle;

    public TextStyle[] styles;
    public float[] advances;
    public int breakCount;

    /**
     * Writes a draw command with opcode 16 at at and returns the next free slot: at 0 it fills
     * slots 0 to 3 and returns 4.
     */
    public static int writeDrawCommand(int[] commands, int at, int style, int textIndex, int textLength) {
        commands[(at + 0)] = 16;
        commands[(at + 1)] = style;
        commands[(at + 2)] = textIndex;
        commands[(at + 3)] = textLength;
        return at + 4;
    }

    private void appendDraw(int at, StringBuffer sb) {
        sb.append("CMD_DRAW:{\n");
        sb.append("    ");
        int textIndex = commands[(at + 2)];
        int textLength = commands[(at + 3)];
        sb.append("chars[" + textIndex + "," + (textIndex + textLength) + "]:{");
        for (int i = 0; i < textLength; i++) sb.append(text[(textIndex + i)]);
        sb.append("}\n");
        sb.append("    ");
        sb.append("style:");
        styles[commands[(at + 1)]].describe(sb);
        sb.append('\n');
        sb.append("    ");
        sb.append("style:");
        styles[commands[(at + 1)]].describe(sb);
        sb.append('\n');
        sb.append("}\n");
    }

    public static void noop() { }

    /**
     * Half-open range: sumAdvance(2, 5) adds advances 2, 3 and 4.
     */
    public final float sumAdvance(int from, int to) {
        float sum = 0.0F;
        for (int i = from; i < to; i++) {
            sum += advances[i];
        }
        return sum;
    }

    /**
     * Returns the index of the last CJK ideograph seen before the summed advances pass maxWidth;
     * it stops only once a break is known, and 0 means none was found. With advances of 10,
     * maxWidth 25 and ideographs at 1 and 3, the width passes 25 at index 2, so it returns 1.
     */
    public final int findBreak(int from, int to, float maxWidth) {
        int lastBreak = 0;
        float totalWidth = 0.0F;
        for (int i = from; i < to; i++) {
            char c = text[i];
            // CJK ideographs may be broken before any character
            if (((c >= 63744) && (c <= 64045)) || ((c >= 19968) && (c <= 40869))) lastBreak = i;
            totalWidth += advances[i];
            if ((totalWidth > maxWidth) && (lastBreak != 0)) break;
        }
        return lastBreak;
    }

    public final void applyStyle(Paint paint, int styleIndex) {
        styles[styleIndex].applyToPaint(paint);
    }

    /**
     * Keeps references to the arrays, not copies.
     */
    public final void setData(TextStyle[] styles, char[] text, float[] advances, int[] commands, int commandCount,
                              int[] breaks, int breakCount) {
        this.text = text;
        this.commands = commands;
        this.commandCount = commandCount;
        this.advances = advances;
        this.styles = styles;
        this.breaks = breaks;
        this.breakCount = breakCount;
    }

    public final char[] getText() {
        return text;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        int at = 0;
        int len = commands.length;
        while (at < len) {
            switch (commands[at]) {
                // Draw commands are dumped and skipped four ints at a time.
                case 16:
                    appendDraw(at, sb);
                    at += 4;
                    continue;
                default:
                    continue;
            }
        }
        return sb.toString();
    }
}
