/*
 * Maps texture keys to Texture objects; TextureManager uses it to hold regions and groups.
 */
package com.peldalor.games.racingengine.texture;

import java.util.HashMap;

public final class TextureCache{
    /**
     * TextureManager reads this map directly for its key checks.
     */
    protected final HashMap textures = new HashMap();

    TextureCache(){
    }

    final Texture get(String key){
        return (Texture)textures.get(key);
    }

    final void put(Texture texture){
        if(null == texture){
            // Null is rejected because the key is read from the texture.
            throw new TextureException("can't put a null texture to the cache");
        }

        String key = texture.getKey();
        // A texture whose key is already present replaces the earlier entry.
        textures.put(key, texture);
    }
}
