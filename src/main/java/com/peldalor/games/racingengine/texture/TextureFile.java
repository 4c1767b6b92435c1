/*
 * Holds one image resource, its power-of-two wrapped size, its GL texture id and a reference
 * count. TextureManager.processPending drives the count with retain and release. It calls load
 * when the count is 0 before a retain, and deletes the texture once release brings the count back
 * to 0. TextureRegion uses the wrapped size to turn pixel positions into UV coordinates.
 */
package com.peldalor.games.racingengine.texture;

import android.graphics.BitmapFactory;

import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.resource.Resource;

public class TextureFile{
    /**
     * The source image; its location is the key used by TextureFileCache.
     */
    protected final Resource file;
    protected int wrappedWidth, wrappedHeight;
    protected int glBindId;
    /**
     * Number of outstanding add requests that have been processed; 0 means the GL texture should
     * not exist.
     */
    protected int refCount;

    /**
     * Sampling and wrap settings for the GL texture, linear and repeating by default.
     */
    TextureFilter minFilter = TextureFilter.Linear;
    TextureFilter magFilter = TextureFilter.Linear;
    WrapMode uWrap = WrapMode.Repeat;
    WrapMode vWrap = WrapMode.Repeat;

    boolean parametersDirty = false;

    protected TextureFile(Resource file){
        this.file = file;

        // Only the image dimensions are decoded here; the wrapped size is MathUtil.nextPowerOfTwo
        // of each dimension.
        BitmapFactory.Options bounds = TextureLoader.readBounds(file);
        wrappedWidth = MathUtil.nextPowerOfTwo(bounds.outWidth);
        wrappedHeight = MathUtil.nextPowerOfTwo(bounds.outHeight);

        // -1 marks that no GL texture is currently bound to this file.
        glBindId = -1;
    }

    /**
     * Uses the caller's width and height as the wrapped size and reads nothing from the image.
     */
    protected TextureFile(Resource file, int width, int height){
        this.file = file;

        wrappedWidth = width;
        wrappedHeight = height;

        glBindId = -1;
    }

    public void load(){
        glBindId = TextureUtil.loadTexture(this);
    }

    public final Resource getFile(){
        return file;
    }

    public final String getPath(){
        return file.getLocation();
    }

    public final int getWrappedWidth(){
        return wrappedWidth;
    }

    public final int getWrappedHeight(){
        return wrappedHeight;
    }

    public final int getGlBindId(){
        return glBindId;
    }

    public final void setGlBindId(int id){
        glBindId = id;
    }

    public final int getRefCount(){
        return refCount;
    }

    /**
     * Counts are not bounded here; TextureManager pairs each retain with a later release.
     */
    public final void retain(){
        this.refCount++;
    }

    public final void release(){
        this.refCount--;
    }

    public final boolean isParametersDirty(){
        return parametersDirty;
    }

    public final void clearParametersDirty(){
        parametersDirty = false;
    }

    /**
     * Only forgets the id; the GL texture is deleted by TextureUtil.deleteTexture before this is
     * called.
     */
    public final void unbind(){
        glBindId = -1;
    }

    /**
     * Converts a pixel x to a fraction of the wrapped width. For example, 128 on a 512-wide file
     * gives 0.25.
     */
    public final float normalizeX(float x){
        return x / wrappedWidth;
    }

    public final float normalizeY(float y){
        return y / wrappedHeight;
    }

    @Override
    public String toString(){
        return "TextureFile [" +
               "file=" + file +
               ", glBindId=" + glBindId +
               ", refCount=" + refCount +
               ", wrappedWidth=" + wrappedWidth +
               ", wrappedHeight=" + wrappedHeight +
               ", minFilter=" + minFilter +
               ", magFilter=" + magFilter +
               ", uWrap=" + uWrap +
               ", vWrap=" + vWrap +
               ", parametersDirty=" + parametersDirty +
               "]";
    }
}
