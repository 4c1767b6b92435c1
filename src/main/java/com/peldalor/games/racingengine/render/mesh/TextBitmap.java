/*
 * Rasterizes a span of text with an Android Canvas into an ARGB bitmap, copies its pixels into a
 * byte buffer and uploads them as a padded sub-image of a texture. One of the two drawText methods
 * must run before draw, since draw works on the pixels they copied.
 */
package com.peldalor.games.racingengine.render.mesh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.texture.TextureUtil;

import java.nio.ByteBuffer;

/**
 * Holds a bitmap canvas for drawing text glyphs into a TextureRegion via an internal pixel buffer.
 */
public final class TextBitmap {

    /**
     * One pixel of border on every side of the drawn text, both when drawing and when uploading.
     */
    private int padding;
    private boolean hasBitmap;

    private Bitmap bitmap;
    private Canvas canvas;

    private int width, height;
    private byte[] pixels;
    private ByteBuffer pixelBuffer;

    public TextBitmap(int width) {
        this(width, 50, true);
    }

    public TextBitmap(int width, int height, boolean createBitmap) {
        this.width = width;
        this.height = height;
        this.padding = 1;
        this.hasBitmap = createBitmap;
        if (createBitmap) {
            bitmap = Bitmap.createBitmap(width, height, TextRenderer.bitmapConfig);
            canvas = new Canvas(bitmap);
        } else {
            canvas = new Canvas();
        }
        // Four bytes per ARGB_8888 pixel; the buffer wraps this array, so pixels copied into the
        // buffer land in it.
        pixels = new byte[(width * height) << 2];
        pixelBuffer = ByteBuffer.wrap(pixels);
    }

    public final int getWidth() {
        // Usable width inside the padding: 128 gives 126.
        return width - padding * 2;
    }

    public final void drawTextToBitmap(Bitmap bitmap, char[] text, int from, int to, int y, Paint paint) {
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.setBitmap(bitmap);
        canvas.drawText(text, from, to - from, padding, padding + y, paint);
        pixelBuffer.clear();
        bitmap.copyPixelsToBuffer(pixelBuffer);
    }

    public final void draw(TextureRegion target, int x, int y, int width, int height) {
        int heightWithPadding = (height + padding * 2);
        int bitmapWidth = this.width;
        int rowBytes = (width + padding * 2) << 2;
        // pack the used part of each row tightly behind the previous one
        int dstOffset = rowBytes;
        // Row 0 is already in place. Only a bitmap of this object's own width needs repacking; the
        // bitmap given to drawTextToBitmap is sized to the run plus padding, so its rows are
        // already tight. With width 128 and run width 40, rowBytes is 168 and row 1 moves from
        // byte 512 to 168.
        for (int row = 1, srcOffset = bitmapWidth << 2; row < heightWithPadding && hasBitmap;
                row++, srcOffset += bitmapWidth << 2, dstOffset += rowBytes) {
            System.arraycopy(pixels, srcOffset, pixels, dstOffset, rowBytes);
        }
        pixelBuffer.flip();
        pixelBuffer.limit(rowBytes * heightWithPadding);
        TextureUtil.uploadSubImage(target.getTextureFile(), pixelBuffer, x - padding, y - padding, padding * 2 + width, padding * 2 + height);
    }

    public final void drawTextToCanvas(char[] text, int from, int to, int y, Paint paint) {
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawText(text, from, to - from, padding, padding + y, paint);
        pixelBuffer.clear();
        bitmap.copyPixelsToBuffer(pixelBuffer);
    }
}
