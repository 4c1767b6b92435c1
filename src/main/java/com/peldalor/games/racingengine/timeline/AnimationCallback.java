package com.peldalor.games.racingengine.timeline;

public interface AnimationCallback{
    /**
     * Receives the object being animated on each update.
     */
    void onAnimationUpdate(Animatable animatable);
    void onAnimationEnd();
}
