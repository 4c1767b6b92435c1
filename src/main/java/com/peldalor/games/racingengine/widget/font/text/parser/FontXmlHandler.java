/*
 * SAX handler that fills a FontData from an XML file whose Font element gives size, family, line
 * height and style, and whose Char elements each become a Glyph keyed by the first character of
 * code.
 */
package com.peldalor.games.racingengine.widget.font.text.parser;

import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.Glyph;

import org.xml.sax.Attributes;

public final class FontXmlHandler extends BaseFontHandler {

   public FontXmlHandler(final FontData data) {
      super(data);
   }
   
   @Override
   public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
      if (localName.equals("Font")) {
         this.font.size = Integer.parseInt(attributes.getValue("size"));
         this.font.family = attributes.getValue("family");
         this.font.lineHeight = Integer.parseInt(attributes.getValue("height"));
         this.font.style = attributes.getValue("style");
         
      } else if (localName.equals("Char")) {
         final Glyph glyph = new Glyph();
         glyph.height = this.font.lineHeight;
         this.currentGlyph = glyph;
         
         // The width attribute is the advance, not the glyph width, which comes from rect.
         glyph.advanceX = Integer.parseInt(attributes.getValue("width"));
         String offset[] = attributes.getValue("offset").split(" ");
         
         glyph.offsetX = Integer.parseInt(offset[0]);
         // Offsets are kept as in the file, unlike the negated yoffset in BmFontXmlHandler.
         glyph.offsetY = Integer.parseInt(offset[1]);
         String rect[] = attributes.getValue("rect").split(" ");
         // texture coordinates
         glyph.u0 = Integer.parseInt(rect[0]) / this.font.texture.originalWidth;
         // Pixel positions are divided by the size of font.texture, so that field has to be set
         // before any Char element is read.
         glyph.v0 = Integer.parseInt(rect[1]) / this.font.texture.originalHeight;

         // texture width and height
         glyph.width = Integer.parseInt(rect[2]);
         glyph.height = Integer.parseInt(rect[3]);
         glyph.u1 = glyph.u0 + (glyph.width / this.font.texture.originalWidth);
         glyph.v1 = glyph.v0 + (glyph.height / this.font.texture.originalHeight);

         glyph.character = attributes.getValue("code").charAt(0);
         this.font.glyphs.put(glyph.character, glyph);
      }
   }
}
