/*
 * Object pool whose create() makes empty RoadSegments; RoadSegment.copy obtains its instances from
 * a single static instance.
 */
package com.peldalor.games.roadscene;

import com.peldalor.games.racingengine.util.ObjectPool;

final class RoadSegmentFactory extends ObjectPool {

    private RoadSegmentFactory() {
    }

    RoadSegmentFactory(byte marker) {
        this();
    }

    @Override
    public final Object create() {
        return new RoadSegment();
    }
}
