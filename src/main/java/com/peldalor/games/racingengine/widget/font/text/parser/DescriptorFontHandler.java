/*
 * SAX handler that fills a FontData from a descriptor: description gives size, family and style,
 * metrics the line height, texture the texture size and file, each char a Glyph keyed by its id,
 * and each kerning an entry on the preceding glyph.
 */
package com.peldalor.games.racingengine.widget.font.text.parser;

import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.Glyph;
import com.peldalor.games.racingengine.widget.font.text.KerningPair;

import org.xml.sax.Attributes;

public final class DescriptorFontHandler extends BaseFontHandler {

   protected String textureFile;
   protected float textureHeight;
   protected float textureWidth;
   
   public DescriptorFontHandler(final FontData data) {
      super(data);
   }
   
   @Override
   public final void startElement(final String uri, final String tagName, final String qName, final Attributes attributes) {
      if (tagName.equals("description")) {
         // <description>
         this.font.size = Integer.parseInt(attributes.getValue("size"));
         this.font.family = attributes.getValue("family");
         this.font.style = attributes.getValue("style");
         
      } else if (tagName.equals("metrics")) {
         // <metrics>
         this.font.lineHeight = Integer.parseInt(attributes.getValue("height"));
         
      } else if (tagName.equals("texture")) {
         // <texture>
         this.textureWidth = Integer.parseInt(attributes.getValue("width"));
         // These sizes divide the rect values into texture coordinates, so texture must appear
         // before any char element.
         this.textureHeight = Integer.parseInt(attributes.getValue("height"));
         this.textureFile = attributes.getValue("file");
         
      } else if (tagName.equals("char")) {
         // <char>
         final Glyph glyph = new Glyph();
         glyph.height = this.font.lineHeight;
         this.currentGlyph = glyph;
         
         // offset
         String offset[] = attributes.getValue("offset").split(" ");
         // The offset attribute is two space-separated integers, x then y, used without sign
         // change.
         glyph.offsetX = Integer.parseInt(offset[0]);
         glyph.offsetY = Integer.parseInt(offset[1]);

         // rect
         String rect[] = attributes.getValue("rect").split(" ");
         // texture coordinates
         glyph.u0 = Integer.parseInt(rect[0]) / this.textureWidth;
         glyph.v0 = Integer.parseInt(rect[1]) / this.textureHeight;

         // texture width and height
         glyph.width = Integer.parseInt(rect[2]);
         glyph.height = Integer.parseInt(rect[3]);
         // For rect "32 0 16 24" on a 128 by 128 texture: u0=0.25, v0=0, u1=0.375, v1=0.1875.
         glyph.u1 = glyph.u0 + (glyph.width / this.textureWidth);
         glyph.v1 = glyph.v0 + (glyph.height / this.textureHeight);
         
         // advance
         glyph.advanceX = Integer.parseInt(attributes.getValue("advance"));
         // Only the first character of id is used as the glyph's character.
         glyph.character = attributes.getValue("id").charAt(0);
         this.font.glyphs.put(glyph.character, glyph);
         
      } else if (tagName.equals("kerning")) {
         // <kerning>
         KerningPair kerning = new KerningPair();
         kerning.advance = Float.parseFloat(attributes.getValue("advance"));
         kerning.character = attributes.getValue("id").charAt(0);
         // Kerning attaches to the glyph from the latest char element, so each kerning element
         // must follow a char.
         this.currentGlyph.addKerning(kerning);
      }
   }
}
