/*
 * Arranges children in rows of horizontalCount cells from left to right and from the top down,
 * then sizes the container to the widest row and the sum of the row heights.
 */
package com.peldalor.games.racingengine.widget.layout;

import com.peldalor.games.racingengine.render3.Node;

public final class HorizontalBoxLayout extends BoxLayoutBase {
    public HorizontalBoxLayout(int horizontalCount, float padding, float horizontalSpacing, float verticalSpacing) {
        super(true, horizontalCount, -1, padding, horizontalSpacing, verticalSpacing);
    }

    @Override
    protected final void onLayout() {
        float totalHeight = this.paddingBottom;
        float totalWidth = 0.0f;
        float maxWidth = 0.0f;
        float y = -this.paddingBottom;
        int w = this.horizontalCount;
        // Rounds the child count over the row size to the nearest integer, e.g. 6 children in rows
        // of 3 give 2 rows.
        int h = Math.round(((float) getChildrenCount()) / ((float) w));
        for (int row = 0; row < h; row++) {
            float x = this.paddingLeft;
            float maxHeight = 0.0f;
            totalWidth = 0.0f;
            for (int col = 0; col < w; col++) {
                Node n = getChild((row * w) + col);
                LayoutUtils.layoutAt(n, Anchor.LEFT_TOP, x, y);
                x += n.getBoundingBoxWidth();
                totalWidth += n.getBoundingBoxWidth();
                // Spacing goes only between cells, never after the last cell in a row.
                if (col != w - 1) {
                    x += this.horizontalSpacing;
                    totalWidth += this.horizontalSpacing;
                }
                if (n.getHeight() > maxHeight) {
                    maxHeight = n.getHeight();
                }
            }
            y -= maxHeight;
            totalHeight += maxHeight;
            if (row != h - 1) {
                y -= this.verticalSpacing;
                totalHeight += this.verticalSpacing;
            }
            // Keeps maxWidth at the widest row seen so far.
            if (totalWidth <= maxWidth) {
                totalWidth = maxWidth;
            }
            maxWidth = totalWidth;
        }
        // Example: rows of 2, four children 10 wide and 5 high, padding 2 and spacing 1. Each row
        // is 21 wide, so width is 2 + 2 + 21 = 25, and height is 2 + 5 + 1 + 5 + 2 = 15. The rows,
        // placed at y -2 and -8, shift to 13 and 7.
        float childSize = this.paddingLeft + maxWidth;
        float width = this.paddingTop + childSize;
        float height = totalHeight + this.paddingRight;
        // children were placed downwards from zero, shift them up into the box
        for (int i = 0; i < getChildrenCount(); i++) {
            Node n2 = getChild(i);
            n2.setPositionY(n2.getPositionY() + height);
        }
        super.setContentSize(width, height);
    }
}
