/*
 * Builds and animates the backdrop of the bike selection screen. The instance is created on first
 * use, loads a resource file once and keeps its scene group. setupScene aims the camera, empties
 * the scene manager, and adds two copies of the selected bike plus that group; the second copy is
 * mirrored in z, has its shadow child hidden, and gets alpha ref 30 with front culling throughout.
 * update must follow setupScene, and it spins both copies about z at 40 per 1000 units of
 * deltaTime.
 */
package com.peldalor.games.session;

import com.peldalor.games.moto.MotoLoader;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.level.store.ResourceRegistry;
import com.peldalor.games.racingengine.render.Color;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.render.BlendMode;
import com.peldalor.games.racingengine.render.CullMode;
import com.peldalor.games.racingengine.render.Technique;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;
import com.peldalor.games.racingengine.scene.camera.FollowCamera;

public final class MotoSelectBackdrop {
    /**
     * Created on the first getInstance call rather than at class load, so the resource file is
     * loaded only then.
     */
    private static MotoSelectBackdrop instance;
    private EntityNode cameraNode;
    private EntityNode modelRoot;
    /**
     * Rotation angles shared by both copies; only z changes, and it grows without wrapping.
     */
    Vector3 offset = new Vector3();
    private MotoLoader catalog;
    private EntityNode sceneGroup = null;

    private MotoSelectBackdrop() {
        this.catalog = MotoLoader.getInstance();
        ResourceRegistry r = ResourceRegistry.getInstance();
        r.load(ResourceFactory.create("Textures/xuanchechangjing.data"));
        // The same group is reused by every setupScene, so the edits to its plane are reapplied to
        // the same node each time.
        this.sceneGroup = r.find("Group_xuanchebeijing");
    }

    public static MotoSelectBackdrop getInstance() {
        if (instance == null) {
            instance = new MotoSelectBackdrop();
        }
        return instance;
    }

    /**
     * Walks the whole subtree depth-first; nodes without a mesh or material are skipped, but their
     * children are still visited.
     */
    private void applyTint(EntityNode node, int alphaRef) {
        MeshEntity mesh = (MeshEntity) node.getComponent();
        if (mesh != null  && mesh.getMaterial() != null) {
            mesh.getMaterial().setAlphaRef(alphaRef);
            mesh.getMaterial().getRenderState().setCullMode(CullMode.Front);
        }

        for(int i = 0; i < node.getChildCount(); ++i) {
            applyTint((EntityNode) node.getChild(i), alphaRef);
        }

    }

    public final void update(long deltaTime) {
        // A deltaTime of 500 adds 20 to z.
        this.offset.z += 40.0F * deltaTime / 1000.0F;
        // Both copies get the same angles, so they turn in step.
        this.cameraNode.setRotationAngles(this.offset);
        this.modelRoot.setRotationAngles(this.offset);
    }

    public final void setupScene() {
        FollowCamera camera = (FollowCamera)EngineContext.sceneManager.getRenderer().getScene();
        camera.lookAtWithUp(new Vector3(0.0F, 22.0F, 0.0F), new Vector3(0.0F, -300.0F, 200.0F), Vector3.UP);
        camera.resize(EngineContext.renderer.getWidth(), EngineContext.renderer.getHeight());
        // Clears the previous screen's nodes and updatables, so the three nodes added below make
        // up the whole scene.
        EngineContext.sceneManager.clearUpdatables();
        EngineContext.sceneManager.clearNodes();
        this.catalog.getSelectedIndex();
        // Two independent copies of the selected bike; the second is mirrored and altered below,
        // and the first stays as loaded.
        this.cameraNode = this.catalog.getSelectedModel().copyTree();
        this.modelRoot = this.cameraNode.copyTree();
        EntityNode yjPlane = (EntityNode)this.sceneGroup.findChild("Plane01");
        MeshEntity pmn = (MeshEntity) yjPlane.getComponent();
        Technique tik = pmn.getMaterial();
        // The plane is alpha-blended at 0.8 opacity and drawn without depth testing.
        tik.setAlphaRef(40);
        tik.getRenderState().setBlendMode(BlendMode.Alpha);
        tik.setDepthTest(false);
        pmn.getMesh().setColor(new Color(1.0F, 1.0F, 1.0F, 0.8F));
        // A scale of -1 on z mirrors the second copy; its shadow child must exist and is hidden.
        this.modelRoot.setScale(new Vector3(1.0F, 1.0F, -1.0F));
        EntityNode shadowNode = (EntityNode)this.modelRoot.findChild("yingzi");
        shadowNode.setEnabled(false);
        this.applyTint(this.modelRoot, 30);
        EngineContext.sceneManager.addNode(this.cameraNode);
        EngineContext.sceneManager.addNode(this.modelRoot);
        EngineContext.sceneManager.addNode(this.sceneGroup);
    }
}
