/*
 * Empty class; RenderBuffers holds instances of it.
 */
package com.peldalor.games.racingengine.widget.text.mesh.buffer;

public final class Placeholder {
}
