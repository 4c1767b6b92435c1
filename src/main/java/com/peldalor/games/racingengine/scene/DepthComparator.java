package com.peldalor.games.racingengine.scene;

import java.util.Comparator;

/**
 * Orders by ascending depth. Collections.sort is stable, so nodes of equal depth keep their
 * collection order.
 */
final class DepthComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		SceneNode obj1 = (SceneNode)o1;
		SceneNode obj2 = (SceneNode)o2;
		return(obj1.depth>obj2.depth?1:(obj1.depth==obj2.depth?0:-1));
	}	
}
