/*
 * Holds the settings shared by box layout containers: cell counts per row or column, padding on
 * four sides and spacing between cells. Subclasses read these fields in onLayout.
 */
package com.peldalor.games.racingengine.widget.layout;

import com.peldalor.games.racingengine.widget.Container;

public class BoxLayoutBase extends Container {
    protected boolean wrap = true;
    /**
     * -1 means the count is not set; at least one of the two counts must be set, or the
     * constructor throws.
     */
    protected int horizontalCount = -1;
    protected int verticalCount = -1;
    protected float paddingBottom;
    protected float paddingRight;
    protected float horizontalSpacing = 0.0f;
    protected float verticalSpacing = 0.0f;
    protected float paddingTop;
    protected float paddingLeft;

    /**
     * Uses the same padding on all four sides, so the two layouts' use of different padding fields
     * gives the same numbers.
     */
    public BoxLayoutBase(boolean wrap, int horizontalCount, int verticalCount, float padding, float horizontalSpacing, float verticalSpacing) {
        this(wrap, horizontalCount, verticalCount, padding, padding, padding, padding, horizontalSpacing, verticalSpacing);
    }

    /**
     * The padding arguments come in the order left, top, bottom, right.
     */
    private BoxLayoutBase(boolean wrap, int horizontalCount, int verticalCount, float paddingLeft, float paddingTop, float paddingBottom, float paddingRight, float horizontalSpacing, float verticalSpacing) {
        if (horizontalCount == -1 && verticalCount == -1) {
            throw new RuntimeException("can't make a BoxLayout width horizontal and vertical count not definded");
        }
        this.wrap = wrap;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.paddingRight = paddingRight;
        this.horizontalCount = horizontalCount;
        this.verticalCount = verticalCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }
}
