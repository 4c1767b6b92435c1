/*
 * Common base for the SAX font handlers: holds the FontData being filled and the glyph from the
 * latest char element.
 */
package com.peldalor.games.racingengine.widget.font.text.parser;

import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.Glyph;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseFontHandler extends DefaultHandler {

   protected Glyph currentGlyph;
   protected FontData font;
   
   public BaseFontHandler(final FontData data) {
      this.font = data;
   }
}
