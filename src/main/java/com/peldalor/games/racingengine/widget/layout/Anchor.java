/*
 * Nine anchor points given as fractions of a node's size: x runs from 0 at the left to 1 at the
 * right, and y from 0 at the bottom to 1 at the top.
 */
package com.peldalor.games.racingengine.widget.layout;

import com.peldalor.games.racingengine.render.Vector2;

public enum Anchor {
    CENTER(new Vector2(0.5f, 0.5f)),
    CENTER_TOP(new Vector2(0.5f, 1.0f)),
    CENTER_BOTTOM(new Vector2(0.5f, 0.0f)),
    LEFT_TOP(new Vector2(0.0f, 1.0f)),
    LEFT_CENTER(new Vector2(0.0f, 0.5f)),
    LEFT_BOTTOM(new Vector2(0.0f, 0.0f)),
    RIGHT_TOP(new Vector2(1.0f, 1.0f)),
    RIGHT_CENTER(new Vector2(1.0f, 0.5f)),
    RIGHT_BOTTOM(new Vector2(1.0f, 0.0f));

    private final Vector2 point;

    private Anchor(Vector2 point) {
        this.point = point;
    }

    /**
     * Returns the constant's own Vector2 object, so changing it changes the anchor for every user.
     */
    public final Vector2 getPoint() {
        return this.point;
    }

    public final float getX() {
        return this.point.x;
    }

    public final float getY() {
        return this.point.y;
    }
}
