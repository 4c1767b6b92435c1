/*
 * Drawable for one line of text in a fixed style. setText lays the string out into the shared
 * geometry, hands the result to drawBatch, and marks the drawable dirty so its next draw rebuilds
 * the mesh.
 */
package com.peldalor.games.racingengine.widget.text.mesh.drawable;

import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.render.mesh.TextEngine;
import com.peldalor.games.racingengine.render.mesh.TextLayout;
import com.peldalor.games.racingengine.render.mesh.TextStyle;

public final class LabelDrawable extends DefaultDrawable {
    private String text = "";
    private TextStyle textStyle;

    public LabelDrawable(TextEngine source, TextureRegion fontTexture, TextStyle textStyle, TextLayout layout) {
        super(source, fontTexture, layout);
        this.textStyle = textStyle;
    }

    public final void setText(String text) {
        this.text = text;
        // layoutText must fill the geometry before drawBatch reads it.
        this.source.layoutText(this.textStyle, text, this.geometry);
        this.source.drawBatch(this, this.geometry);
        this.dirty = true;
    }
}
