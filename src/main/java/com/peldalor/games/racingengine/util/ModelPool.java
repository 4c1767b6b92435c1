/*
 * Pools bundles of six preallocated Vector3 fields so that reading transforms needs no allocation;
 * obtain hands out a bundle from a shared ObjectPool, and release returns that same bundle to it.
 */
package com.peldalor.games.racingengine.util;

import com.peldalor.games.racingengine.render.Vector3;

/**
 * A pooled holder of six scratch vectors for reading node and track transforms. Whatever was read
 * into them must be copied out before release().
 */
public final class ModelPool {
    private static final ObjectPool pool = new ObjectPool() {
        @Override
        public Object create() {
            return new ModelPool();
        }
    };

    /**
     * Final references allocated once per bundle; the vectors are reused and keep the previous
     * user's values after obtain.
     */
    public final Vector3 translation = new Vector3();
    public final Vector3 rotation = new Vector3();
    public final Vector3 scale = new Vector3();
    public final Vector3 scaleX = new Vector3();
    public final Vector3 scaleY = new Vector3();
    public final Vector3 scaleZ = new Vector3();

    private ModelPool() {
    }

    public static ModelPool obtain() {
        return (ModelPool) pool.obtain();
    }

    public final void release() {
        pool.recycle(this);
    }
}
