/*
 * Turns a string into a TextLayout in one style. It measures the font, splits the text at newlines
 * and copies each segment with its widths into scratch arrays while LineBreaker records breaks. It
 * then copies the used parts into new arrays for the layout. TextStyle objects come from and
 * return to a pool, so laying out the same TextLayout again recycles its previous styles.
 */
package com.peldalor.games.racingengine.render.mesh;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Builds a TextLayout from a string in one style, splitting it at newlines and recording word breaks.
 */
public final class TextLayoutBuilder {
    private final Paint paint;
    private char[] inputChars;
    private RingBuffer stylePool;
    private float[] tmpWidths;
    private TextStyle[] styles;
    private int commandCount;
    private int[] commands;
    private float[] advances;
    private int styleCount;
    private char[] chars;
    private int textLength;

    public TextLayoutBuilder() {
        paint = new Paint();
        paint.setAntiAlias(true);
        styles = new TextStyle[64];
        // Scratch capacity: 1024 characters, 128 draw commands of four ints and 64 styles per
        // layout.
        commands = new int[512];
        advances = new float[1024];
        tmpWidths = new float[1024];
        chars = new char[1024];
        inputChars = new char[1024];
        TextStyle[] arrayOfCopy = new TextStyle[32];
        for (int i = arrayOfCopy.length - 1; i >= 0; i--) { arrayOfCopy[i] = new TextStyle(); }
        // The pool starts full, so 31 of these 32 styles can be taken before new ones are made.
        stylePool = new RingBuffer(arrayOfCopy);
    }

    /**
     * Characters, break scan, widths and draw command all use the same textLength, so breaker
     * offsets and text indices stay in step. The command takes the current styleCount, the style
     * the paint was set to.
     */
    private void appendChars(char[] chars, int start, int length, LineBreaker lineBreaker) {
        if (length > 0) {
            System.arraycopy(chars, start, this.chars, textLength, length);
            lineBreaker.scan(chars, start, length);
            paint.getTextWidths(chars, start, length, tmpWidths);
            System.arraycopy(tmpWidths, 0, advances, textLength, length);
            commandCount = TextLayout.writeDrawCommand(commands, commandCount, styleCount, textLength, length);
            textLength += length;
        }
    }

    public final void layout(TextStyle defaultStyle, Typeface typeface, String strFormattedText, LineBreaker lineBreaker, TextLayout out) {

        if (out.styles != null) {
            // Stops at the first style the full pool refuses.
            for (int i = out.styles.length - 1; (i >= 0) && (stylePool.offer(out.styles[i])); i--) { }
        }

        // Clears breaker and builder counters so offsets restart at 0 for this text.
        lineBreaker.breakIndex = (lineBreaker.offset = lineBreaker.state = lineBreaker.segments = lineBreaker.breakCount = styleCount = textLength = commandCount = 0);

        int len = strFormattedText.length();
        strFormattedText.getChars(0, len, inputChars, 0);

        TextStyle tmp = (TextStyle) stylePool.poll();
        if (tmp == null) tmp = new TextStyle();
        tmp.bold = defaultStyle.bold;
        tmp.italic = defaultStyle.italic;
        tmp.underline = defaultStyle.underline;
        tmp.family = defaultStyle.family;
        tmp.size = defaultStyle.size;
        tmp.color = defaultStyle.color;
        tmp.typeface = typeface;

        tmp.applyToPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float top = fm.top, ascent = fm.ascent, descent = fm.descent, bottom = fm.bottom;

        tmp.top = top;
        tmp.ascent = ascent;
        tmp.descent = descent;
        tmp.bottom = bottom;
        // Whole-pixel metrics: ascent -14.3 and descent 3.2 give ascentPixels 15 and lineHeight
        // 19.
        tmp.ascentPixels = ((int) -Math.floor(ascent));
        tmp.lineHeight = ((int) (tmp.ascentPixels + Math.ceil(descent)));

        styles[styleCount] = tmp;

        // Break records carry style index 0, the only style in this layout.
        lineBreaker.setKind(styleCount);

        char[] chars = inputChars;

        int rangeStart = 0;
        for (int i = 0; i < len; i++) {
            // The newline itself is not copied, and a blank line still adds a line break record.
            if (chars[i] == '\n') {
                appendChars(chars, rangeStart, i - rangeStart, lineBreaker);
                lineBreaker.addLineBreak();
                rangeStart = i + 1;
            }
        }
        appendChars(chars, rangeStart, len - rangeStart, lineBreaker);

        styleCount += 1;

        lineBreaker.finish();

        TextStyle[] styles = new TextStyle[styleCount];
        System.arraycopy(this.styles, 0, styles, 0, styleCount);

        char[] text = new char[textLength];
        System.arraycopy(this.chars, 0, text, 0, textLength);

        float[] advances = new float[textLength];
        System.arraycopy(this.advances, 0, advances, 0, textLength);

        int[] commands = new int[commandCount];
        System.arraycopy(this.commands, 0, commands, 0, commandCount);

        int[] breaks = new int[lineBreaker.breakIndex];
        System.arraycopy(lineBreaker.breaks, 0, breaks, 0, lineBreaker.breakIndex);

        out.setData(styles, text, advances, commands, commandCount, breaks, lineBreaker.breakIndex);
    }
}
