/*
 * Implements SoundListener with empty bodies, so pause and play requests are ignored.
 */
package com.peldalor.games.racingengine.sound;

/**
 * @brief 空声音监听器
 */
public final class NullSoundListener implements SoundListener{

    @Override
    public final void onPause(){
    }

    @Override
    public final void onPlay(Sound sound){
    }
}
