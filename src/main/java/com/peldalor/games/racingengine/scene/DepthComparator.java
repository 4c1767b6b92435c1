/*
 * Orders scene nodes by ascending depth, so a depth-0 root sorts before its depth-1 children.
 */
package com.peldalor.games.racingengine.scene;

import java.util.Comparator;

final class DepthComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		SceneNode a = (SceneNode)o1;
		SceneNode b = (SceneNode)o2;
		return(a.depth>b.depth?1:(a.depth==b.depth?0:-1));
	}	
}
