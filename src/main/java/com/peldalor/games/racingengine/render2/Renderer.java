/*
 * Draws one frame from the render queue through a GlRenderer. It loads the camera's projection and
 * view matrices, sets the clear colour and depth, applies the default technique's state and
 * optionally clears. It then walks the sorted buckets in ascending layer order and issues one draw
 * per element. A camera must be set with setScene before render or resize is called, and every
 * queued element needs a non-null owner, since the owner supplies the type and the model matrix.
 */
package com.peldalor.games.racingengine.render2;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.Technique;
import com.peldalor.games.racingengine.render.RenderState;
import com.peldalor.games.racingengine.render.TextureStage;
import com.peldalor.games.racingengine.render.Color;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.scene.Element;
import com.peldalor.games.racingengine.scene.MeshEntity;
import com.peldalor.games.racingengine.scene.NodeType;
import com.peldalor.games.racingengine.scene.camera.Camera;

import java.util.ArrayList;

public final class Renderer  {
	private Camera scene;
	/**
	 * render reads this flag each frame; when it is false only the state.clear call is skipped and
	 * the rest of the frame setup still runs.
	 */
	public boolean clearBuffer = true;
		
	private RenderQueue renderQueue = new RenderQueue ();
	private GlRenderer state = new GlRenderer ();
	protected Technique defaultTechnique = new Technique ();

	public final void clearQueue() {
		renderQueue.clearBuckets();
	}
	
	public final void setScene(Camera camera) {
		this.scene = camera;
	}
	
	public final Camera getScene() {
		return scene;
	}
	
	/**
	 * Sets the camera's view size to the surface size; called after the surface changes.
	 */
	public final void resize() {
		scene.setViewSize(EngineContext.renderer.getWidth(), EngineContext.renderer.getHeight());
	}
	
	public final RenderQueue getRenderQueue() {
		return renderQueue;
	}
	
	public final RenderStateHandler getState() {
		return state;
	}
	
	public final void applyDefaults() {
		state.applyState(RenderState.DEFAULT);
		// DEFAULT goes first and the default technique's state is forced over it, so the
		// technique's settings are the ones left in place.
		state.forceState(defaultTechnique.getRenderState());
	}
	
	public final void render() {
		Bucket bucket;
		Element entity;
		Technique material;
		TextureStage textureStage;
		ArrayList<Bucket> buckets = renderQueue.getSortedBuckets();
			
		state.setProjectionMatrix(scene.getProjectionMatrix());
		state.setViewMatrix (scene.getViewMatrix ());
		state.setClearColor (Color.DEFAULT);
		state.clearDepth ();
		state.applyState (defaultTechnique.getRenderState ());
		
		if (clearBuffer) {
			state.clear ();
		}
				
		for (int i=0;i<buckets.size();i++)
		{
			bucket = (Bucket)buckets.get (i);
			int count = bucket.size ();

			for (int j=0;j<count;j++)
			{
				entity = bucket.getEntity(j);
				// Emitters are drawn with the identity model matrix
				if (entity.getOwner ().getType () == NodeType.Emitter) {
					state.setModelMatrix(Matrix4.IDENTITY);
				} else {
					// Every non-emitter element, Skeleton kinds included, gets its owner's current
					// world matrix, which SceneManager refreshes before calling render.
					state.setModelMatrix(entity.getOwner().getWorldMatrix());
				}

				// The casts below depend on the kind matching the runtime class: Entity means
				// MeshEntity, and SimpleEntity means Mesh. Skeleton draws nothing.
				switch(entity.getKind()) {
				case Entity:
					material = ((MeshEntity)entity).getMaterial ();
					// Only the first texture stage of the first pass is bound and used for the
					// texture matrix.
					textureStage = material.getFirstPass().getFirstStage();
					state.bindTexture (textureStage.getTexture ());
					// A dirty stage uploads its own texture matrix; otherwise the matrix is reset,
					// so an earlier element's texture matrix does not carry over.
					if (textureStage.isDirty()) {
						state.setTextureMatrix (textureStage.getMatrix());
					} else {
						state.resetTextureMatrix();
					}
                    state.applyState (material.getRenderState ());
                    state.drawMesh (((MeshEntity)entity).getMesh());
	
					break;
				case SimpleEntity:
					// Simple elements draw with the default technique's state, which replaces any
					// material state applied for an earlier element.
					state.applyState (defaultTechnique.getRenderState());
					state.drawRenderable((Mesh)entity);
					break;
				case Skeleton: break;
				}
			}
		}		
	}
}
