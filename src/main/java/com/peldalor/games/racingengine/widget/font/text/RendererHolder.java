/*
 * Gives each thread its own TextRenderer, created on first get.
 */
package com.peldalor.games.racingengine.widget.font.text;

final class RendererHolder extends ThreadLocal {

   @Override
   protected final Object initialValue() {
      return new TextRenderer((byte) 0);
   }
}
