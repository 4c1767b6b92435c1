/*
 * Base for atlas parsers: a subclass's load reads an atlas description and records one AtlasFrame
 * per sub-image through obtain, and getRegions then turns each frame into a TextureRegion backed
 * by TextureManager. load resets first, returning every frame of the previous file to the pool, so
 * one parser instance can be reused file after file but only holds the frames of the last one.
 * Image names inside a description are resolved relative to the atlas file's folder.
 */
package com.peldalor.games.racingengine.texture.parser;

import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.texture.TextureException;
import com.peldalor.games.racingengine.texture.TextureFile;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;

import java.util.ArrayList;

public abstract class AtlasParser {
    protected Resource file;

    // fields for the rendering texture file
    protected Resource textureFile;

    /**
     * Pixel size of the atlas image, copied into every frame.
     */
    protected int width, height;

    // region data, child class must feed in this data list.
    private ArrayList frames = new ArrayList();

    /**
     * The region path is the image's folder plus the frame name, so image gfx/cars.png and frame
     * wheel give gfx/wheel; the path must contain a '/'. A region already known under that path is
     * reused, otherwise the texture is looked up by image path and added at the atlas size when
     * absent.
     */
    private static TextureRegion toRegion(AtlasFrame frame) {
        String parentFolder = frame.textureFile.getPath();
        parentFolder = parentFolder.substring(0, parentFolder.lastIndexOf("/"));
        String path = parentFolder + "/" + frame.name;

        TextureRegion region;
        if (TextureManager.getInstance().containsTexture(path)) {
            region = TextureManager.getInstance().getRegion(path);
        } else {
            TextureFile texture = TextureManager.getInstance()
                    .getFile(frame.textureFile.getPath());
            if (texture == null) {
                // create and manage a new texture
                texture = TextureManager.getInstance().addFile(frame.textureFile,
                        frame.atlasWidth, frame.atlasHeight);
            }

            if (texture == null) {
                throw new TextureException("AtlasParser: can't creat texture file "
                        + frame.textureFile);
            }

            if (frame.trimmed) {
                region = new TextureRegion(path, texture, frame.x, frame.y, frame.frameWidth,
                        frame.frameHeight, frame.rotated, frame.trimmed, frame.offsetX,
                        frame.offsetY, frame.originalWidth, frame.originalHeight);
            } else {
                region = new TextureRegion(path, texture, frame.x, frame.y, frame.frameWidth,
                        frame.frameHeight, frame.rotated);
            }
            region.setRotated(frame.rotated);
        }
        return region;
    }

    /**
     * Frames are kept in the order a subclass obtains them, which is the order getRegions returns
     * regions.
     */
    protected final AtlasFrame obtain() {
        AtlasFrame frame = AtlasFrame.obtain();
        synchronized (this.frames) {
            this.frames.add(frame);
        }
        return frame;
    }

    protected void load(Resource file) {
        reset();
        this.file = file;
    }

    /**
     * Atlas gfx/cars.json and name cars.png give gfx/cars.png, created with the atlas's resource
     * type.
     */
    protected final Resource resolveFile(String name) {
        // resolve the name relative to the folder of the atlas file
        String parentFolder = file.getPath();
        parentFolder = parentFolder.substring(0, parentFolder.lastIndexOf("/"));
        return ResourceFactory.create(parentFolder + "/" + name, file.getType());
    }

    /**
     * Cuts at the last dot: car.png gives car, a.b.png gives a.b, and a name without a dot is
     * returned unchanged.
     */
    public static String stripExtension(String name) {
        int i = name.lastIndexOf('.');
        if (i != -1) {
            name = name.substring(0, i);
        }
        return name;
    }

    public final ArrayList getRegions() {
        ArrayList result = new ArrayList();
        for (Object obj : frames) {
            result.add(toRegion((AtlasFrame)obj));
        }
        return result;
    }

    /**
     * Subclasses that keep their own parse state override this and call super.
     */
    protected void reset() {
        synchronized (this.frames) {
            int size = frames.size();
            for (int i = 0; i < size; i++) {
                AtlasFrame.recycle((AtlasFrame)frames.get(i));
            }
            frames.clear();
        }
    }
}
