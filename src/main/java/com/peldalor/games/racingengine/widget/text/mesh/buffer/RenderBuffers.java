/*
 * Per-thread set of vertex writers. current returns the calling thread's instance, which
 * RenderBuffersLocal creates on that thread's first call, so writers are reused and never shared
 * across threads.
 */
package com.peldalor.games.racingengine.widget.text.mesh.buffer;

public final class RenderBuffers {
    public static RenderBuffers current() {
        return (RenderBuffers) instance.get();
    }

    private static RenderBuffersLocal instance = new RenderBuffersLocal();
    public QuadWriter quadWriter = new QuadWriter();
    public Placeholder colorWriter = new Placeholder();
    public Placeholder vertexWriterA = new Placeholder();
    public Placeholder indexWriter = new Placeholder();
    public Placeholder vertexWriterB = new Placeholder();

}
