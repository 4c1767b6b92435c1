/*
 * Keeps positions (three floats: x, y and 0) and texture coordinates (two floats) in two separate
 * byte streams. Each write appends one vertex to its stream, reset rewinds both streams, and reads
 * copy one vertex's bytes. Vertex n of one stream pairs with vertex n of the other, so every
 * position needs a matching texture coordinate.
 */
package com.peldalor.games.racingengine.widget.text.mesh.buffer;

public class VertexWriter {
    protected static final float[] SCRATCH = new float[4];
    protected FloatByteWriter positionStream = new FloatByteWriter(3);
    protected FloatByteWriter texCoordStream = new FloatByteWriter(2);

    protected final int readTexCoords(int vertex, byte[] dst, int offset) {
        return this.texCoordStream.copyTo(vertex, dst, offset);
    }

    public final void reset() {
        this.positionStream.reset();
        this.texCoordStream.reset();
    }

    /**
     * Writes 8 bytes: s at byte 0 and t at byte 4.
     */
    public final void writeTexCoord(float s, float t) {
        this.texCoordStream.putFloat(s, 0);
        this.texCoordStream.putFloat(t, 4);
        this.texCoordStream.advance();
    }

    protected final int readPositions(int vertex, byte[] dst, int offset) {
        return this.positionStream.copyTo(vertex, dst, offset);
    }

    /**
     * z is always written as 0.
     */
    public final void writePosition(float x, float y) {
        this.positionStream.putFloat(x, 0);
        this.positionStream.putFloat(y, 4);
        this.positionStream.putFloat(0.0f, 8);
        this.positionStream.advance();
    }
}
