/*
 * Maps int keys such as characters to values by wrapping each value in a MapEntry inside a HashMap
 * of boxed keys; lookups unwrap the entry, and iteration yields the entries themselves.
 */
package com.peldalor.games.racingengine.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A map with int keys. iterator() walks the entries as MapEntry objects.
 */
public final class GlyphMap {
    private final HashMap<Integer, MapEntry> entries = new HashMap<Integer, MapEntry>();

    public final boolean containsKey(int key) {
        return entries.containsKey(key);
    }

    /**
     * Returns null when the key is absent.
     */
    public final Object get(int key) {
        MapEntry e = entries.get(key);
        return e == null ? null : e.value;
    }

    /**
     * Replaces the value of an existing key.
     */
    public final void put(int key, Object value) {
        // The existing entry is reused, so an entry already handed out by iterator sees the new
        // value.
        MapEntry e = entries.get(key);
        if (e != null) {
            e.value = value;
        } else {
            entries.put(key, new MapEntry(value));
        }
    }

    public final Iterator iterator() {
        return entries.values().iterator();
    }
}
