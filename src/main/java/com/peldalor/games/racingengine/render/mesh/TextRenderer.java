/*
 * Turns text ranges into runs, rasterizes them into free spots of a shared texture region and
 * writes one textured quad per run into byte buffers for upload. layoutRuns places runs with a
 * LineCursor, drawText draws them into the texture, emitQuads writes the quads and uploadBuffers
 * hands the bytes to a drawable. runData, drawIndex and the cursor carry state between these
 * calls, so they must run in that order.
 */
package com.peldalor.games.racingengine.render.mesh;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.FloatMath;

import com.peldalor.games.racingengine.widget.text.mesh.drawable.BufferedDrawable;
import com.peldalor.games.racingengine.widget.text.mesh.buffer.QuadWriter;
import com.peldalor.games.racingengine.widget.text.mesh.buffer.RenderBuffers;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.util.BufferFactory;

import java.nio.ByteBuffer;

/**
 * Packs text runs into a shared texture and writes their quads into vertex buffers.
 */
public final class TextRenderer {
    public int dataOffset;
    public int runCount;
    /**
     * Runs of eight ints: 0, style index, text start, text end, texture x, texture y, width and
     * height; 1536 ints hold 192 runs.
     */
    public int[] runData;
    /**
     * Runs collected across calls to flushData, appended at dataOffset.
     */
    public int[] drawData;
    public byte[] texCoordBuffer;
    public byte[] positionBuffer;
    private int drawIndex;

    private LineCursor cursor;

    private Paint paint;
    private TextureRegion target;
    private TextBitmap[] glyphBitmaps;
    private TextBitmap fallbackBitmap;

    // pixel format of the glyph bitmaps
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    // constructors
    public TextRenderer(TextureRegion target, TextEngine engine) {
        this.target = target;
        // The packing area is the region less 50 pixels of width and 200 of height.
        this.cursor = new LineCursor(engine, target.originalWidth - 50, target.originalHeight - 200);
        this.paint = new Paint();
        paint.setAntiAlias(true);
        this.runData = new int[1536];
        this.drawData = new int[2048];
        this.dataOffset = 0;
        this.texCoordBuffer = new byte[8192];
        this.positionBuffer = new byte[8192];
        // Each reusable bitmap is 50 pixels high; drawText picks the narrowest that fits a run.
        this.glyphBitmaps = new TextBitmap[]{
                new TextBitmap(128), new TextBitmap(256), new TextBitmap(384), new TextBitmap(target.originalWidth)
        };
        // Has no bitmap of its own; drawTextToBitmap gets a temporary one per run.
        this.fallbackBitmap = new TextBitmap(target.originalWidth, target.originalHeight / 2, false);
    }

    // methods
    public final void flushData() {
        System.arraycopy(this.runData, 0, this.drawData, this.dataOffset, this.runCount);
        this.dataOffset += this.runCount;
    }

    public final void uploadBuffers(BufferedDrawable drawable) {
        // Each quad takes 48 bytes of texture coordinates and 72 of positions and counts 6 toward
        // the upload. At most 113 quads fit the 8192-byte positionBuffer.
        ByteBuffer texCoords = BufferFactory.allocate(this.drawIndex * 48);
        ByteBuffer positions = BufferFactory.allocate(this.drawIndex * 72);
        texCoords.put(this.texCoordBuffer, 0, this.drawIndex * 48);
        texCoords.position(0);
        positions.put(this.positionBuffer, 0, this.drawIndex * 72);
        positions.position(0);
        drawable.upload(texCoords, positions, this.drawIndex * 6);
    }

    public final void drawText(TextLayout layout) {
        LineCursor cursor = this.cursor;

        char[] text = layout.getText();

        for (int i = 0, limit = this.runCount; i < limit; i += 8) {
            // 48 is the 50-pixel bitmap height less one pixel of padding above and below.
            if (this.runData[(i + 7)] <= 48) {
                TextBitmap bitmap = null;

                // Takes the first bitmap whose usable width exceeds the run width: a 200-pixel run
                // skips 128 (usable 126) and takes 256. Runs wider than all of them use the last.
                for (int j = 0, maxLength = this.runData[(i + 6)]; j < this.glyphBitmaps.length; j++) {
                    if (maxLength < this.glyphBitmaps[j].getWidth()) {
                        bitmap = this.glyphBitmaps[j];
                        break;
                    }
                }
                if (bitmap == null) {
                    bitmap = this.glyphBitmaps[(this.glyphBitmaps.length - 1)];
                }
                layout.applyStyle(this.paint, this.runData[(i + 1)]);

                bitmap.drawTextToCanvas(text, this.runData[(i + 2)], this.runData[(i + 3)],
                        layout.styles[this.runData[(i + 1)]].ascentPixels, this.paint);

                bitmap.draw(this.target, this.runData[(i + 4)], this.runData[(i + 5)], this.runData[(i + 6)],
                        this.runData[(i + 7)]);
            } else {
                // Sized to the run plus one pixel of padding on each side, which matches the row
                // stride draw uploads, so its rows need no repacking.
                Bitmap bitmap = Bitmap.createBitmap(this.runData[(i + 6)] + 2, this.runData[(i + 7)] + 2, bitmapConfig);

                layout.applyStyle(this.paint, this.runData[(i + 1)]);
                this.fallbackBitmap.drawTextToBitmap(bitmap, text, this.runData[(i + 2)], this.runData[(i + 3)],
                        layout.styles[this.runData[(i + 1)]].ascentPixels, this.paint);

                // Recycled before the upload, since its pixels already sit in the fallback's
                // buffer.
                bitmap.recycle();

                this.fallbackBitmap.draw(this.target, this.runData[(i + 4)], this.runData[(i + 5)], this.runData[(i + 6)],
                        this.runData[(i + 7)]);
            }
        }
    }

    public final void layoutRuns(float[] advances, int from, int to, int styleIndex, int fontHeight) {
        int textIndex = from;
        while (textIndex < to) {
            int maxLineRight = this.cursor.cursorX + 1;
            int maxLineBottom = this.cursor.cursorY + 1;
            int freeWidth = this.cursor.getFreeWidth();
            int freeHeight = this.cursor.getFreeHeight();
            // Too tall for what is left: a box covering all free space leaves free width and
            // height of -1, so addBox restarts the area at the top and a new stamp begins.
            if (fontHeight > freeHeight) {
                this.cursor.addBox(maxLineRight, maxLineBottom, freeWidth, freeHeight);
            } else {
                float advancesLength = 0.0F;
                int lastRun = textIndex;
                // lastRun stops at the first character that no longer fits, or at to.
                for (; lastRun < to; lastRun++) {
                    advancesLength += advances[lastRun];
                    if (advancesLength > freeWidth) {
                        break;
                    }
                }
                if (lastRun == textIndex) {
                    // Not even one character fits: a box of the free width with height -1 ends the
                    // row without raising maxBottom, and the loop retries on the next row.
                    this.cursor.addBox(maxLineRight, maxLineBottom, freeWidth, -1);
                } else {
                    int column, row, advancesSize,
                            lastTextIndex = textIndex;

                    // Takes back the character that overflowed; when all remaining characters fit,
                    // nothing overflowed. With free width 100 and advances of 30, the sums 30, 60,
                    // 90, 120 stop at the fourth character, leaving a 90-pixel run of three
                    // characters.
                    if (lastRun < to) {
                        advancesLength -= advances[lastRun];
                    }
                    this.cursor.addBox(maxLineRight, maxLineBottom, (int) FloatMath.ceil(advancesLength), fontHeight);

                    column = maxLineRight;
                    row = maxLineBottom;
                    advancesSize = (int) FloatMath.ceil(advancesLength);

                    this.runData[this.runCount] = 0;
                    this.runData[(this.runCount + 1)] = styleIndex;
                    this.runData[(this.runCount + 2)] = lastTextIndex;
                    this.runData[(this.runCount + 3)] = lastRun;
                    this.runData[(this.runCount + 4)] = column;
                    this.runData[(this.runCount + 5)] = row;
                    this.runData[(this.runCount + 6)] = advancesSize;
                    this.runData[(this.runCount + 7)] = fontHeight;
                    this.runCount += 8;
                    textIndex = lastRun;
                }
            }
        }
    }

    public final void emitQuads(TextStyle[] styles, TextLayout layout, float x, float y, float z) {
        float left = x;
        for (int i = 0, limit = this.runCount; i < limit; i += 8) {

            float width = layout.sumAdvance(this.runData[(i + 2)], this.runData[(i + 3)]);

            // Baseline at y plus the ascent, less z; the quad spans the run height above it.
            float top = y + styles[this.runData[(i + 1)]].ascentPixels - z;
            float u0 = this.target.toU(this.runData[(i + 4)]);
            // v0 is taken at the run's bottom texture row and v1 at its top row, paired with y0
            // and y1.
            float v0 = this.target.toV(this.runData[(i + 5)] + this.runData[(i + 7)]);
            float u1 = this.target.toU(this.runData[(i + 4)] + this.runData[(i + 6)]);
            float v1 = this.target.toV(this.runData[(i + 5)]);
            float x0 = left;
            float y0 = top - this.runData[(i + 7)];
            float x1 = left + this.runData[(i + 6)];
            float y1 = top;

            QuadWriter writer = RenderBuffers.current().quadWriter;
            writer.reset();
            writer.writeTexQuad(u0, v0, u1, v1);
            writer.writeQuad(x0, y0, x1, y1);
            // Each quad's bytes go to slot drawIndex: 72 bytes of positions and 48 of texture
            // coordinates.
            writer.readPositions(this.positionBuffer, this.drawIndex * 72);
            writer.readTexCoords(this.texCoordBuffer, this.drawIndex * 48);
            this.drawIndex += 1;

            // The next quad starts after the exact summed advances, not the rounded-up run width.
            left += width;
        }
    }

    public final void resetRunCount() {
        this.runCount = 0;
    }

    /**
     * runCount is left alone; callers clear it per boundary with resetRunCount.
     */
    public final void resetAll() {
        this.drawIndex = 0;
        this.dataOffset = 0;
    }
}
