/*
 * Element that pairs a mesh with a material (Technique); Renderer casts to this class whenever the
 * kind is Entity.
 */
package com.peldalor.games.racingengine.scene;

import com.peldalor.games.racingengine.buffer.Mesh;
import com.peldalor.games.racingengine.render.Technique;

public final class MeshEntity extends Element implements Cloneable {
	private Technique material;
	private Mesh mesh;
	
	public MeshEntity() {
		this.kind = EntityKind.Entity;
	}
	
	public final MeshEntity deepCopy() {
		MeshEntity me = (MeshEntity)super.copy();
	    if(material != null) {
	    	// The material is copied so that edits to the copy's technique leave the original
	    	// alone; the mesh stays shared.
	    	me.material = material.copy();
	    }
		return me;
	}

	public final void setMesh(Mesh value) {
		mesh = value;
	}

	public final void setMaterial(Technique value) {
		material = value;
	}

	public final Technique getMaterial() {
		return material;
	}
	
	public final Mesh getMesh() {
		return mesh;
	}
}
