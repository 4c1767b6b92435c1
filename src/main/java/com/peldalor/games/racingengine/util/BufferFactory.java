/*
 * Creates direct native-order NIO buffers that GL calls can read vertex, index and texture data
 * from, building typed views sized by element count on one byte allocation.
 */
package com.peldalor.games.racingengine.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Makes direct buffers in native byte order, as GL needs. Counts are in elements, except
 * allocate, which takes bytes.
 */
public final class BufferFactory {

    private BufferFactory() {
    }

    public static ByteBuffer allocate(int bytes) {
        return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
    }

    public static FloatBuffer createFloatBuffer(int count) {
        // Four bytes per float, so 100 floats take a 400-byte block; the view is made after
        // ordering, so it inherits native order.
        return allocate(count * 4).asFloatBuffer();
    }

    public static ShortBuffer createShortBuffer(int count) {
        return allocate(count * 2).asShortBuffer();
    }

    public static IntBuffer createIntBuffer(int count) {
        return allocate(count * 4).asIntBuffer();
    }

    /**
     * The returned buffer holds a copy of the values and is positioned at 0.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = createFloatBuffer(values.length);
        buffer.put(values);
        // put leaves the position at the end, so rewinding to 0 lets GL read from the first value.
        buffer.position(0);
        return buffer;
    }
}
