/*
 * Session states; GameSession moves between STOP, LOADING_MODEL, PAUSE and PLAYING.
 */
package com.peldalor.games.session;

public enum GameState {
    LOADING_TEXTURE,
    LOADING_MODEL,
    PAUSE,
    STOP,
    PLAYING;
}
