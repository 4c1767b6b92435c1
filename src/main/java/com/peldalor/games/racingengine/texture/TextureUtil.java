/*
 * Wraps the OpenGL ES 1.x texture calls used for TextureFile objects: creating ids, setting filter
 * and wrap parameters, uploading decoded images or sub-images, and deleting textures. Every method
 * goes through the one static GL10 handed in by setGl, which must be called before any other
 * method, and the id calls share a one-element scratch array. Binding goes through GlStateCache
 * rather than direct glBindTexture. loadTexture decodes a file, pads it to power-of-two sides and
 * uploads it with mipmap generation on, while allocate reserves an empty texture that
 * uploadSubImage later fills piece by piece.
 */
package com.peldalor.games.racingengine.texture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import com.peldalor.games.racingengine.render3.GlStateCache;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextureUtil {
    /**
     * wrap a bitmap into a size of power-of-2 integer value.
     */
    private final static Canvas canvas = new Canvas();

    private final static Bitmap scratchBitmap = Bitmap.createBitmap(1, 1, Config.ARGB_4444);

    private static GL10 gl;

    /**
     * Scratch array for glGenTextures and glDeleteTextures, which pass ids through an array; index
     * 0 is the only slot used.
     */
    private static int[] textureIds = new int[1];

    /**
     * Reads one pending GL error and only logs it, so callers carry on after a failure; the log
     * tag is the same whichever method called it.
     */
    private static void checkError() {
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            Log.e("loadSubtexture.error", Integer.toString(error));
        }
    }

    /**
     * Frees the GL name held by the texture; the TextureFile keeps its old bind id afterwards.
     */
    public static void deleteTexture(TextureFile texture) {
        textureIds[0] = texture.getGlBindId();
        gl.glDeleteTextures(1, textureIds, 0);
        checkError();

        Logger.log("TextureUtil", "remove texture: ", texture);
    }

    /**
     * Replaces a rectangle of level 0 in an existing texture, such as one made by allocate. Pixels
     * are read as RGBA bytes, so the buffer needs width*height*4 bytes (16x8 needs 512), and the
     * rectangle must lie inside the texture's allocated size.
     */
    public static void uploadSubImage(TextureFile texture, Buffer pixels, int xOffset,
            int yOffset, int width, int height) {
        GlStateCache.getInstance().bindTexture(texture);
        checkError();
        gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, xOffset, yOffset, width, height, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, pixels);
        checkError();
    }

    public static void setGl(GL10 gl) {
        TextureUtil.gl = gl;
    }

    private static int genTextureId() {
        gl.glGenTextures(1, textureIds, 0);
        checkError();

        return textureIds[0];
    }

    /**
     * Acts on whichever texture is currently bound, so callers bind first. GL_GENERATE_MIPMAP
     * makes GL rebuild the mipmap chain whenever level 0 changes, which is why loadTexture sets
     * parameters before its upload.
     */
    public static void applyParams(TextureFile texture) {
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                texture.minFilter.glFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                texture.magFilter.glFilter);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                texture.uWrap.glValue);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                texture.vWrap.glValue);
    }

    /**
     * Creates a texture of the wrapped size with no pixel data, so its contents are undefined
     * until filled with uploadSubImage; the new id is stored on the texture before binding because
     * the bind is given the TextureFile rather than the id.
     */
    public static int allocate(TextureFile texture) {
        int glId = genTextureId();
        texture.setGlBindId(glId);

        int width = texture.getWrappedWidth();
        int height = texture.getWrappedHeight();

        GlStateCache.getInstance().bindTexture(texture);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, null);

        applyParams(texture);
        return glId;
    }

    /**
     * @return OpenGL texture Id
     */
    public static int loadTexture(TextureFile texture) {
        long start = System.currentTimeMillis();
        Bitmap bitmap = null;
        // A failed read leaves bitmap null; try-with-resources closes the stream either way.
        try (InputStream in = texture.getFile().openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        long afterLoad = System.currentTimeMillis();

        Logger.log("TextureUtil", "decode ", texture.getFile(), " Time: ",
                afterLoad - start);

        // Parameters are set on the bound texture before the upload below so that mipmap
        // generation covers it.
        int glId = genTextureId();
        texture.setGlBindId(glId);
        GlStateCache.getInstance().bindTexture(texture);
        applyParams(texture);

        // wrap to power of two
        Bitmap wrapped = bitmap;
        // Only images with a non-power-of-two side are copied. The original is drawn at the
        // origin, so a 300x200 image fills the top-left 300x200 pixels of the larger bitmap and
        // the rest stays empty.
        if (!MathUtil.isPowerOfTwo(bitmap.getWidth()) || !MathUtil.isPowerOfTwo(bitmap.getHeight())) {
            Config config;
            // Images with alpha keep their own config, falling back to ARGB_4444 when it is
            // unknown; opaque ones use RGB_565, which has no alpha channel and takes 2 bytes per
            // pixel.
            if (bitmap.hasAlpha()) {
                config = bitmap.getConfig();
                if (config == null) {
                    config = Config.ARGB_4444;
                }
            } else {
                config = Config.RGB_565;
            }
            wrapped = Bitmap.createBitmap(MathUtil.nextPowerOfTwo(bitmap.getWidth()),
                    MathUtil.nextPowerOfTwo(bitmap.getHeight()), config);
            canvas.setBitmap(wrapped);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Detaches the canvas from wrapped, which is recycled after the upload.
            canvas.setBitmap(scratchBitmap);
            bitmap.recycle();
        }

        long afterWrapping = System.currentTimeMillis();
        Logger.log("TextureUtil", " wrap Time: " + (afterWrapping - afterLoad));

        // Uploads level 0; GLUtils picks the GL format from the bitmap's config.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, wrapped, 0);
        checkError();

        long afterUpload = System.currentTimeMillis();
        Logger.log("TextureUtil", "upload Time: " + (afterUpload - afterWrapping));

        // resource clean up
        wrapped.recycle();
        return glId;
    }
}
