/*
 * Keeps a free list of objects that subclasses create and hands out the most recently recycled one
 * first.
 */
package com.peldalor.games.racingengine.util;

import java.util.ArrayList;

/**
 * A pool of reusable objects. obtain() hands out a recycled object, or a new one from create()
 * when none is free. Both methods lock the pool, so objects may be obtained on one thread and
 * recycled on another.
 */
public abstract class ObjectPool {
    private final ArrayList free = new ArrayList();

    public abstract Object create();

    /**
     * A recycled object keeps the values of its last use; callers reset what they need.
     */
    public final Object obtain() {
        synchronized (free) {
            // Taking from the end is cheap for ArrayList; the lock is released before create runs,
            // so create never runs while the lock is held.
            int last = free.size() - 1;
            if (last >= 0) {
                return free.remove(last);
            }
        }
        return create();
    }

    /**
     * Nothing checks for duplicates or null, so recycling the same object twice lets two later
     * obtain calls return it.
     */
    public final void recycle(Object object) {
        synchronized (free) {
            free.add(object);
        }
    }
}
