/*
 * Holds the elements queued for one draw layer: RenderQueue fills it during a scene walk, Renderer
 * reads it back by index, and clearEntities empties it for the next frame.
 */
package com.peldalor.games.racingengine.render2;

import com.peldalor.games.racingengine.scene.Element;

import java.util.ArrayList;

public final class Bucket {
	private ArrayList entities = new ArrayList();
	private int count;
	private int layer;

	public Bucket(int layer) {
		this.layer = layer;
	}
	
	public final Element getEntity(int index) {
		return (Element)entities.get(index);
	}
	
	public final void clearEntities() {
		entities.clear();
		count = 0;
	}
	
	public final void addEntity(Element entity) {
		entities.add(entity);
	}
	
	public final int size() {
		// The cached count is refreshed from the list on every call, so it matches after any add.
		count = entities.size();
		return count;
	}

	public final int getLayer() {
		return layer;
	}
}
