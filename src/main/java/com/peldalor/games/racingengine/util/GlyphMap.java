package com.peldalor.games.racingengine.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A hash map with int keys and chained buckets. iterator() walks the entries as MapEntry objects.
 */
public final class GlyphMap {
    private MapEntry[] table = new MapEntry[16];
    private int size;

    private int indexOf(int key, int length) {
        return (key ^ (key >>> 16)) & (length - 1);
    }

    private MapEntry find(int key) {
        for (MapEntry e = table[indexOf(key, table.length)]; e != null; e = e.next) {
            if (e.key == key) {
                return e;
            }
        }
        return null;
    }

    public final boolean containsKey(int key) {
        return find(key) != null;
    }

    /**
     * Returns null when the key is absent.
     */
    public final Object get(int key) {
        MapEntry e = find(key);
        return e == null ? null : e.value;
    }

    /**
     * Replaces the value of an existing key.
     */
    public final void put(int key, Object value) {
        MapEntry e = find(key);
        if (e != null) {
            e.value = value;
            return;
        }
        if (size >= table.length * 3 / 4) {
            grow();
        }
        int index = indexOf(key, table.length);
        table[index] = new MapEntry(key, value, table[index]);
        size++;
    }

    private void grow() {
        MapEntry[] old = table;
        table = new MapEntry[old.length * 2];
        for (int i = 0; i < old.length; i++) {
            MapEntry e = old[i];
            while (e != null) {
                MapEntry next = e.next;
                int index = indexOf(e.key, table.length);
                e.next = table[index];
                table[index] = e;
                e = next;
            }
        }
    }

    public final Iterator iterator() {
        return new Iterator() {
            private int bucket = 0;
            private MapEntry next = advance(null);

            // The rest of the current chain first, then the first entry of the next bucket.
            private MapEntry advance(MapEntry from) {
                if (from != null && from.next != null) {
                    return from.next;
                }
                while (bucket < table.length) {
                    MapEntry e = table[bucket++];
                    if (e != null) {
                        return e;
                    }
                }
                return null;
            }

            public boolean hasNext() {
                return next != null;
            }

            public Object next() {
                MapEntry e = next;
                if (e == null) {
                    throw new NoSuchElementException();
                }
                next = advance(e);
                return e;
            }
        };
    }
}
