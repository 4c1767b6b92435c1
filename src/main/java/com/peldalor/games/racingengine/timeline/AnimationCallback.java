package com.peldalor.games.racingengine.timeline;

public interface AnimationCallback{
    /**
     * Called when the show has ended, with the object that was shown.
     */
    void onAnimationUpdate(Animatable animatable);
    void onAnimationEnd();
}
