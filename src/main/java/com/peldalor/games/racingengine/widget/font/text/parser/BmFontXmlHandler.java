/*
 * SAX handler that fills a FontData from an XML descriptor: size, face and style come from info,
 * the texture size from common, and each char element becomes a Glyph stored in the font's glyph
 * map.
 */
package com.peldalor.games.racingengine.widget.font.text.parser;

import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.Glyph;

import org.xml.sax.Attributes;

public final class BmFontXmlHandler extends BaseFontHandler {

   float scaleHeight;
   float scaleWidth;
   
   public BmFontXmlHandler(final FontData data) {
      super(data);
   }
   
   @Override
   public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
      if (localName.equals("info")) {
         this.font.size = Integer.parseInt(attributes.getValue("size"));
         this.font.family = attributes.getValue("face");
         this.font.style = attributes.getValue("style");
         
      } else if (localName.equals("pages")) {
         // pages are ignored
         
      } else if (localName.equals("common")) {
         // Used as divisors for texture coordinates, so common must precede every char element.
         this.scaleWidth = Integer.parseInt(attributes.getValue("scaleW"));
         this.scaleHeight = Integer.parseInt(attributes.getValue("scaleH"));
         
      } else if (localName.equals("char")) {
         final Glyph glyph = new Glyph();
         glyph.height = this.font.lineHeight;
         this.currentGlyph = glyph;
         
         glyph.offsetX = Integer.parseInt(attributes.getValue("xoffset"));
         // Negated because the renderer adds offsetY to the top edge and draws downward, so a
         // positive yoffset lowers the glyph.
         glyph.offsetY = -Integer.parseInt(attributes.getValue("yoffset"));
         // texture coordinates
         glyph.u0 = Integer.parseInt(attributes.getValue("x")) / this.scaleWidth;
         glyph.v0 = Integer.parseInt(attributes.getValue("y")) / this.scaleHeight;

         // texture width and height
         glyph.width = Integer.parseInt(attributes.getValue("width"));
         glyph.height = Integer.parseInt(attributes.getValue("height"));
         // Example: x=10, y=20, width=8, height=12 on a 256 by 256 texture give u0≈0.039,
         // v0≈0.078, u1≈0.070, v1=0.125.
         glyph.u1 = glyph.u0 + (glyph.width / this.scaleWidth);
         glyph.v1 = glyph.v0 + (glyph.height / this.scaleHeight);

         glyph.advanceX = Integer.parseInt(attributes.getValue("xadvance"));
         final String letter = attributes.getValue("letter");
         // The letter attribute spells out a few characters by name or entity; any other value
         // uses its first character.
         glyph.character = (char) (letter.equals("space") ?
            " ".charAt(0) : letter.equals("&quot;") ? "\"".charAt(0)
               : letter.equals("&amp;") ? "&".charAt(0) : letter.equals("&lt;")
                  ? "<".charAt(0) : letter.charAt(0));

         this.font.glyphs.put(glyph.character, glyph);
      }
   }
}
