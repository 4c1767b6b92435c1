package com.peldalor.games.mode;

/**
 * 游戏状态
 */
public enum GameState {

	/**运行中*/
	Runing,
	/**游戏结束*/
	GameOver,
	/**暂停状态*/
	Pause,
	/**坠毁状态*/
	Crash;

}
