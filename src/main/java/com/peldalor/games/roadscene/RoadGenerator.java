/*
 * Keeps a moving queue of road segment nodes ahead of the player under one road node. loadScene
 * must run before reset: it loads the scene data and registers eight prototypes as types 0 to 7 in
 * order (xiaozhen, senlin, daqiao, xuedi, suidao, suidao_rukou, suidao_chukou, qiaodun), plus the
 * dengxiang node under segmentRoot. reset spawns four segments, and update spawns one for each
 * further 1968 units of GameGlobals.playerY, recycling the oldest through the SegmentPool. Segment
 * types come from queuedType or from the eight-slot sequence, which advanceCycle refills from
 * stateCycle.
 */
package com.peldalor.games.roadscene;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.level.store.ResourceRegistry;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;

import java.util.ArrayList;

/**
 * 按序列循环加载路面片
 */
public final class RoadGenerator {

	/**
	 * Types stepped through by advanceCycle, wrapping after five entries; a 2 also selects the
	 * 5500 far plane.
	 */
	private static final int[] stateCycle = {0, 1, 2, 0, 3};

    private ArrayList prototypes = new ArrayList();
    private EntityNode segmentRoot = null;
    /**
     * Indexed by typeFourCount from 1 to 3; each slot holds segmentRoot.copyNode() placed at one
     * type 4 segment.
     */
    private EntityNode[] segmentNodes = new EntityNode[4];

    /**
     * Copies of the suidao_rukou and suidao_chukou prototypes, laid over the first and third type
     * 4 segments instead of being queued.
     */
    private RoadSegment startSegment = null;

    private RoadSegment endSegment = null;
    
    /**
     * 上次生成路面片时的位置
     */
    private float lastSpawnTime = -1968.0F;
    /**
     * 所有路面片的长度
     */
    private float totalLength = 0.0F;

    /**
     * Number of segments in segmentQueue; typeFourCount counts the type 4 segments among them.
     */
    private int visibleCount = 0;
    private int typeFourCount = 0;

    /**
     * When not -1, every spawn uses this type; -1 means types come from sequence, and nextType is
     * the value queuedType takes once the sequence runs out.
     */
    private int queuedType = 0;
    private int nextType = 0;
    
    private boolean enabled = true;
    

    private EntityNode roadNode = new EntityNode("Road");

    /**
     * Live segments, oldest first; update removes from the front.
     */
    public ArrayList segmentQueue = new ArrayList();
    /**
     * Not set here; when assigned, update adds each of its nodes to the road node if missing.
     */
    public ArrayList extraSegments;

    private SegmentPool pool = new SegmentPool(this);

    /**
     * 序列索引
     */
    int cycleIndex = 0;
    /**
     * Example: with four segments, advanceCycle sets this to -4; the next update makes it -3 and,
     * after dropping the oldest, spawns with visibleCount 3, which reads slot 0.
     */
    private int cycleOffset;

    private int[] sequence = new int[8];

    /**
     * Places the new segment at lastSpawnTime plus totalLength, so after reset the four type 0
     * segments land at 0, 1968.5, 3937 and 5905.5.
     */
    private void spawnSegment(int type) {
        RoadSegment segment = this.pool.acquire(type, this.prototypes);
        segment.moveForward(this.lastSpawnTime + this.totalLength);
        if (segment.index == 4) {
            this.typeFourCount++;
            // The first type 4 segment in the queue gets the suidao_rukou copy and the third gets
            // the suidao_chukou copy, matching the three 4s that advanceCycle writes after the
            // queued type.
            if (this.typeFourCount == 1) {
                this.startSegment.applyTransform(segment.getTransform());
                if (!this.roadNode.hasChild(this.startSegment.getNode()))
                    this.roadNode.addChild(this.startSegment.getNode());
            }
            else if (this.typeFourCount == 3) {
                this.endSegment.applyTransform(segment.getTransform());
                if (!this.roadNode.hasChild(this.endSegment.getNode()))
                    this.roadNode.addChild(this.endSegment.getNode());
                // The far plane goes back to 3500 here unless the current cycle type is 2.
                if (stateCycle[this.cycleIndex] != 2) {
                	GameGlobals.getGame();
					EngineContext.sceneManager.getRenderer().getScene().setDepthRange(-1.0F, 3500.0F);
                }
            }
            // Each slot's copy is made once and reused by later type 4 segments.
            if (this.segmentNodes[this.typeFourCount] == null) {
                this.segmentNodes[this.typeFourCount] = this.segmentRoot.copyNode();
            }
            EntityNode localPlane = this.segmentNodes[this.typeFourCount];
            if (!this.roadNode.hasChild(localPlane)) {
                this.roadNode.addChild(localPlane);
            }
            localPlane.setPosition(segment.getTransform());
        }

        this.segmentQueue.add(segment);
        this.roadNode.addChild(segment.getNode());
        this.totalLength += segment.length;
        this.visibleCount += 1;
    }

    private void registerPrototype(EntityNode object) {
        RoadSegment segment = new RoadSegment(object);
        segment.index = this.prototypes.size();
        // suidao_rukou and suidao_chukou get length 0; every other prototype gets 1968.5.
        if (object.name.equals("suidao_rukou")) {
            segment.length = 0.0F;
            this.startSegment = segment.copy();
        }
        else if (object.name.equals("suidao_chukou")) {
            segment.length = 0.0F;
            this.endSegment = segment.copy();
        }
        else {
            // 路面片的长度
            segment.length = 1968.5F;
        }
        this.prototypes.add(segment);
    }

    /**
     * Each named child's material is replaced by its copy() and given alpha reference 42.
     */
    private static void configureNodes(EntityNode parent, String... names) {

        for (String objectname : names) {
            EntityNode entity = ((EntityNode) parent.findChild(objectname));
            MeshEntity plane1 = (MeshEntity) entity.getComponent();
            plane1.setMaterial(plane1.getMaterial().copy());
            plane1.getMaterial().setAlphaRef(42);
        }

    }

    private int resolveType(int position) {
        // Example: with queuedType -1, cycleOffset -3 and position 3, the type is sequence[0].
        return this.queuedType != -1 ? this.queuedType : this.sequence[(this.cycleOffset + position) % this.sequence.length];
    }

    public final EntityNode getRoadNode() {
        return this.roadNode;
    }

    public final void loadScene() {
    	ResourceRegistry registry = ResourceRegistry.getInstance();
    	registry.load(EngineContext.resourceFactory.create("Textures/scene.data"));

        EntityNode rukou = registry.find("xiaozhen");
        configureNodes(rukou, "xiaozhen_gelidai_R", "xiaozhen_gelidai_L");
        registerPrototype(rukou);
        
        EntityNode senlin = registry.find("senlin");
        configureNodes(senlin, "Object176", "gelidai_liang02");
        registerPrototype(senlin);
        
        EntityNode daqiao = registry.find("daqiao");
        configureNodes(daqiao, "gelidun_L03", "gelidun_L06");
        registerPrototype(daqiao);

        EntityNode xuedi = registry.find("xuedi");
        configureNodes(xuedi, "gelidai_L", "gelidai_R");
        registerPrototype(xuedi);
        
        EntityNode suidao = registry.find("suidao");
        configureNodes(suidao, "Object98", "Object97");
        registerPrototype(suidao);
        
        // These two are registered without configureNodes, and registering them also fills
        // startSegment and endSegment.
        registerPrototype(registry.find("suidao_rukou"));
        registerPrototype(registry.find("suidao_chukou"));

        EntityNode qiaodun = registry.find("qiaodun");
        configureNodes(qiaodun, "gelidun_L04", "gelidun_L05");
        registerPrototype(qiaodun);
        
        // dengxiang is not a prototype; it sits under segmentRoot, whose copies mark the type 4
        // segments.
        EntityNode dengxiang = registry.find("dengxiang");
        this.segmentRoot = new EntityNode();
        this.segmentRoot.addChild(dengxiang);
    }

    public final void reset() {
        synchronized (this) {
            this.cycleOffset = 0;
            this.lastSpawnTime = 0.0F;
            // queuedType 0 makes all four initial spawns type 0 until advanceCycle clears it to
            // -1.
            this.queuedType = 0;
            this.cycleIndex = 0;
            this.segmentQueue.clear();
            this.roadNode.removeAllChildren();
            this.roadNode.setPosition2D(0.0F, -6.0F);
            this.totalLength = 0.0F;
            this.visibleCount = 0;
            this.typeFourCount = 0;
            for (int j = 0; j < 4; j++)
                spawnSegment(resolveType(this.visibleCount));
        }
    }

    public final void advanceCycle() {
        this.cycleIndex += 1;
        this.cycleIndex %= 5;
        int nextIndex = stateCycle[this.cycleIndex];

        // The sequence is refilled only when queuedType is set, that is after reset or after
        // update has found the previous sequence used up.
        if (this.queuedType != -1) {
            // Layout: the queued type, three type 4 segments, then four of the new cycle type.
            this.sequence[0] = this.queuedType;
            this.sequence[1] = 4;
            this.sequence[2] = 4;
            this.sequence[3] = 4;
            this.sequence[4] = nextIndex;
            this.sequence[5] = nextIndex;
            this.sequence[6] = nextIndex;
            this.sequence[7] = nextIndex;
            // A type 2 run is led by one type 7 segment: in slot 0 when the queued type is 2,
            // otherwise in slot 4 when the new type is 2.
            if (this.queuedType == 2)
                this.sequence[0] = 7;
            else if (nextIndex == 2)
                this.sequence[4] = 7;

            this.cycleOffset = (0 - this.visibleCount);
            this.nextType = nextIndex;
            this.queuedType = -1;
        }

        // Cycle type 2 widens the far plane to 5500; the third type 4 segment later restores 3500
        // for other types.
        if (stateCycle[this.cycleIndex] == 2) {
        	GameGlobals.getGame();
			EngineContext.sceneManager.getRenderer().getScene().setDepthRange(-1.0F, 5500.0F);
        }
    }

    public final void update() {

        if ((this.extraSegments != null) && (this.extraSegments.size() != 0))
            for (int i = 0; i < this.extraSegments.size(); i++)
                if (!this.roadNode.hasChild(((RoadSegment) this.extraSegments.get(i)).getNode()))
                    this.roadNode.addChild(((RoadSegment) this.extraSegments.get(i)).getNode());

        // Advances at most one step of 1968 per call, once playerY is 1968 past the last step.
        if (GameGlobals.playerY - this.lastSpawnTime >= 1968.0F) {
            this.cycleOffset += 1;
            this.lastSpawnTime += 1968.0F;
            // After reset the four type 0 segments total 7874, which is above 7872, so the first
            // step already drops the oldest.
            if (this.totalLength > 4 * 1968.0F) {
                RoadSegment segment = (RoadSegment) this.segmentQueue.remove(0);
                if (segment.index == 4) {
                    this.typeFourCount -= 1;
                }
                this.roadNode.removeChild(segment.getNode());
                // Released segments go back to their type's bucket for reuse by later spawns.
                this.pool.release(segment);
                this.totalLength -= segment.length;
                this.visibleCount -= 1;
            }

            spawnSegment(resolveType(this.visibleCount));

        }

        // Once cycleOffset plus visibleCount reaches 8, the sequence is used up, so later spawns
        // repeat nextType until advanceCycle refills it.
        if ((this.queuedType == -1) && (this.cycleOffset + this.visibleCount >= this.sequence.length))
            this.queuedType = this.nextType;
    }

}
