package com.peldalor.games.racingengine.texture.parser;

import b.b.b_2;
import b.b.c;

import com.peldalor.games.racingengine.resource.Resource;

import java.util.Iterator;

/**
 * loader of atlas saved in JSON format.
 */
public final class JsonAtlasParser extends AtlasParser {
    private static JsonAtlasParser instance;

    public static JsonAtlasParser getInstance() {
        if (instance == null) {
            instance = new JsonAtlasParser();
        }
        return instance;
    }

    /**
     * Reads meta.size (w, h), meta.image, and a "frames" object keyed by frame name. Every frame
     * shares the atlas size and texture read first.
     */
    @Override
    protected final void load(Resource file) {
        super.load(file);

        String text = file.getText();

        try {
            c root = new c(text);

            // read information about texture file
            c meta = root.g("meta");
            c size = meta.g("size");

            width = size.e("w");
            height = size.e("h");
            textureFile = resolveFile(meta.h("image"));

            // load all frames
            c frames = root.g("frames");
            Iterator it = frames.a();
            while (it.hasNext()) {
                String key = (String)it.next();
                c frame = frames.g(key);
                AtlasFrame f = obtain();
                f.name = stripExtension(key);
                f.trimmed = frame.c("trimmed");
                f.rotated = frame.c("rotated");
                f.atlasWidth = width;
                f.atlasHeight = height;
                f.textureFile = textureFile;

                // read trim information if available
                if (f.trimmed) {
                    c trim = frame.g("sourceSize");
                    f.originalWidth = trim.e("w");
                    f.originalHeight = trim.e("h");
                    trim = frame.g("spriteSourceSize");
                    f.offsetX = trim.e("x");
                    f.offsetY = trim.e("y");
                }

                // read the frame's region
                c region = frame.g("frame");
                f.frameWidth = region.e("w");
                f.frameHeight = region.e("h");
                f.x = region.e("x");
                f.y = region.e("y");

            }
        } catch (b_2 exception) {
            exception.printStackTrace();
        }

    }
}
