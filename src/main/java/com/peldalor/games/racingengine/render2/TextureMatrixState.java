/*
 * Holds a dirty flag and the state cache passed in at construction, which is fixed from then on.
 */
package com.peldalor.games.racingengine.render2;

/**
 * Texture matrix state
 */
public final class TextureMatrixState {
    public boolean dirty;
    final GlStateCache owner;

    public TextureMatrixState(GlStateCache aState) {
        owner = aState;
    }

}
