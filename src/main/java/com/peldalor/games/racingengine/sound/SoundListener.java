/*
 * Declares the two callbacks a sound backend answers: pausing playback and playing one Sound.
 */
package com.peldalor.games.racingengine.sound;

public interface SoundListener{
    void onPause();
    void onPlay(Sound sound);
}
