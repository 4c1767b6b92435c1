/*
 * Strips #hex# color tags from a string, recording per tag a span with the color and its start
 * index in the stripped text; parse fills both, then getPlainText and getSpans read them.
 */
package com.peldalor.games.racingengine.widget.font.text;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ColorMarkup {

   /**
    * Each alternative has its own group, so exactly one of groups 1 to 4 is non-null per match.
    */
   private static final Pattern colorTagPattern = Pattern.compile("#([0-9a-fA-F]{8})#|"
      + "#([0-9a-fA-F]{6})#|#([0-9a-fA-F]{4})#|#([0-9a-fA-F]{3})#");
   private String plainText;
   private ArrayList spans = new ArrayList();
   private boolean hasColors = false;
   
   public ColorMarkup() {
   }
   
   public final String getPlainText() {
      return this.plainText;
   }
   
   final void parse(final String markupString) {
      this.spans.clear();
      
      // On null the spans are emptied and the previous plain text is kept.
      if (markupString == null) return;
      
      final Matcher matcher = colorTagPattern.matcher(markupString);
      if (matcher.find()) {
         this.hasColors = true;
         
         int lastEnd = 0;
         final StringBuilder builder = new StringBuilder(Math.max(0, markupString.length() - 7));
         do {
            String hexString = null;
            for (int groupCount = 1; groupCount <= 4 && hexString == null; ++groupCount) {
               hexString = matcher.group(groupCount);
            }
            
            builder.append(markupString.subSequence(lastEnd, matcher.start()));
            // The start is the builder length: "ab#ff0000#cd" yields plain text "abcd" with one
            // span at 2.
            final ColorSpan span = new ColorSpan(this, builder.length(), hexString);
            lastEnd = matcher.end();
            
            this.spans.add(span);
         } while (matcher.find());
         
         builder.append(markupString.subSequence(lastEnd, markupString.length()));
         
         this.plainText = builder.toString();
      } else {
         this.hasColors = false;
         this.plainText = markupString;
      }
   }

   public final ArrayList getSpans() {
      return this.spans;
   }
}
