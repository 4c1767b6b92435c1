/*
 * Pairs a scene node with a length along the road and the prototype index it was registered under.
 * Prototypes wrap a loaded node under a fresh parent node; copies come from a static
 * RoadSegmentFactory pool and take copyNode() of the node. moveForward places a segment at (0,
 * distance) in 2D.
 */
package com.peldalor.games.roadscene;

import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.EntityNode;

public final class RoadSegment {

    private static final RoadSegmentFactory factory = new RoadSegmentFactory((byte) 0);

    protected EntityNode node;

    protected float length;
    
    protected int index;

    public RoadSegment() {
    }

    public RoadSegment(EntityNode object) {
        if (this.node == null) {
            this.node = new EntityNode();
        }
        this.node.addChild(object);
    }

    /**
     * 复制路面片
     */
    public final RoadSegment copy() {
        // Length and type index are carried over. The node is the result of copyNode() on this
        // node.
        RoadSegment segment = (RoadSegment) factory.obtain();
        segment.node = this.node;
        segment.length = this.length;
        segment.index = this.index;
        segment.node = this.node.copyNode();
        return segment;
    }

    public final void moveForward(float distance) {
        this.node.setPosition2D(0.0F, distance);
    }

    /**
     * applyTransform and getTransform work on the node's position; RoadGenerator uses them to lay
     * the rukou and chukou copies over type 4 segments.
     */
    public final void applyTransform(Vector3 transform) {
        this.node.setPosition(transform);
    }

    public final Vector3 getTransform() {
        return this.node.getPosition();
    }

    public final EntityNode getNode() {
        return this.node;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
