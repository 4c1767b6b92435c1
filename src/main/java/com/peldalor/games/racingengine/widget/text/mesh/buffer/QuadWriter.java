/*
 * Writes a quad as four corner vertices and reads it back as two triangles of six vertices,
 * corners 0,1,2 and 1,3,2, for non-indexed drawing.
 */
package com.peldalor.games.racingengine.widget.text.mesh.buffer;

public final class QuadWriter extends VertexWriter {
    public static final int[] TRIANGLE_ORDER = new int[]{0, 1, 2, 1, 3, 2};
    public static final int[] CORNER_ORDER = new int[]{0, 1, 2, 3};

    /**
     * Reads corners 0 to 3 of the stream, i.e. the first quad written since reset, so reset must
     * come before each quad; 6 vertices of 12 bytes copy 72 bytes.
     */
    public final int readPositions(byte[] dst, int offset) {
        for (int i = 0; i < TRIANGLE_ORDER.length; i++) {
            offset = readPositions(TRIANGLE_ORDER[i], dst, offset);
        }
        return offset;
    }

    /**
     * The second argument goes to the top corners and the fourth to the bottom, mirroring
     * writeQuad, so corner 0 is the left-bottom corner with s0, t0.
     */
    public final void writeTexQuad(float s0, float t1, float s2, float t0) {
        writeTexCoord(s0, t0);
        writeTexCoord(s0, t1);
        writeTexCoord(s2, t0);
        writeTexCoord(s2, t1);
    }

    public final int readTexCoords(byte[] dst, int offset) {
        for (int i = 0; i < TRIANGLE_ORDER.length; i++) {
            offset = readTexCoords(TRIANGLE_ORDER[i], dst, offset);
        }
        return offset;
    }

    /**
     * Corners are written as left-bottom, left-top, right-bottom, right-top.
     */
    public final void writeQuad(float l, float t, float r, float b) {
        writePosition(l, b);
        writePosition(l, t);
        writePosition(r, b);
        writePosition(r, t);
    }
}
