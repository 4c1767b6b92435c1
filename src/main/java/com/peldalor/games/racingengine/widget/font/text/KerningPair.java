/*
 * Pairs a character code with an advance, read from kerning elements.
 */
package com.peldalor.games.racingengine.widget.font.text;

public final class KerningPair {

   public int character;
   public float advance;
}
