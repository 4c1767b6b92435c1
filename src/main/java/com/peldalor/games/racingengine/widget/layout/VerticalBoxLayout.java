/*
 * Arranges children in columns of verticalCount cells from the top down and then from left to
 * right, then sizes the container to the sum of the column widths and the tallest column.
 */
package com.peldalor.games.racingengine.widget.layout;

import com.peldalor.games.racingengine.render3.Node;

public final class VerticalBoxLayout extends BoxLayoutBase {
    public VerticalBoxLayout(int verticalCount) {
        // Fixes padding, horizontal spacing and vertical spacing at 5 each.
        super(false, -1, verticalCount, 5.0f, 5.0f, 5.0f);
    }

    @Override
    protected final void onLayout() {
        float maxWidth = this.paddingLeft;
        float x = this.paddingLeft;
        float totalHeight = 0.0f;
        int h = this.verticalCount;
        // Rounds the child count over the column size to the nearest integer, e.g. 6 children in
        // columns of 3 give 2 columns.
        int w = Math.round(((float) getChildrenCount()) / ((float) h));
        for (int col = 0; col < w; col++) {
            float maxHeight = 0.0f;
            float cellWidth = 0.0f;
            // Each column starts at -paddingBottom and runs downward; the later shift lifts it
            // into the box.
            float y = -this.paddingBottom;
            for (int row = 0; row < h; row++) {
                Node n = getChild((col * h) + row);
                LayoutUtils.layoutAt(n, Anchor.LEFT_TOP, x, y);
                y -= n.getBoundingBoxHeight();
                maxHeight += n.getBoundingBoxHeight();
                if (row != h - 1) {
                    y -= this.verticalSpacing;
                    maxHeight += this.verticalSpacing;
                }
                if (n.getWidth() > cellWidth) {
                    cellWidth = n.getWidth();
                }
            }
            x += cellWidth;
            maxWidth += cellWidth;
            if (col != w - 1) {
                x += this.horizontalSpacing;
                maxWidth += this.horizontalSpacing;
            }
            // Keeps totalHeight at the tallest column seen so far.
            if (maxHeight <= totalHeight) {
                maxHeight = totalHeight;
            }
            totalHeight = maxHeight;
        }
        // Example: columns of 2, four children 10 wide and 5 high, padding and spacing 5. Each
        // column is 15 high, width is 5 + 10 + 5 + 10 + 5 = 35 and height is 5 + 5 + 15 = 25. Rows
        // placed at y -5 and -15 shift to 20 and 10.
        float width = maxWidth + this.paddingTop;
        float contentHeight = this.paddingBottom + totalHeight;
        float height = this.paddingRight + contentHeight;
        // children were placed downwards from zero, shift them up into the box
        for (int i = 0; i < getChildrenCount(); i++) {
            Node n2 = getChild(i);
            n2.setPositionY(n2.getPositionY() + height);
        }
        super.setContentSize(width, height);
    }
}
