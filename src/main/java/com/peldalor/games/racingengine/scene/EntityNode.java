/*
 * Scene node that carries one Element component and an enabled flag. SceneManager queues the
 * component and walks the children only while the node is enabled. copyNode copies components
 * shallowly, while copyTree also copies a MeshEntity's material.
 */
package com.peldalor.games.racingengine.scene;

import java.util.ArrayList;

public class EntityNode extends SceneNode implements Cloneable {
	protected Element component = null;
	protected boolean enabled = true;
	protected NodeType type = NodeType.Default;
		
	public EntityNode(String name) {
		this();
		this.name = name;
	}
	
	public EntityNode() {		
	    
	}
	
	public static void prepare() {
		
	}
	
	public final void setComponent(Element component) {
		// The component must be non-null; Renderer reads the owner's type and world matrix through
		// this back-reference.
		component.owner = this;
		this.component = component;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final EntityNode copyNode() {
		EntityNode clone = (EntityNode)super.deepCopy();
		if(this.component != null) {
			// The shallow clone still shares this node's component, whose owner is this node;
			// setting a copy gives the clone its own element, owned by the clone.
			clone.setComponent(this.component.copy());
		}
		return clone;
	}
	
	@Override
	public final SceneNode deepCopy() {
		return this.copyNode();
	}
	
	public final EntityNode copyTree() {
		EntityNode clone = (EntityNode)super.deepCopy();
		if(this.children != null) {
			// Replaces the child list built by SceneNode.deepCopy with copyTree copies; every
			// child must be an EntityNode for the cast below.
			clone.children = new ArrayList();
			EntityNode child;
			for (int i = 0; i < this.children.size(); i++) {
				child = ((EntityNode)this.children.get(i)).copyTree();
				child.parent = clone;
				clone.children.add(child);
			}
		}
		
		if(this.component != null) {
			if(this.component instanceof MeshEntity) {
				clone.setComponent(((MeshEntity)this.component).deepCopy());
			} else {
				clone.setComponent(this.component.copy());
			}
		}
		
		return clone;
	}

	public final Element getComponent() {
		return component;
	}

	public final NodeType getType() {
		return type;
	}
}
