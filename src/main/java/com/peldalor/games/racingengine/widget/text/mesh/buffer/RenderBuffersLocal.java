/*
 * Gives each thread its own RenderBuffers, created on its first get.
 */
package com.peldalor.games.racingengine.widget.text.mesh.buffer;

public final class RenderBuffersLocal extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new RenderBuffers();
    }
}
