/*
 * Routes road segments to one SegmentBucket per prototype index, each created on first use, for
 * indices 0 to 9. release picks the bucket from the segment's own index, which copy carries over
 * from its prototype.
 */
package com.peldalor.games.roadscene;

import java.util.ArrayList;

final class SegmentPool {

    final RoadGenerator owner;
    private SegmentBucket[] buckets;

    public SegmentPool(RoadGenerator owner) {
        this.owner = owner;
        this.buckets = new SegmentBucket[10];
    }

    public final RoadSegment acquire(int index, ArrayList prototypes) {
        if (this.buckets[index] == null) {
            this.buckets[index] = new SegmentBucket(this);
        }
        return this.buckets[index].acquire(index, prototypes);
    }

    public final void release(RoadSegment segment) {
        this.buckets[segment.index].release(segment);
    }
}
