/*
 * Positions scene nodes in their parent's coordinate space so that a chosen anchor of the node
 * lands on a target point. The target can be a fixed coordinate, an anchor of the parent or an
 * anchor of a sibling. Temporary Vector2 objects are taken with obtain and returned with recycle.
 * Each placement needs the node to have a parent, and sibling placement needs both nodes to share
 * it; otherwise LayoutException is thrown.
 */
package com.peldalor.games.racingengine.widget.layout;

import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.render3.Node;

public final class LayoutUtils {
    /**
     * Computes a position but does not move me. It takes the parent point at the given fractions
     * of the parent's width and height, adds the offset, then adds what convertToParentSpaceAR
     * gives for me's anchor. The result goes into the caller-owned output, which is also returned.
     * Example: a 200 by 100 parent, anchor 0.5, 0.5 and offset 10, 0 give 110, 50 before that last
     * addition.
     */
    public static Vector2 layoutRelative(Node me, float myAnchorX, float myAnchorY, float otherAnchorX, float otherAnchorY, float offsetX, float offsetY, Vector2 output) {
        Node parent = me.getParent();
        if (parent == null) {
            throw new LayoutException("can't layout a view without parent.");
        }
        Vector2 p = Vector2.obtain();
        me.convertToParentSpaceAR(myAnchorX, myAnchorY, p);
        output.set((parent.getWidth() * otherAnchorX) + offsetX, (parent.getHeight() * otherAnchorY) + offsetY);
        output.add(p);
        Vector2.recycle(p);
        return output;
    }

    /**
     * When other is me's parent, the parent's size gives the target, as in layoutRelative.
     * Otherwise both must be children of one parent, and the target is other's anchor converted to
     * that parent's space plus the offset.
     */
    private static void placeRelative(Node me, float myAnchorX, float myAnchorY, Node other, float otherAnchorX, float otherAnchorY, float offsetX, float offsetY) {
        Vector2 pos = Vector2.obtain();
        if (me.getParent() == other) {
            layoutRelative(me, myAnchorX, myAnchorY, otherAnchorX, otherAnchorY, offsetX, offsetY, pos);
        } else {
            Node myParent = me.getParent();
            Node otherParent = other.getParent();
            if (myParent == null || otherParent == null) {
                throw new LayoutException("can't layout views without parent.");
            } else if (myParent != otherParent) {
                throw new LayoutException("can't layout views without a common parent.");
            } else {
                other.convertToParentSpace(otherAnchorX, otherAnchorY, pos);
                Vector2 myLoc = Vector2.obtain();
                me.convertToParentSpaceAR(myAnchorX, myAnchorY, myLoc);
                pos.add(offsetX, offsetY);
                pos.add(myLoc);
                Vector2.recycle(myLoc);
            }
        }
        me.setPosition(pos);
        Vector2.recycle(pos);
    }

    /**
     * Places me so that its anchor lies at x, y in the parent's space. The parent's size is not
     * used, but a missing parent still throws.
     */
    public static void layoutAt(Node me, Anchor meAnchor, float x, float y) {
        float meX = meAnchor.getX();
        float meY = meAnchor.getY();
        Vector2 pos = Vector2.obtain();
        Node parent = me.getParent();
        if (parent == null) {
            throw new LayoutException("can't layout a view without parent.");
        }
        Vector2 p = Vector2.obtain();
        me.convertToParentSpaceAR(meX, meY, p);
        pos.set(x, y);
        pos.add(p);
        Vector2.recycle(p);
        me.setPosition(pos);
        Vector2.recycle(pos);
    }

    public static void layoutRelativeTo(Node me, Anchor myAnchor, Node other, Anchor otherAnchor) {
        placeRelative(me, myAnchor.getX(), myAnchor.getY(), other, otherAnchor.getX(), otherAnchor.getY(), 0.0f, 0.0f);
    }

    public static void layoutRelativeTo(Node me, Anchor myAnchor, Node other, Anchor otherAnchor, float offsetX, float offsetY) {
        placeRelative(me, myAnchor.getX(), myAnchor.getY(), other, otherAnchor.getX(), otherAnchor.getY(), offsetX, offsetY);
    }

    public static void layoutAnchored(Node view, Anchor viewAnchor, Anchor containerAnchor) {
        layoutAnchored(view, viewAnchor, containerAnchor, 0.0f, 0.0f);
    }

    /**
     * Moves view to the point that layoutRelative computes against its own parent.
     */
    public static void layoutAnchored(Node view, Anchor viewAnchor, Anchor containerAnchor, float offsetX, float offsetY) {
        Vector2 pos = Vector2.obtain();
        layoutRelative(view, viewAnchor.getX(), viewAnchor.getY(), containerAnchor.getX(), containerAnchor.getY(), offsetX, offsetY, pos);
        view.setPosition(pos);
        Vector2.recycle(pos);
    }
}
