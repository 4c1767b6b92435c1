/*
 * Style fields plus font metrics that TextLayoutBuilder fills in; applyToPaint configures a Paint
 * from the style and describe prints it.
 */
package com.peldalor.games.racingengine.render.mesh;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Text style for the contents of a TextLayout
 */
public final class TextStyle {
    public String family;
    public int size;
    public boolean bold;
    /**
     * Read only by describe; applyToPaint does not set it.
     */
    public float italic;
    public boolean underline;
    public int color;
    public Typeface typeface;
    /**
     * Font metrics from the Paint, with ascentPixels and lineHeight rounded to whole pixels by the
     * builder.
     */
    public float top, ascent, descent, bottom;
    public int ascentPixels;
    public int lineHeight;

    public TextStyle() {
    }

    private TextStyle(String family) {
        this.family = family;
        this.size = 20;
        this.bold = true;
        this.italic = 0.0F;
        this.underline = false;
        this.color = -13886203;
    }

    /**
     * The tag is not read; this gives the private constructor's defaults of size 20, fake bold and
     * no underline.
     */
    public TextStyle(String family, byte tag) {
        this(family);
    }

    public final void applyToPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setFakeBoldText(bold);
        paint.setUnderlineText(underline);
        paint.setColor(color);
    }

    public final void describe(StringBuffer sb) {
        sb.append('{');
        sb.append("font:" + family);
        sb.append(", size:" + size);
        sb.append(", color:" + Integer.toString(color));
        sb.append(", italics:" + Float.toString(italic));
        sb.append(", bold:" + bold);
        sb.append(", underline:" + underline);
        sb.append('}');
    }
}
