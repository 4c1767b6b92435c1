/*
 * Adds nothing to BufferedDrawable and passes its arguments on unchanged; LabelDrawable extends
 * it.
 */
package com.peldalor.games.racingengine.widget.text.mesh.drawable;

import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.render.mesh.TextEngine;
import com.peldalor.games.racingengine.render.mesh.TextLayout;

public class DefaultDrawable extends BufferedDrawable {
    public DefaultDrawable(TextEngine source, TextureRegion label, TextLayout geometry) {
        super(source, label, geometry);
    }
}
