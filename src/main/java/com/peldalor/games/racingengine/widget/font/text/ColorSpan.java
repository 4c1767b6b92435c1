/*
 * Holds one color change parsed from a hex tag and the plain-text index where it begins.
 */
package com.peldalor.games.racingengine.widget.font.text;

import com.peldalor.games.racingengine.render.Color;

final class ColorSpan {

   final ColorMarkup owner;
   int start;
   Color color;
   
   ColorSpan(final ColorMarkup parent, final int start, final String hexString) {
      this.owner = parent;
      this.start = start;
      this.color = new Color();
      this.color.set(hexString);
   }
}
