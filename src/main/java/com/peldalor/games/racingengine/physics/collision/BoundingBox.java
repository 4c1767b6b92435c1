/*
 * Rectangle centred on its local origin, with corners in the fixed order (right,bottom),
 * (right,top), (left,top), (left,bottom). For example, width 4 and height 2 give x from -2 to 2
 * and y from -1 to 1. applyTransform and translate rebuild the world corners and center from the
 * local ones. overlaps and SeparatingAxis then read the world corners by index.
 */
package com.peldalor.games.racingengine.physics.collision;

import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.Vector3;

/**
 * A box given by four corners, kept both untransformed and transformed.
 * overlaps compares the extents of the transformed corners; SeparatingAxis does the full test.
 *
 * @see SeparatingAxis
 */
public final class BoundingBox {
    public Vector3 worldCenter = null;
    protected Vector3 localCenter = null;

    public float left = 0;
    public float right = 0;
    public float bottom = 0;
    public float top = 0;

    protected Vector3[] localCorners;
    protected Vector3[] worldCorners;

    public BoundingBox(float width, float height) {
        this.left = -width/2;
        this.right = width/2;
        this.bottom = -height/2;
        this.top = height/2;

        // The corner order is relied on elsewhere. overlaps takes corners 2 and 1 as the x edges
        // and corners 0 and 1 as the y edges, and SeparatingAxis uses edges 0→1 and 1→2 as its
        // axes.
        this.localCorners = new Vector3[] {
            new Vector3(right, bottom, 0),
            new Vector3(right, top, 0),
            new Vector3(left, top, 0),
            new Vector3(left, bottom, 0)
        };
        this.localCenter = new Vector3();

        // World corners start equal to the local ones, so overlaps and SeparatingAxis work before
        // any transform is applied.
        this.worldCorners = new Vector3[]{
            new Vector3(right, bottom, 0),
            new Vector3(right, top, 0),
            new Vector3(left, top, 0),
            new Vector3(left, bottom, 0)
        };
        this.worldCenter = new Vector3();
    }

    /**
     * Each call starts from the local corners, so transforms replace one another instead of
     * accumulating.
     */
    public final void applyTransform(Matrix4 transform) {
        for (int i = 0; i < this.worldCorners.length; ++i) {
            transform.transform(localCorners[i], worldCorners[i]);
        }
        transform.transform(this.localCenter, this.worldCenter);
    }

    /**
     * Also rebuilds from the local corners, so it discards any result of an earlier
     * applyTransform.
     */
    public final void translate(Vector3 translation) {
        for (int i = 0; i < this.worldCorners.length; ++i) {
            Vector3.add(localCorners[i], translation, worldCorners[i]);
        }
        Vector3.add(this.localCenter, translation, this.worldCenter);
    }

    /**
     * Compares extents using corner 2 x as the left edge, corner 1 x as the right edge, and corner
     * 0 and corner 1 y as bottom and top. Comparisons are strict, so touching edges count as
     * overlap: x ranges -2..2 and 2..6 overlap.
     */
    public final boolean overlaps(BoundingBox a) {
        boolean overlapSeg = true;
        overlapSeg &= !((this.worldCorners[2].x > a.worldCorners[1].x) || (this.worldCorners[1].x < a.worldCorners[2].x));
        overlapSeg &= !((this.worldCorners[0].y > a.worldCorners[1].y) || (this.worldCorners[1].y < a.worldCorners[0].y));

        return overlapSeg;
    }
}
