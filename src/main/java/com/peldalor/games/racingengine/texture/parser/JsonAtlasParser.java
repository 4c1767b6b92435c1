/*
 * Reads a JSON atlas whose meta object gives the image name and size and whose frames object maps
 * each sprite file name to its rectangle, rotation and trim data. A JSONException is only printed,
 * so frames read before the bad entry stay in the parser.
 */
package com.peldalor.games.racingengine.texture.parser;

import com.peldalor.games.racingengine.resource.Resource;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * loader of atlas saved in JSON format.
 */
public final class JsonAtlasParser extends AtlasParser {
    private static JsonAtlasParser instance;

    /**
     * Lazily creates one shared instance, so every caller sees the frames of the most recent load.
     */
    public static JsonAtlasParser getInstance() {
        if (instance == null) {
            instance = new JsonAtlasParser();
        }
        return instance;
    }

    @Override
    protected final void load(Resource file) {
        super.load(file);

        String text = file.getText();

        try {
            JSONObject root = new JSONObject(text);

            // read information about texture file
            JSONObject meta = root.getJSONObject("meta");
            JSONObject size = meta.getJSONObject("size");

            // A missing key throws JSONException and ends the load.
            width = size.getInt("w");
            height = size.getInt("h");
            textureFile = resolveFile(meta.getString("image"));

            // load all frames
            JSONObject frames = root.getJSONObject("frames");
            Iterator it = frames.keys();
            while (it.hasNext()) {
                String key = (String)it.next();
                JSONObject frame = frames.getJSONObject(key);
                AtlasFrame f = obtain();
                // Key wheel.png becomes frame name wheel.
                f.name = stripExtension(key);
                f.trimmed = frame.getBoolean("trimmed");
                f.rotated = frame.getBoolean("rotated");
                f.atlasWidth = width;
                f.atlasHeight = height;
                f.textureFile = textureFile;

                // read trim information if available
                if (f.trimmed) {
                    JSONObject trim = frame.getJSONObject("sourceSize");
                    f.originalWidth = trim.getInt("w");
                    f.originalHeight = trim.getInt("h");
                    trim = frame.getJSONObject("spriteSourceSize");
                    f.offsetX = trim.getInt("x");
                    f.offsetY = trim.getInt("y");
                }

                // read the frame's region
                JSONObject region = frame.getJSONObject("frame");
                f.frameWidth = region.getInt("w");
                f.frameHeight = region.getInt("h");
                f.x = region.getInt("x");
                f.y = region.getInt("y");

            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }
}
