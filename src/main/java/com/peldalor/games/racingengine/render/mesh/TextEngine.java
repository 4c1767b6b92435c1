/*
 * Coordinates text rendering: layoutText turns a string and style into a TextLayout, and the mesh
 * builder places it for a drawable. drawLayout then rasterizes each run into the shared texture
 * region and uploads its quads to the drawable. The layout builder, line breaker, mesh builder and
 * renderer are scratch objects reused by all calls, so the layout and draw methods lock on the
 * engine. Stamps from FrameTimer tell drawables when their texture content is stale.
 */
package com.peldalor.games.racingengine.render.mesh;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.peldalor.games.racingengine.widget.text.mesh.drawable.BufferedDrawable;
import com.peldalor.games.racingengine.widget.text.mesh.drawable.LabelDrawable;
import com.peldalor.games.racingengine.widget.text.mesh.timing.FrameTimer;
import com.peldalor.games.racingengine.texture.TextureRegion;

import java.util.HashMap;

/**
 * Lays out and renders text for a whole screen.
 * <p/>
 * Text runs of all drawables are packed by a LineCursor into regions of one shared texture;
 * runs that are too tall are drawn through a fallback bitmap.
 */
public final class TextEngine extends FrameTimer {

    private HashMap typefaces;
    private HashMap layoutCache;
    private TextLayoutBuilder layoutBuilder;
    private MeshBuilder meshBuilder;
    private TextRenderer renderer;
    private LineBreaker lineBreaker;
    private final Paint backgroundPaint;
    private TextureRegion view;

    public TextEngine(TextureRegion view) {
        this.view = view;

        typefaces = new HashMap<>();
        layoutCache = new HashMap<>();

        layoutBuilder = new TextLayoutBuilder();
        renderer = new TextRenderer(view, this);
        lineBreaker = new LineBreaker();
        meshBuilder = new MeshBuilder();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Takes the first stamp that syncStamp compares drawables against.
        markTime();
    }

    public final LabelDrawable createBatch(TextStyle ts, String source) {

        TextLayout textLayout = new TextLayout();

        layoutText(ts, source, textLayout);

        LabelDrawable lb = new LabelDrawable(this, view, ts, textLayout);

        drawBatch(lb, textLayout);

        return lb;
    }

    public final void drawBatch(BufferedDrawable drawable, TextLayout layout) {
        synchronized (this) {
            meshBuilder.setSource(layout);
            meshBuilder.layout(layout, drawable, drawable.getLineTrimmer());
        }
    }

    public final void layoutText(TextStyle textStyle, String strSource, TextLayout target) {
        synchronized (this) {
            synchronized (this) {
                // A family with no registered typeface is looked up as null and passed on as such.
                layoutBuilder.layout(
                        textStyle,
                        (Typeface) this.typefaces.get(textStyle.family),
                        strSource,
                        this.lineBreaker,
                        target);
            }
        }
    }

    public final void registerTypeface(String family, Typeface typeface) {
        this.typefaces.put(family, typeface);
    }

    /**
     * Returns true, and records the current stamp, when the drawable's stamp differs from the
     * engine's; a second call within the same stamp returns false.
     */
    public final boolean syncStamp(BufferedDrawable drawable) {
        boolean rebuilt;
        if (drawable.getStamp() != this.lastTimeMillis) {
            drawable.setStamp(this.lastTimeMillis);
            rebuilt = true;
        } else {
            rebuilt = false;
        }
        return rebuilt;
    }

    /**
     * Starts a new stamp, so every drawable draws its text into the texture again on its next
     * draw; the texture content does not survive a pause of the GL surface.
     */
    public final void reset() {
        markTime();
    }

    public final void drawLayout(BufferedDrawable drawable, TextLayout layout) {
        synchronized (this) {
            this.meshBuilder.setSource(layout);
            this.meshBuilder.layout(layout, drawable, drawable.getLineTrimmer());

            MeshBuilder b = this.meshBuilder;
            TextRenderer glyphBuffer = this.renderer;

            // Clears quad and data counts once per layout; run counts are cleared per boundary
            // below.
            glyphBuffer.resetAll();

            // boundaryIndices holds triples: a start and end into commandBuffer, and an offset
            // into vertexData for the x, y and z of that boundary's quads.
            for (int i = 0, limit = b.boundaryCount; i < limit; i += 3) {
                int start = this.meshBuilder.boundaryIndices[i];
                int end = this.meshBuilder.boundaryIndices[(i + 1)];
                int boundaryIndex = this.meshBuilder.boundaryIndices[(i + 2)];

                this.renderer.resetRunCount();
                int j = start;
                // Commands are read four ints at a time; the second is a style index and the third
                // and fourth a text range handed to layoutRuns.
                for (; j < end; j += 4) {
                    TextStyle ts = this.meshBuilder.styles[this.meshBuilder.commandBuffer[(j + 1)]];
                    this.renderer.layoutRuns(layout.advances, b.commandBuffer[(j + 2)], b.commandBuffer[(j + 3)],
                            b.commandBuffer[(j + 1)], ts.lineHeight);
                }

                // Order matters: runs are laid out, copied into drawData, rasterized into the
                // texture, then turned into quads while runCount still describes this boundary.
                this.renderer.flushData();
                this.renderer.drawText(layout);

                this.renderer.emitQuads(this.meshBuilder.styles, layout, this.meshBuilder.vertexData[(boundaryIndex + 0)],
                        this.meshBuilder.vertexData[(boundaryIndex + 1)],
                        this.meshBuilder.vertexData[(boundaryIndex + 2)]);
            }

            TextLayout.noop();

            // Uploads the quads of all boundaries at once, since drawIndex was reset only before
            // the loop.
            this.renderer.uploadBuffers(drawable);
        }
    }
}
