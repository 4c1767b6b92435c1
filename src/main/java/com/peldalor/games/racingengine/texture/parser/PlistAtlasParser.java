/*
 * Reads a plist atlas into frames: image name and size come from its metadata dictionary or,
 * without one, from a png or jpg beside the plist with the same base name. Every frame is stored
 * as trimmed, with its centre-based plist offset converted to a top-left offset.
 */
package com.peldalor.games.racingengine.texture.parser;

import android.graphics.BitmapFactory;

import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.texture.TextureLoader;
import com.peldalor.games.racingengine.util.PlistReader;

import java.util.HashMap;
import java.util.Iterator;

/**
 * loader of atlas saved in plist format.
 */
public final class PlistAtlasParser extends AtlasParser {
    private static PlistAtlasParser instance;

    public static PlistAtlasParser getInstance() {
        if (instance == null) {
            instance = new PlistAtlasParser();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void load(Resource file) {
        super.load(file);

        HashMap map = PlistReader.parse(file.openStream());

        HashMap metadata = (HashMap)map.get("metadata");
        if (metadata != null) {
            // size looks like {512,256}: the text between the first character and the comma is the
            // width and between the comma and the last character the height, giving 512 and 256.
            String str = PlistReader.getString(metadata, "size");
            int i = str.indexOf(",");
            this.width = Integer.parseInt(str.substring(1, i));
            this.height = Integer.parseInt(str.substring(i + 1, str.length() - 1));
            this.textureFile = resolveFile(PlistReader.getString(metadata, "textureFileName"));
        } else {
            // no metadata: look for an image named like the plist and read its size

            String filename = file.getPath();
            // gfx/cars.plist gives cars, so gfx/cars.png is tried first, then gfx/cars.jpg.
            filename = filename.substring(filename.lastIndexOf("/") + 1,
                    filename.lastIndexOf("."));
            Resource image = resolveFile(filename + ".png");

            // check existence
            if (!image.exists()) {
                image = resolveFile(filename + ".jpg");
                if (!image.exists()) {
                    throw new Error("can not find image file for the plist: " + this.file);
                }
            }
            // get image size
            BitmapFactory.Options options = TextureLoader.readBounds(image);
            width = options.outWidth;
            height = options.outHeight;
            textureFile = image;
        }

        HashMap frames = (HashMap)map.get("frames");
        Iterator i = frames.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            HashMap frame = (HashMap)frames.get(key);
            AtlasFrame f = obtain();
            f.name = stripExtension(key);
            f.atlasWidth = width;
            f.atlasHeight = height;
            f.textureFile = textureFile;

            f.x = PlistReader.getInt(frame, "x");
            f.y = PlistReader.getInt(frame, "y");
            f.frameWidth = PlistReader.getInt(frame, "width");
            f.frameHeight = PlistReader.getInt(frame, "height");

            f.offsetX = PlistReader.getInt(frame, "offsetX");
            f.offsetY = PlistReader.getInt(frame, "offsetY");
            f.originalWidth = PlistReader.getInt(frame, "originalWidth");
            f.originalHeight = PlistReader.getInt(frame, "originalHeight");

            // The plist offset runs from the original's centre to the frame's centre with y
            // pointing up; these lines turn it into the frame's top-left position inside the
            // original. Original width 100, width 60 and offsetX 5 give 50+5-30 = 25; original
            // height 80, height 40 and offsetY 4 give 40-4-20 = 16.
            f.offsetX = (int)(f.originalWidth / 2f + f.offsetX - f.frameWidth / 2f);
            f.offsetY = (int)(f.originalHeight / 2f - f.offsetY - f.frameHeight / 2f);

            // rotated keeps the false set by AtlasFrame.obtain.
            f.trimmed = true;
        }
    }
}
