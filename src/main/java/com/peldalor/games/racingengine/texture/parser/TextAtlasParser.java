/*
 * Reads a line-based atlas: a file line names the image and its size, a trim_edges line switches
 * between two texture line layouts, and each texture line yields one frame that copies the image
 * and size current at that point. Tokens are split on single spaces, blank lines are skipped and
 * unknown leading words are ignored. A missing or non-numeric token throws out of load, while read
 * errors are only printed.
 */
package com.peldalor.games.racingengine.texture.parser;

import com.peldalor.games.racingengine.resource.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public final class TextAtlasParser extends AtlasParser {
    private static TextAtlasParser instance;

    public static TextAtlasParser getInstance() {
        if (instance == null) {
            instance = new TextAtlasParser();
        }
        return instance;
    }

    /**
     * Lasts across lines until the next trim_edges line or reset, so it must come before the
     * texture lines it governs.
     */
    private boolean trimEdges = false;

    @Override
    protected final void load(Resource file) {
        super.load(file);

        InputStream stream;

        String line;
        try {
            stream = file.openStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 8192);
            try {
                while ((line = reader.readLine()) != null) {
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    if (tokens.countTokens() == 0) {
                        continue;
                    }

                    String mark = tokens.nextToken();
                    if (mark.equals("file")) {
                        // file <image> width=<w> height=<h>
                        textureFile = resolveFile(tokens.nextToken());
                        // Only the part after the last = is parsed, so width=512 and plain 512
                        // both give 512.
                        String[] width = tokens.nextToken().split("=");
                        this.width = Integer.parseInt(width[width.length - 1]);

                        String[] height = tokens.nextToken().split("=");
                        this.height = Integer.parseInt(height[height.length - 1]);
                    } else if (mark.equals("texture")) {
                        AtlasFrame frame = obtain();
                        frame.textureFile = textureFile;
                        frame.atlasWidth = width;
                        frame.atlasHeight = height;
                        // Trimmed layout: name, original width and height, offset x and y, frame
                        // width and height, then x and y in the atlas.
                        if (trimEdges) {
                            frame.name = tokens.nextToken();
                            frame.originalWidth = Integer.parseInt(tokens.nextToken());
                            frame.originalHeight = Integer.parseInt(tokens.nextToken());

                            frame.offsetX = Integer.parseInt(tokens.nextToken());
                            frame.offsetY = Integer.parseInt(tokens.nextToken());

                            frame.frameWidth = Integer.parseInt(tokens.nextToken());
                            frame.frameHeight = Integer.parseInt(tokens.nextToken());

                            frame.x = Integer.parseInt(tokens.nextToken());
                            frame.y = Integer.parseInt(tokens.nextToken());

                            frame.trimmed = true;

                            frame.rotated = false;

                        } else {
                            // Untrimmed layout: name, frame width and height, then x and y.
                            frame.name = tokens.nextToken();

                            frame.frameWidth = Integer.parseInt(tokens.nextToken());
                            frame.frameHeight = Integer.parseInt(tokens.nextToken());

                            frame.x = Integer.parseInt(tokens.nextToken());
                            frame.y = Integer.parseInt(tokens.nextToken());

                            frame.trimmed = false;

                            frame.rotated = false;

                        }

                    } else if (mark.equals("trim_edges")) {
                        // Only the exact word True turns trimming on; true or False turn it off.
                        trimEdges = tokens.nextToken().equals("True");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after a read error too, since that error is caught inside.
            reader.close();
            stream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected final void reset() {
        super.reset();
        trimEdges = false;
    }
}
