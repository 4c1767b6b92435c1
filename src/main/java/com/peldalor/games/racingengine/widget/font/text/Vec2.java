/*
 * Mutable float pair; TextRenderer uses it as the running pen position.
 */
package com.peldalor.games.racingengine.widget.font.text;

public final class Vec2 {

   public float x;
   public float y;
}
