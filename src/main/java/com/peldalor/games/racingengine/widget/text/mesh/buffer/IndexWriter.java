package com.peldalor.games.racingengine.widget.text.mesh.buffer;

/**
 * The index stream of RenderBuffers. Nothing writes indices through it: the quad writer emits its
 * triangles as whole vertices.
 */
public final class IndexWriter {
}
