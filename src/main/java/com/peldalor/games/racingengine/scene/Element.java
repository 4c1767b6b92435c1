/*
 * Base component attached to an EntityNode. Its kind tells the scene walk and the renderer how to
 * queue and draw it, and copies are shallow field-for-field clones.
 */
package com.peldalor.games.racingengine.scene;

import com.peldalor.games.racingengine.util.Clock;

public class Element implements Cloneable {
	private static Clock clock = new Clock();

	protected EntityNode owner;
	protected EntityKind kind = EntityKind.SimpleEntity;
	/**
	 * Read at construction from a clock shared by all elements; copy keeps the original's value.
	 */
	protected long creationTime = clock.now();
	
	public Element() {
		
	}
	
	public Element copy() {
	    try {
	    	return (Element)super.clone();
	    } catch (CloneNotSupportedException ce) {
			throw new AssertionError();
		}
	}
	
	@Override
	public Object clone() {
		return copy();
	}

	public final EntityNode getOwner() {
		return owner;
	}

	public final EntityKind getKind() {
		return kind;
	}
}
