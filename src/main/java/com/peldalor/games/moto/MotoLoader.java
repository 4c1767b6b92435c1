/*
 * Loads bike models on demand, caches them by catalog index and tracks the current selection in
 * one eagerly created instance. Only selectModel changes the selection; until it runs,
 * getSelectedSpec and getSelectedModel return null and getSelectedIndex returns -1.
 */
package com.peldalor.games.moto;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.level.store.ResourceRegistry;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;

public final class MotoLoader {
	private static MotoLoader instance = new MotoLoader();

	private int selectedIndex = -1;
	private EntityNode selectedModel = null;

	public EntityNode[] models = new EntityNode[MotoCatalog.specCount];

	public static MotoSpec getSpec(int i) {
		return MotoCatalog.allSpecs[i];
	}

	public static MotoLoader getInstance() {
		return instance;
	}

	/**
	 * Only turns off depth writing on the node's material, and assumes the node's component is a
	 * MeshEntity.
	 */
	private static void disablePhysics(final EntityNode node) {
		((MeshEntity) node.getComponent()).getMaterial().setDepthWrite(false);
	}

	public static int getCount() {
		return MotoCatalog.specCount;
	}

	/**
	 * @return the selectedSpec
	 */
	public MotoSpec getSelectedSpec() {
		if (selectedIndex < 0)
			return null;
		else
			return MotoCatalog.allSpecs[selectedIndex];
	}

	public final void selectModel(int index) {
		MotoSpec spec = MotoCatalog.allSpecs[index];
		EntityNode model = null;
		// A cached model skips the registry, so through this method each spec's resource is loaded
		// once; first use loads it, then looks the group up by groupName.
		if (this.models[index] != null) {
			model = this.models[index];
		} else {
			ResourceRegistry registry = ResourceRegistry.getInstance();

			registry.load(EngineContext.resourceFactory.create(spec.texturePath));
			model = registry.find(spec.groupName);
		}

		EntityNode tailLights = (EntityNode) model.findChild("weiyan");
		model.findChild("cheti");
		EntityNode turbo = (EntityNode) model.findChild("jiasuqiliu");
		model.findChild("houlun");
		EntityNode shadow = (EntityNode) model.findChild("yingzi");

		// These settings and the rotation reset run on every selection, cached or not, and the
		// child lookups are not null-checked, so each named child must exist.
		turbo.setEnabled(true);
		tailLights.setEnabled(false);
		disablePhysics(shadow);
		disablePhysics(turbo);
		disablePhysics(tailLights);

		this.models[index] = model;
		this.selectedModel = model;
		this.selectedModel.setRotation(MatrixStack.IDENTITY);
		this.selectedIndex = index;
	}

	/**
	 * @return the selectedModel
	 */
	public EntityNode getSelectedModel() {
		return selectedModel;
	}

	/**
	 * @return the selectedIndex
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

}
