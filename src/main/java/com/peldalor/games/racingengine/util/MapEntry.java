package com.peldalor.games.racingengine.util;

/**
 * One key-value pair of a GlyphMap, chained to the next entry of the same bucket.
 */
public final class MapEntry {
    final int key;
    Object value;
    MapEntry next;

    MapEntry(int key, Object value, MapEntry next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }

    public final Object getValue() {
        return value;
    }
}
