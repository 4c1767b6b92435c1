package com.peldalor.games.registry;

import com.peldalor.games.racingengine.widget.latch.Latch;

import java.util.ArrayList;

/**
 * Eager singleton; getEntries hands out the live list, so callers' changes show up in the
 * registry.
 */
public final class EntryRegistry extends Latch {
    private static EntryRegistry peg = new EntryRegistry();

    private ArrayList entries = new ArrayList();
    private boolean loaded;

    private EntryRegistry() {
    }

    public static EntryRegistry getInstance() {
        return peg;
    }

    public final ArrayList getEntries() {
        return this.entries;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }
}
