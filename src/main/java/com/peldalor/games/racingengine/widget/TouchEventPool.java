/*
 * Supplies the ObjectPool behind TouchEvent.obtain and recycle; create builds a new, empty
 * TouchEvent for it.
 */
package com.peldalor.games.racingengine.widget;

import com.peldalor.games.racingengine.util.ObjectPool;

/**
 * TouchEvent的对象池（可回收）。
 */
final class TouchEventPool extends ObjectPool {

	/**
	 * 默认构造函数。
	 */
	TouchEventPool() {
	}

	@Override
	public final Object create() {
		return new TouchEvent();
	}
}
