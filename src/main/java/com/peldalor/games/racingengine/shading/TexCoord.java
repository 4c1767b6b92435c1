/*
 * Holds a mutable u,v texture coordinate pair, with a shared ObjectPool for scratch instances.
 */
package com.peldalor.games.racingengine.shading;

import com.peldalor.games.racingengine.util.ObjectPool;

/**
 * A texture coordinate pair. Scratch instances come from obtain() and go back through recycle().
 */
public final class TexCoord {
    private static final ObjectPool pool = new ObjectPool() {
        @Override
        public Object create() {
            return new TexCoord();
        }
    };

    public float u, v;

    /**
     * A recycled coordinate keeps its last values.
     */
    public static TexCoord obtain() {
        return (TexCoord) pool.obtain();
    }

    public static void recycle(TexCoord coordinate) {
        pool.recycle(coordinate);
    }

    /**
     * Returns nothing, unlike the vector setters, so it cannot be chained; it is needed after
     * obtain because pooled coordinates are not cleared.
     */
    public final void set(float u, float v) {
        this.u = u;
        this.v = v;
    }
}
