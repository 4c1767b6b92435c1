/*
 * Loads the material script first, then a model file through the ResourceRegistry singleton. It
 * checks that the named group node holds two meshes, each with real geometry and with the material
 * of the same name from the script, including its queue_id and texture region. The script is
 * loaded before the model so that the model's entities can be matched with those materials by
 * name.
 */
package com.peldalor.games.racingengine.level.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.GameHost;
import com.peldalor.games.racingengine.holder.ResourceHolder;
import com.peldalor.games.racingengine.holder.material.MaterialLoader;
import com.peldalor.games.racingengine.buffer.Mesh;
import com.peldalor.games.racingengine.render.Technique;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceRegistryTest {

	@Test
	public void loadsAModelIntoNodesWithTheScriptsMaterials() {
		// Built only for the setup its constructor does; no reference is kept.
		new GameHost();
		MaterialLoader.load(new ResourceHolder(ResourceFactory.create("Fonts/Motos/common.material")));
		ResourceRegistry registry = ResourceRegistry.getInstance();
		registry.load(ResourceFactory.create("Textures/xuanchechangjing.data"));

		EntityNode group = registry.find("Group_xuanchebeijing");
		assertNotNull(group);
		assertEquals(2, group.getChildCount());
		// Each pair gives a child node's name and the material and texture region that node must
		// carry.
		for (String[] part : new String[][] { { "Plane01", "select_floor" }, { "beijing", "select_wall" } }) {
			MeshEntity entity = (MeshEntity) ((EntityNode) group.findChild(part[0])).getComponent();
			Mesh mesh = entity.getMesh();
			// At least 6 indices and 12 position floats, that is two triangles over four vertices
			// of x, y and z, the least a quad needs; the message names the part that failed.
			assertTrue(part[0], mesh.getIndices().getIndexCount() >= 6 && mesh.getGeometry().getPositions().getData().limit() >= 4 * 3);
			Technique material = entity.getMaterial();
			assertEquals(part[1], material.getName());
			// queue_id 50 from the script, the texture is the region of the same name.
			assertEquals(50, material.getAlphaRef());
			assertEquals(part[1], material.getFirstPass().getFirstStage().getTexture().getKey());
		}
	}
}
