package com.peldalor.games.registry;

import com.peldalor.games.racingengine.widget.latch.Latch;

import java.util.ArrayList;

/**
 * Eager singleton; getEntries hands out the live list, so callers' changes show up in the
 * registry.
 */
public final class EntryRegistry extends Latch {
    private static EntryRegistry instance = new EntryRegistry();

    private ArrayList entries = new ArrayList();
    private boolean loaded;

    private EntryRegistry() {
    }

    public static EntryRegistry getInstance() {
        return instance;
    }

    public final ArrayList getEntries() {
        return this.entries;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Called by whoever filled the entries (the chart service after a sign-in); there is none here,
     * so only tests fill the chart.
     */
    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
