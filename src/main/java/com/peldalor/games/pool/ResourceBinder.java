/*
 * Assigns TextureManager regions, looked up by path, to sprites and to image buttons.
 */
package com.peldalor.games.pool;

import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.widget.ImageButton;

public final class ResourceBinder {
    public static void bindSprite(LoadedSprite sprite, String path) {
        sprite.setModel(TextureManager.getInstance().getRegion(path));
    }

    /**
     * Both regions are fetched before either is assigned: onPath's region goes to scene child 1
     * and offPath's to child 2, and child 0 is left as it was.
     */
    public static void bindPair(ImageButton button, String offPath, String onPath) {
        TextureRegion off = TextureManager.getInstance().getRegion(offPath);
        TextureRegion on = TextureManager.getInstance().getRegion(onPath);
        // Child 1 takes the second texture, child 2 the first
        button.getSceneChild(1).setModel(on);
        button.getSceneChild(2).setModel(off);
    }
}
