/*
 * Stores TextureFile objects by resource location, so each image file is registered once. The add
 * methods reject null and duplicate locations with TextureException, and each returns the stored
 * instance. TextureLoader checks get first so it does not hit the duplicate error.
 */
package com.peldalor.games.racingengine.texture;

import com.peldalor.games.racingengine.resource.Resource;

import java.util.HashMap;

/**
 * @brief 贴图文件缓存
 *
 */
public final class TextureFileCache{
    /**
     * Keys are Resource.getLocation values, which equal TextureFile.getPath.
     */
    protected final HashMap files = new HashMap();

    TextureFileCache(){
    }

    final TextureFile add(Resource file){
        // A null resource also lands here, with "null" in the message.
        if(null == file || files.containsKey(file.getLocation())){
            throw new TextureException("duplicated texture file uri: " + file);
        }

        // This constructor decodes the image bounds to size the file.
        TextureFile textureFile = new TextureFile(file);

        files.put(textureFile.getPath(), textureFile);
        // Returns the object just stored under that location.
        return (TextureFile)files.get(file.getLocation());
    }

    /**
     * Same as above, but the wrapped size comes from the arguments instead of the image.
     */
    final TextureFile add(Resource file, int width, int height){
        if(null == file || files.containsKey(file.getLocation())){
            throw new TextureException("duplicated texture file uri: " + file);
        }

        TextureFile textureFile = new TextureFile(file, width, height);

        files.put(textureFile.getPath(), textureFile);
        return (TextureFile)files.get(file.getLocation());
    }

    /**
     * Registers an already built file, such as an AssetTextureFile.
     */
    final TextureFile add(TextureFile textureFile){
        if(null == textureFile){
            throw new TextureException("can't put a null textureFile to the cache");
        }

        // A file whose resource is null is rejected as well as a duplicate path.
        if(null == textureFile.getFile() || files.containsKey(textureFile.getPath())){
            throw new TextureException("duplicated texture file: " + textureFile.getFile());
        }

        files.put(textureFile.getPath(), textureFile);
        return (TextureFile)files.get(textureFile.getPath());
    }

    /**
     * Returns null when no file was added for the path.
     */
    final TextureFile get(String path){
        return (TextureFile)files.get(path);
    }
}
