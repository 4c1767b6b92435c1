/*
 * Mutable, pooled record of one sub-image of an atlas, filled by a parser and later turned into a
 * region; instances come from the pool through obtain and return through recycle.
 */
package com.peldalor.games.racingengine.texture.parser;

import com.peldalor.games.racingengine.resource.Resource;

/**
 * container of parsed frame.
 */
public final class AtlasFrame {
    public String name;

    public Resource textureFile;

    public int x, y, frameWidth, frameHeight;

    public boolean rotated = false;

    public boolean trimmed = false;

    public int originalWidth, originalHeight;

    public int offsetX, offsetY;

    public int atlasWidth, atlasHeight;

    public static AtlasFramePool pool = new AtlasFramePool();

    /**
     * Resets name, file, atlas size, flags and offsets but not x, y or the frame and original
     * sizes, so whoever fills the frame must set these; toRegion reads the original sizes only for
     * trimmed frames.
     */
    public static AtlasFrame obtain() {
        AtlasFrame result = (AtlasFrame)pool.obtain();
        // reset states
        result.textureFile = null;
        result.atlasWidth = 0;
        result.atlasHeight = 0;
        result.name = null;
        result.rotated = false;
        result.trimmed = false;
        result.offsetX = 0;
        result.offsetY = 0;

        return result;
    }

    public static void recycle(AtlasFrame obtained) {
        pool.recycle(obtained);
    }

    AtlasFrame() {
    }
}
