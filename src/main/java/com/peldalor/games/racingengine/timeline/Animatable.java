/*
 * Empty interface passed to AnimationCallback.onAnimationUpdate to identify the animated object.
 */
package com.peldalor.games.racingengine.timeline;

public interface Animatable{
}
