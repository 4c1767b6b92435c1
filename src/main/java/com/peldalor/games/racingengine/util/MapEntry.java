/*
 * Boxes one GlyphMap value so that GlyphMap can change it in place while callers read it through
 * getValue.
 */
package com.peldalor.games.racingengine.util;

/**
 * The value of one GlyphMap key.
 */
public final class MapEntry {
    Object value;

    MapEntry(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }
}
