/*
 * Recycles scene nodes made by createItem. The first acquire fills the pool with initialSize
 * items. After that, acquire takes the most recently released node, or creates a fresh one when
 * the pool is empty, and release pushes a node back.
 */
package com.peldalor.games.pool;

import java.util.ArrayList;

public abstract class ObjectPool {
    private int     initialSize = 5;
    private ArrayList pool = null;
    /**
     * Number of nodes handed out by acquire minus the number returned through release.
     */
    private int     activeCount = 0;

    public abstract com.peldalor.games.racingengine.render3.SceneNode createItem();

    public ObjectPool() {
        // Every pool registers itself in PoolRegistry as it is constructed.
        PoolRegistry.getInstance().register(this);
    }

    public final void release(com.peldalor.games.racingengine.render3.SceneNode item) {
        synchronized (pool) {
            activeCount--;
            pool.add(item);
        }
    }

    public final com.peldalor.games.racingengine.render3.SceneNode acquire() {
        if (pool == null) {
            pool = new ArrayList();
            activeCount = 0;
            for (int i = 0; i < initialSize; i++)
                pool.add(createItem());
        }

        com.peldalor.games.racingengine.render3.SceneNode item = null;
        synchronized (pool) {
            if (pool.size() > 0)
                item = (com.peldalor.games.racingengine.render3.SceneNode) pool.remove(pool.size() - 1);
            if (item == null)
                item = createItem();
            activeCount++;
        }
        return item;
    }
}
