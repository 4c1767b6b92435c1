/*
 * A pool whose createItem builds a RankItem, so any item acquired from it can be cast to RankItem.
 */
package com.peldalor.games.popup.rank;

import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.pool.ObjectPool;

final class RankItemFactory extends ObjectPool {
	@Override
	public final SceneNode createItem() {
		return new RankItem();
	}
}
