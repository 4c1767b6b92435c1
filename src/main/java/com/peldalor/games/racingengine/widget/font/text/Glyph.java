/*
 * Holds the metrics and texture coordinates of one bitmap font character, plus a lazily created
 * GlyphMap of kerning pairs keyed by character.
 */
package com.peldalor.games.racingengine.widget.font.text;

import com.peldalor.games.racingengine.util.GlyphMap;

/**
 * One character of a bitmap font: its pen offset and size in pixels, its texture corners (u0,v0)
 * to (u1,v1), and its pen advance. Kerning pairs are kept by the following character.
 */
public final class Glyph {

   public char character;
   public float offsetX, offsetY;
   public float u0, v0, u1, v1;
   public float width, height;
   public float advanceX, advanceY;
   public GlyphMap kernings;

   public final void addKerning(final KerningPair kerning) {
      // The map is created on the first kerning, so a glyph without kernings keeps kernings null
      // and readers must check it; a repeated character replaces the earlier pair.
      if (this.kernings == null) {
         this.kernings = new GlyphMap();
      }
      this.kernings.put(kerning.character, kerning);
   }
}
