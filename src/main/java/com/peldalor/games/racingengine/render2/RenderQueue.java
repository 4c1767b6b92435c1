/*
 * Groups elements into per-layer buckets, keyed by an int layer in a GlyphMap, then hands Renderer
 * the non-empty buckets sorted by ascending layer. A bucket stays in the map once it is created.
 * Clearing only empties the buckets, so the same bucket objects are reused from frame to frame.
 */
package com.peldalor.games.racingengine.render2;

import com.peldalor.games.racingengine.scene.Element;
import com.peldalor.games.racingengine.util.GlyphMap;
import com.peldalor.games.racingengine.util.MapEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class RenderQueue {
	static Comparator sortOrder = new LayerComparator();
	private ArrayList buckets = new ArrayList();
	private GlyphMap layers = new GlyphMap();

	public RenderQueue() {
		// Layer 50 is the layer addEntity uses.
		getOrCreateBucket(50);
	}

	private Bucket getOrCreateBucket(int layer) {
		Bucket bucket;
		if (layers.containsKey(layer)) {
			bucket = (Bucket)layers.get(layer);
		} else {		
			bucket = new Bucket(layer);
			layers.put(layer, bucket);
		}
		return bucket;
	}
	
	public final void clearBuckets() {
		Iterator iter = layers.iterator();
		while(iter.hasNext()) {
			MapEntry entry = (MapEntry)iter.next();
			((Bucket)entry.getValue()).clearEntities();
		}
	}
	
	public final void addEntity (Element entity) {
		addEntityToLayer(entity, 50);
	}
	
	public final void addEntityToLayer(Element entity, int layer) {
		Bucket bucket = getOrCreateBucket(layer);
		bucket.addEntity(entity);
	}
	
	public final ArrayList getSortedBuckets() {
		// The returned list is this reused field, so a reference a caller kept is cleared and
		// refilled by the next call.
		buckets.clear();
		Iterator iter = layers.iterator ();
		while(iter.hasNext()) {
			MapEntry entry = (MapEntry)iter.next();
			if (((Bucket)entry.getValue()).size()>0) {
				buckets.add((Bucket)entry.getValue());
			}
		}
		// Buckets on equal layers compare as 0, but the map holds one bucket per layer, so ties do
		// not occur here.
		Collections.sort(buckets, sortOrder);
			
		return buckets;
	}
}
