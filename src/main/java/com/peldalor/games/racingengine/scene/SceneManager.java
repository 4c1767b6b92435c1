/*
 * Runs one frame per update call. It clears the render queue, walks each root node to queue
 * components and collect nodes with a dirty local matrix, recomputes those transforms parents
 * first, calls each Updatable and then renders. Roots are added with addNode.
 */
package com.peldalor.games.racingengine.scene;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render2.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class SceneManager {
	static Comparator depthOrder = new DepthComparator();

	private ArrayList nodes = new ArrayList();
	private ArrayList updatables = new ArrayList();
	private ArrayList dirtyNodes = new ArrayList();
	Matrix4 root = new Matrix4();
	private Renderer renderer = new Renderer();	
	
	private final void collectNode(SceneNode node) {
		// updateTransforms clears this flag again.
		node.visited = true;
		
        // This check comes before the enabled test, so a disabled node's transforms are still
        // refreshed.
        if ((node.dirtyFlags & SceneNode.DIRTY_MATRIX) != 0)
        {
            this.dirtyNodes.add(node);
        }
        
		if (node instanceof EntityNode && ((EntityNode)node).enabled) {
			EntityNode.prepare(); 
			Element entity = ((EntityNode)node).getComponent();
			if (entity != null) {
				EntityKind kind = entity.getKind ();
				
				if (kind == EntityKind.SimpleEntity) {
					this.renderer.getRenderQueue().addEntity(entity);
				} else if (kind == EntityKind.Entity) {
					// A mesh element's layer is its material's alpha reference, so the material
					// must be set. Example: alpha ref 10 is drawn before the default layer 50.
					this.renderer.getRenderQueue().addEntityToLayer(entity, ((MeshEntity)entity).getMaterial().getAlphaRef ());
				} else {
					this.renderer.getRenderQueue().addEntity(entity);
				}
			}
			
			if (node.children != null)  {
	            // Children are visited last to first, so within one layer a later child is queued,
	            // and drawn, before an earlier one. Children of a disabled node are never reached.
	            for (int i = node.children.size() - 1; i >= 0; i--)
	            {
	            	this.collectNode((SceneNode)node.children.get(i));
	            }
	        }
		}
	}	
	
	public final void update() {		
		dirtyNodes.clear();
		renderer.clearQueue();
		for(int i=0;i<this.nodes.size();i++) {
			this.collectNode((SceneNode)this.nodes.get(i));
		}
		
		int index;
		for(index=0;index<updatables.size();index++) {
			updatables.get(index);
		}
		
		// Recompute dirty transforms, parents before children
		Collections.sort(this.dirtyNodes, SceneManager.depthOrder); 
		// updateTransforms also recurses into all children, so a dirty child under a dirty parent
		// is recomputed twice, both times after the parent.
		for(int i=0;i < this.dirtyNodes.size();i++) {
			((SceneNode)this.dirtyNodes.get(i)).updateTransforms();
		}
		
		for(int i=0;i < updatables.size();i++) {
			((Updatable)updatables.get(i)).update();
		}
		
        this.renderer.render();
		
		for(int j=0;j<updatables.size();j++) {
			this.updatables.get(j);
		}
	}
	
	public final void addUpdatable(Updatable entity) {
		this.updatables.add(entity);
	}
	
	public final void clearUpdatables() {
		this.updatables.clear();
	}
	
	public final void addNode(EntityNode node) {
		this.nodes.add(node);
	}
	
	public final void removeNode(EntityNode node) {
		this.nodes.remove(node);
	}

	public final void clearNodes() {
		this.nodes.clear();
	}

	public final Renderer getRenderer() {
		return this.renderer;
	}
}
