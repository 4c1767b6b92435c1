/*
 * Supplies new AtlasFrame instances to the generic ObjectPool, whose results AtlasFrame.obtain
 * casts back.
 */
package com.peldalor.games.racingengine.texture.parser;

import com.peldalor.games.racingengine.util.ObjectPool;

public final class AtlasFramePool extends ObjectPool {

    @Override
    public final Object create() {
        return new AtlasFrame();
    }
}
