/*
 * Takes a RenderState to apply; GlRenderer implements it.
 */
package com.peldalor.games.racingengine.render2;

import com.peldalor.games.racingengine.render.RenderState;

/**
 * Applies a RenderState.
 *
 */
public interface RenderStateHandler {
    void applyState(RenderState state);
}
