/*
 * Static separating axis helpers for four-cornered boxes. containsOnAxis projects a box's world
 * corners onto x and tests whether a point lies strictly inside. overlaps tries the two edge
 * directions of each box as axes and stops at the first axis that separates the boxes.
 * overlapsOnAxis projects both boxes onto one axis and compares the intervals.
 */
package com.peldalor.games.racingengine.physics.collision;

import com.peldalor.games.racingengine.render.Vector3;

/**
 * A separating axis implementation
 */
public final class SeparatingAxis {
    static Vector3 zero = new Vector3();
    static Vector3 xAxis = new Vector3(1, 0, 0);

    public static boolean containsOnAxis(BoundingBox bb, float point) {
        float min = 0, max = 0;
        for (int i = 0; i < 4; ++i) {
            // A dot product with (1,0,0) is just the corner's x value.
            float dot = bb.worldCorners[i].dot(xAxis);
            if (i == 0) {
                max = min = dot;
            } else {
                min = (dot < min) ? dot : min;
                max = (dot > max) ? dot : max;
            }
        }

        // Strict bounds, so a point on an edge is outside: for x from -2 to 2, the point 2 gives
        // false.
        return point > min && point < max;
    }

    public static boolean overlaps(BoundingBox a, BoundingBox b) {
        // A pooled vector is reused for all four axes and released before returning.
        Vector3 axis = Vector3.obtain();
        boolean intersects = true;

        // The loop condition stops at the first axis that finds a gap.
        for (int i = 0; intersects && i < 2; ++i) {
            // Edges 0→1 and 1→2 are perpendicular for a rectangle, and the opposite edges are
            // parallel to them, so two axes per box cover all of its edges. For example,
            // (2,-1)→(2,1) normalises to (0,1).
            intersects = overlapsOnAxis(a, b, a.worldCorners[i + 1].subtract(a.worldCorners[i], axis).normalize());
        }

        for (int i = 0; intersects && i < 2; ++i) {
            intersects = overlapsOnAxis(a, b, b.worldCorners[i + 1].subtract(b.worldCorners[i], axis).normalize());
        }

        Vector3.release(axis);
        return intersects;
    }

    private static boolean overlapsOnAxis(BoundingBox aabb, BoundingBox obb, Vector3 axis) {
        float min = 0, max = 0;
        for (int i = 0; i < 4; ++i) {
            float dot = aabb.worldCorners[i].dot(axis);
            if (i == 0) {
                max = min = dot;
            } else {
                min = (dot < min) ? dot : min;
                max = (dot > max) ? dot : max;
            }
        }

        float tMin = 0, tMax = 0;
        for (int i = 0; i < 4; ++i) {
            float dot = obb.worldCorners[i].dot(axis);
            if (i == 0) {
                tMax = tMin = dot;
            } else {
                tMin = (dot < tMin) ? dot : tMin;
                tMax = (dot > tMax) ? dot : tMax;
            }
        }

        // Touching intervals count as overlap. For [0,2] against [2,5], neither 2 < 2 nor 0 > 5
        // holds, so the result is true.
        return !(max < tMin) && !(min > tMax);
    }
}
