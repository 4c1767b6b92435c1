/*
 * Orders buckets by ascending layer, so a bucket on layer 10 sorts before one on layer 50.
 */
package com.peldalor.games.racingengine.render2;

import java.util.Comparator;

final class LayerComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		Bucket bucket1 = (Bucket)o1;
		Bucket bucket2 = (Bucket)o2;
		return(bucket1.getLayer()>bucket2.getLayer()?1:(bucket1.getLayer()==bucket2.getLayer()?0:-1));
	}	
}
