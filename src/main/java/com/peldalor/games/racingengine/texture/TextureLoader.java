/*
 * Turns an asset location into TextureRegion objects. A plain image becomes one region covering
 * the whole file. A plist or json atlas is handed to the parser chosen by ParserSelector. The
 * TextureFile behind a single-image region is taken from, or added to, the engine's
 * TextureManager.
 */
package com.peldalor.games.racingengine.texture;

import android.graphics.BitmapFactory;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.resource.ResourceType;
import com.peldalor.games.racingengine.texture.parser.AtlasParser;
import com.peldalor.games.racingengine.texture.parser.ParserSelector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class TextureLoader{
    /**
     * One list is shared by every loadTextures call and cleared at the start of each, so callers
     * must use the result before the next call.
     */
    private static ArrayList tempList = new ArrayList();

    public static BitmapFactory.Options readBounds(Resource file){
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in; no bitmap is allocated.
        bounds.inJustDecodeBounds = true;

        // The stream is closed by try-with-resources; an IOException is ignored and the options
        // are returned as decoding left them.
        try (InputStream in = file.openStream()) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
        }

        return bounds;
    }

    public static ArrayList loadTextures(String location){
        Resource file = ResourceFactory.create(location, ResourceType.Asset);

        tempList.clear();

        String ext = file.getExtension();

        // Any extension other than plist or json is treated as a single image.
        if(!ext.equals("plist") && !ext.equals("json")){
            TextureRegion region = loadTextureRegion(file);

            tempList.add(region);
        }else{
            AtlasParser parser = ParserSelector.selectParser(file);
            tempList.addAll(parser.getRegions());
        }

        return tempList;
    }

    public static TextureRegion loadTextureRegion(Resource file){
        BitmapFactory.Options bounds = readBounds(file);

        String path = file.getPath();
        // The region key is the file name without directory or extension. For example,
        // "cars/red.png" gives "red". A path without a dot is kept whole.
        int dot = path.lastIndexOf(".");
        int nameStart = path.lastIndexOf("/") + 1;

        if(-1 != dot){
            path = path.substring(nameStart, dot);
        }

        // An existing file entry is reused, because addFile throws on a duplicate location.
        TextureFile textureFile = EngineContext.textureManager.getFile(file.getLocation());

        if(null == textureFile){
            textureFile = EngineContext.textureManager.addFile(file);
        }

        // The region spans the whole decoded image at offset 0,0.
        return new TextureRegion(path, textureFile, bounds.outWidth, bounds.outHeight);
    }
}
