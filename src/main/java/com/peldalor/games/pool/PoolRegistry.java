/*
 * Single shared list of every ObjectPool constructed, in creation order; pools are added and never
 * removed.
 */
package com.peldalor.games.pool;

import java.util.ArrayList;

public final class PoolRegistry {
    ArrayList pools = new ArrayList();

    private static PoolRegistry instance = new PoolRegistry();
    public static PoolRegistry getInstance() {
        return instance;
    }

    public final void register(ObjectPool pool) {
        pools.add(pool);
    }
}
