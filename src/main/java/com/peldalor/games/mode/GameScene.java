/*
 * Lifecycle and control contract for a race scene, implemented by RaceScreen: setup, start,
 * per-tick update, pause, resume and input events.
 */
package com.peldalor.games.mode;

import com.peldalor.games.racingengine.event.Event;

/**
 * 游戏场景类
 */
public interface GameScene {

	/** 启动 */
	void initScene();

	/** 准备 */
	void onPrepare();

	/**
	 * 处理事件
	 */
	void handleEvent(Event event);

	void startRace();

	void update();

	void onFocusLost();

	void onBackRequested();

	void resumeGame();

	void pauseGame();

	float getSpeed();

	int getLevelId();

}
