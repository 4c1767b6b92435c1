/*
 * Picks the parser singleton for an atlas file by its exact, case-sensitive extension (alt, plist
 * or json), loads the file into it and returns it; any other extension throws TextureException.
 */
package com.peldalor.games.racingengine.texture.parser;

import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.texture.TextureException;

public final class ParserSelector {
    public static AtlasParser selectParser(Resource file) {
        AtlasParser parser = null;
        if (file.getExtension().equals("alt")) {
            // The singleton itself is returned, so a later call for the same format replaces these
            // frames.
            TextAtlasParser.getInstance().load(file);
            parser = TextAtlasParser.getInstance();
        } else if (file.getExtension().equals("plist")) {
            PlistAtlasParser.getInstance().load(file);
            parser = PlistAtlasParser.getInstance();
        } else if (file.getExtension().equals("json")) {
            JsonAtlasParser.getInstance().load(file);
            parser = JsonAtlasParser.getInstance();
        } else {
            throw new TextureException("can't find a parser for file: " + file);
        }
        return parser;
    }


}
