package com.peldalor.games.racingengine.widget.font.text;

import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.util.GlyphMap;
import com.peldalor.games.racingengine.widget.font.text.parser.FontParser;

public final class FontData {

   public String family;
   public String style;
   public int size;
   public int lineHeight;
   public String name;
   public TextureRegion texture;
   public GlyphMap glyphs = new GlyphMap();
   
   /**
    * Creates a font by parsing a descriptor in the given format.
    * A SAX XML reader does the actual parsing of the file.
    * @param format the format of the descriptor
    * @param resource the file with the font description
    */
   public FontData(FontFormat format, final Resource resource) {
      // The handler chosen by format fills the fields. Parse errors are logged, not thrown, so the
      // font may be only partly filled.
      FontParser.parse(format, this, resource);
   }

   /**
    * Single-row bitmap font. The region's original size sets the row size, and its texture file's
    * size scales the texture coordinates.
    */
   public FontData(final TextureRegion tex, final String glyphs, final int valuesPerRow, final int spacing) {
	   this(tex, glyphs, valuesPerRow, spacing, (byte) 0);
   }
   
   private FontData(final TextureRegion tex, final String glyphs, final int valuesPerRow, final int spacing, final byte a) {
      this(tex, glyphs, tex.originalWidth, tex.originalHeight, tex.getTextureFile().getWrappedWidth(), tex.getTextureFile().getWrappedHeight(), valuesPerRow, spacing);
   }
   
   /**
    * Creates a bitmap font whose glyphs lie in a single row.
    * @param tex the texture containing the font glyphs.
    * @param glyphs the glyphs included in this font.
    * @param width the width of the glyph row in pixels.
    * @param height the height of the glyph row in pixels.
    * @param origWidth the width of the texture file, used for the texture coordinates.
    * @param origHeight the height of the texture file, used for the texture coordinates.
    * @param gridWidth how many glyphs the row has.
    * @param spacing extra advance added to each glyph.
    */
   private FontData(final TextureRegion tex, final String glyphs, final float width, final float height, final float origWidth, final float origHeight,
		   			final int gridWidth, final int spacing) {
	   
      texture = tex;
      texture.bind();
      
      // Each glyph gets an equal cell, and the int cast drops remainders: a 256-pixel row with 16
      // glyphs gives 16-pixel cells.
      int glyphWidth = (int) (width / gridWidth);
      int glyphHeight = (int) (height / 1.0F);
      
      for (int i = 0, len = glyphs.length(); i < len; ++i) {
         final Glyph g = new Glyph();

         // offset
         g.offsetX = 0;
         // offsetY equals the full height and the renderer draws downward from it, so each quad
         // spans from the pen line up one glyph height.
         g.offsetY = glyphHeight;

         // texture coordinates, from the region's own place in the texture file
         g.u0 = tex.u0 + (i * glyphWidth) / origWidth;
         g.v0 = tex.v0 + (0 * glyphHeight) / origHeight;

         // texture width and height
         g.width = glyphWidth;
         g.height = glyphHeight;
         g.u1 = g.u0 + (g.width / origWidth);
         g.v1 = g.v0 + (g.height / origHeight);

         // advance
         g.advanceX = glyphWidth + spacing;

         // A repeated character replaces the earlier map entry, but it still used up its own cell.
         g.character = glyphs.charAt(i);
         this.glyphs.put(g.character, g);
      }
   }
}
