/*
 * Free list for one segment type. acquire pops the most recently released segment, or copies the
 * prototype at the given index when none is free. release pushes the segment back, and inUse
 * tracks how many are outstanding.
 */
package com.peldalor.games.roadscene;

import java.util.ArrayList;

final class SegmentBucket {

    ArrayList free = new ArrayList();
    final SegmentPool pool;
    private int inUse = 0;

    public SegmentBucket(SegmentPool pool) {
        this.pool = pool;
    }

    public final RoadSegment acquire(int index, ArrayList prototypes) {
        RoadSegment segment = null;
        if (this.free.size() > 0) {
            segment = (RoadSegment) this.free.remove(this.free.size() - 1);
        }
        if (segment == null) {
            segment = ((RoadSegment) prototypes.get(index)).copy();
        }
        ++this.inUse;
        return segment;
    }

    public final void release(RoadSegment segment) {
        --this.inUse;
        this.free.add(segment);
    }

}
