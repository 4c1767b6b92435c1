/*
 * Keeps a 2D affine transform as six floats and changes it in place. translate, rotate and scale
 * post-multiply, while concatParent pre-multiplies by a parent to move from local to parent space.
 * createInverse, mapPoint and mapRect carry points and boxes between frames.
 */
package com.peldalor.games.racingengine.render;

/**
 * A 2D affine transform, used by render3.Node for its local transform. A point p maps to M·p with
 *
 * <pre>
 *     | m00 m01 m02 |
 * M = | m10 m11 m12 |
 *     |  0   0   1  |
 * </pre>
 *
 * Translate, rotate and scale multiply on the right, as glTranslatef and friends do, so the last
 * one applied acts on the point first.
 */
public final class AffineTransform {
    private float m00, m01, m02;
    private float m10, m11, m12;

    /**
     * Starts as the identity.
     */
    public AffineTransform() {
        setIdentity();
    }

    public AffineTransform(AffineTransform other) {
        m00 = other.m00;
        m01 = other.m01;
        m02 = other.m02;
        m10 = other.m10;
        m11 = other.m11;
        m12 = other.m12;
    }

    /**
     * Sets the identity.
     */
    public final void setIdentity() {
        m00 = 1.0f;
        m01 = 0.0f;
        m02 = 0.0f;
        m10 = 0.0f;
        m11 = 1.0f;
        m12 = 0.0f;
    }

    /**
     * Translates: this = this·T(tx, ty).
     */
    public final void translate(float tx, float ty) {
        // Only the translation column changes, by the offset (tx, ty) passed through the current
        // 2x2 part; e.g. after scale(2, 2), translate(1, 0) adds 2 to m02.
        m02 += m00 * tx + m01 * ty;
        m12 += m10 * tx + m11 * ty;
    }

    /**
     * Rotates counter-clockwise by the angle in radians: this = this·R(angle).
     */
    public final void rotate(float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // The new columns are built from the old ones before any is stored, because writing m00
        // first would spoil n01.
        float n00 = m00 * cos + m01 * sin;
        float n01 = m01 * cos - m00 * sin;
        float n10 = m10 * cos + m11 * sin;
        float n11 = m11 * cos - m10 * sin;
        m00 = n00;
        m01 = n01;
        m10 = n10;
        m11 = n11;
    }

    /**
     * Scales: this = this·S(sx, sy).
     */
    public final void scale(float sx, float sy) {
        // Column 0 is scaled by sx and column 1 by sy, so the translation column is left alone.
        m00 *= sx;
        m10 *= sx;
        m01 *= sy;
        m11 *= sy;
    }

    /**
     * Maps src into dst; src and dst may be the same vector.
     */
    public final void mapPoint(Vector2 src, Vector2 dst) {
        // The inputs are read into locals first, which is what lets src and dst be the same
        // vector.
        float x = src.x;
        float y = src.y;
        dst.x = m00 * x + m01 * y + m02;
        dst.y = m10 * x + m11 * y + m12;
    }

    /**
     * Returns a new inverse and leaves this transform unchanged.
     */
    public final AffineTransform createInverse() {
        // det is the determinant of the 2x2 part. The inverse 2x2 is its adjugate divided by det,
        // and the new translation is minus that inverse applied to (m02, m12); e.g. a pure
        // translation by (3, 4) has det 1 and its inverse translates by (-3, -4).
        float det = m00 * m11 - m01 * m10;
        AffineTransform inverse = new AffineTransform();
        inverse.m00 = m11 / det;
        inverse.m01 = -m01 / det;
        inverse.m10 = -m10 / det;
        inverse.m11 = m00 / det;
        inverse.m02 = -(inverse.m00 * m02 + inverse.m01 * m12);
        inverse.m12 = -(inverse.m10 * m02 + inverse.m11 * m12);
        return inverse;
    }

    /**
     * Puts the parent transform in front: this = parent·this.
     */
    public final void concatParent(AffineTransform parent) {
        // Row-by-column products of parent and this, using this's implied bottom row (0, 0, 1),
        // which is why only the n02 and n12 terms add parent's translation.
        float n00 = parent.m00 * m00 + parent.m01 * m10;
        float n01 = parent.m00 * m01 + parent.m01 * m11;
        float n02 = parent.m00 * m02 + parent.m01 * m12 + parent.m02;
        float n10 = parent.m10 * m00 + parent.m11 * m10;
        float n11 = parent.m10 * m01 + parent.m11 * m11;
        float n12 = parent.m10 * m02 + parent.m11 * m12 + parent.m12;
        m00 = n00;
        m01 = n01;
        m02 = n02;
        m10 = n10;
        m11 = n11;
        m12 = n12;
    }

    /**
     * Sets dst to the axis-aligned bounding box of the four mapped corners of src.
     */
    public final void mapRect(Rect src, Rect dst) {
        float left = src.x;
        float bottom = src.y;
        float right = src.x + src.width;
        float top = src.y + src.height;

        // All four corners are mapped because a rotation or shear can make any of them the extreme
        // one; e.g. a unit square rotated 45 degrees gives a box about 1.414 wide.
        float x0 = m00 * left + m01 * bottom + m02;
        float y0 = m10 * left + m11 * bottom + m12;
        float x1 = m00 * right + m01 * bottom + m02;
        float y1 = m10 * right + m11 * bottom + m12;
        float x2 = m00 * left + m01 * top + m02;
        float y2 = m10 * left + m11 * top + m12;
        float x3 = m00 * right + m01 * top + m02;
        float y3 = m10 * right + m11 * top + m12;

        float minX = Math.min(Math.min(x0, x1), Math.min(x2, x3));
        float maxX = Math.max(Math.max(x0, x1), Math.max(x2, x3));
        float minY = Math.min(Math.min(y0, y1), Math.min(y2, y3));
        float maxY = Math.max(Math.max(y0, y1), Math.max(y2, y3));
        dst.set(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Returns a copy.
     */
    public final AffineTransform copy() {
        return new AffineTransform(this);
    }
}
