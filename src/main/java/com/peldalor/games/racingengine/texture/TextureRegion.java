/*
 * Describes a rectangle of a TextureFile, such as an atlas sprite, and maps sprite pixel positions
 * to UV coordinates. offsetX and offsetY place the stored pixels in the file. regionX and regionY
 * place the trimmed area inside the untrimmed sprite. rotated swaps the axes when the sprite is
 * stored turned in the atlas. bind and release only queue requests with the TextureManager, which
 * loads the shared file on its first reference.
 */
package com.peldalor.games.racingengine.texture;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.shading.TexCoord;

/**
 * @brief 贴图区域
 */
public final class TextureRegion implements Texture{
    /**
     * Shared with every other region cut from the same image.
     */
    protected final TextureFile textureFile;

    /**
     * Corner UVs, defaulting to the whole texture and overwritten by the constructor.
     */
    public float u0 = 0;
    public float v0 = 0;
    public float u1 = 1;
    public float v1 = 1;

    protected boolean rotated = false;
    protected boolean trimmed = false;

    /**原图宽度*/
    public final int originalWidth;

    /**原图高度*/
    public final int originalHeight;

    /**裁剪区域宽度*/
    public final int trimmedWidth;

    /**裁剪区域高度*/
    public final int trimmedHeight;

    /**
     * Pixel position of the stored rectangle inside the file.
     */
    public final int offsetX;

    public final int offsetY;

    /**X的偏移*/
    public final float regionX;

    /**Y的偏移*/
    public final float regionY;

    /**
     * Name under which TextureManager caches this region.
     */
    private String key;

    /**
     * Whole-image region: no offset, not rotated, with original size equal to width and height.
     */
    public TextureRegion(final String key, TextureFile file, final int width, final int height){
        this(key, file, 0, 0, width, height, false);
    }

    /**
     * Untrimmed region: the original size is the stored size and the trim offset is 0,0.
     */
    public TextureRegion(final String key, TextureFile file, final int offsetX, final int offsetY,
                         final int width, final int height, final boolean rotated){
        this(key, file, offsetX, offsetY, width, height, rotated, false, 0, 0, width, height);
    }

    public TextureRegion(final String key, TextureFile file, final int offsetX, final int offsetY, final int width, final int height,
                         final boolean rotated, final boolean trimmed, final int regionX, final int regionY, final int originalWidth,
                         final int originalHeight){
        this.key = key;

        if(null == file){
            throw new TextureException("no file for " + key);
        }

        this.textureFile = file;

        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;

        this.trimmedWidth = width;
        this.trimmedHeight = height;

        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.regionX = regionX;
        this.regionY = regionY;

        this.trimmed = trimmed;
        this.rotated = rotated;

        // Corners use the wrapped size, and width always runs along u. For example, offsetX 64,
        // width 128 and a wrapped width of 512 give u0 0.125 and u1 0.375.
        u0 = (float)this.offsetX / file.getWrappedWidth();
        v0 = (float)this.offsetY / file.getWrappedHeight();
        u1 = (float)(this.offsetX + width) / file.getWrappedWidth();
        v1 = (float)(this.offsetY + height) / file.getWrappedHeight();
    }

    public final TextureFile getTextureFile(){
        return textureFile;
    }

    @Override
    public final String getKey(){
        return this.key;
    }

    @Override
    public final void bind(){
        // Only queues the request; the GL load happens in TextureManager.processPending.
        EngineContext.textureManager.requestAdd(this);
    }

    @Override
    public final void release(){
        EngineContext.textureManager.requestRemove(this);
    }

    /**
     * Flips y, so for example an originalHeight of 100 and y 30 pass 70 to toV.
     */
    private float toRegionY(float y){
        return toV(originalHeight - y);
    }

    public final float toV(float y){
        // y must lie inside the trimmed area; anything outside throws.
        if(y < regionY || y > regionY + trimmedHeight){
            throw new RuntimeException("y value error: " + y + " texture: " + this);
        }

        // When rotated, sprite y maps to file x, counted back from the top of the trimmed area.
        return rotated ? textureFile.normalizeX(offsetX + (regionY + trimmedHeight) - y) : textureFile.normalizeY(offsetY - regionY + y);
    }

    public final float toU(float x){
        if(x < regionX || x > regionX + trimmedWidth){
            throw new RuntimeException("x value error: " + x + " texture: " + this);
        }

        // Non-rotated example: offsetX 64, regionX 10, a wrapped width of 512 and x 10 give (64 -
        // 10 + 10) / 512 = 0.125.
        return rotated ? textureFile.normalizeY(offsetY - regionX + x) : textureFile.normalizeX(offsetX - regionX + x);
    }

    public final Rect toRect(Rect rect){
        // The y is measured from the bottom. For example, originalHeight 100, regionY 10 and
        // trimmedHeight 60 give 30.
        rect.set(regionX, originalHeight - regionY - trimmedHeight, trimmedWidth, trimmedHeight);
        return rect;
    }

    public final void toTexCoord(float x, float y, TexCoord coordinate){
        // A rotated sprite swaps which sprite axis feeds u and which feeds v.
        if(rotated){
            coordinate.u = toRegionY(y);
            coordinate.v = toU(x);
        }else{
            coordinate.u = toU(x);
            coordinate.v = toRegionY(y);
        }
    }

    public final void toTexCoord(Vector2 vec, TexCoord coordinate){
        toTexCoord(vec.x, vec.y, coordinate);
    }

    /**
     * Changes only the flag; u0 to v1 keep the values computed in the constructor.
     */
    public final void setRotated(boolean rotated){
        this.rotated = rotated;
    }

    @Override
    public final String toString(){
        return "{ key: " + key + " isRotated: " + rotated + " isTrimmed: " + trimmed + " trimmedWH: [" + trimmedWidth + ", " + trimmedHeight + "]" +
               " originalWH: [" + originalWidth + ", " + originalHeight + "]" + " offsetXY: [" + regionX + ", " + regionY + "]" + " UV0: [" + u0 +
               ", " + v0 + "]" + " UV1: [" + u1 + ", " + v1 + "]}";
    }
}
