/*
 * Packs floats into a byte array in the platform's native byte order, as vertices of
 * componentCount floats each, and copies single vertices back out. The array holds 32 vertices,
 * e.g. 384 bytes when componentCount is 3. Writing past that before a reset makes Java throw
 * ArrayIndexOutOfBoundsException.
 */
package com.peldalor.games.racingengine.widget.text.mesh.buffer;

import java.nio.ByteOrder;

public final class FloatByteWriter {
    private byte[] data;
    private int writeOffset;
    private int componentCount;
    private int capacity;

    public FloatByteWriter(int componentCount) {
        this.componentCount = componentCount;
        this.capacity = (componentCount * 32) * 4;
        this.data = new byte[this.capacity];
    }

    /**
     * Copies vertex's componentCount * 4 bytes to dst at offset and returns the offset just past
     * them, so calls can be chained.
     */
    public final int copyTo(int vertex, byte[] dst, int offset) {
        int stride = this.componentCount << 2;
        System.arraycopy(this.data, vertex * stride, dst, offset, stride);
        return offset + stride;
    }

    public final void reset() {
        this.writeOffset = 0;
    }

    /**
     * componentIndex is a byte offset within the current vertex, so callers pass 0, 4 and 8. The
     * bytes are laid out as the platform stores an int in memory: high byte first on big-endian,
     * low byte first otherwise.
     */
    public final void putFloat(float value, int componentIndex) {
        byte[] buf = this.data;
        int index = this.writeOffset + componentIndex;
        int bits;
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            bits = Float.floatToIntBits(value);
            buf[index] = (byte) (bits >> 24);
            buf[index + 1] = (byte) (bits >> 16);
            buf[index + 2] = (byte) (bits >> 8);
            index += 3;
            buf[index] = (byte) bits;
            return;
        }
        bits = Float.floatToIntBits(value);
        buf[index + 3] = (byte) (bits >> 24);
        buf[index + 2] = (byte) (bits >> 16);
        buf[index + 1] = (byte) (bits >> 8);
        buf[index] = (byte) bits;
    }

    /**
     * Moves to the next vertex; putFloat calls before this write into the same vertex.
     */
    public final void advance() {
        this.writeOffset += this.componentCount << 2;
    }
}
