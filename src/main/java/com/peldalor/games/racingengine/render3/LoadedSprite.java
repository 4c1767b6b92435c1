/*
 * Scene node that shows a texture region looked up by name from TextureManager, sized to the
 * region's original width and height; the no-argument constructor sets no model.
 */
package com.peldalor.games.racingengine.render3;

import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;

public class LoadedSprite extends SceneNode {

    public LoadedSprite() {
        super();
    }

    public LoadedSprite(String textureRegion) {
        super();
        TextureRegion region = TextureManager.getInstance().getRegion(textureRegion);
        setModel(region);
        setContentSize(region.originalWidth, region.originalHeight);
    }
    
}
