/*
 * A TextureFile for an asset location with a fixed 512 by 512 wrapped size, created through
 * TextureUtil.allocate.
 */
package com.peldalor.games.racingengine.texture;

import com.peldalor.games.racingengine.resource.ResourceFactory;

public final class AssetTextureFile extends TextureFile{

    public AssetTextureFile(String url){
        // The fixed size skips the bounds decode done by the other TextureFile constructor.
        super(ResourceFactory.create(url), 512, 512);
    }

    @Override
    public final void load(){
        glBindId = TextureUtil.allocate(this);
    }
}
