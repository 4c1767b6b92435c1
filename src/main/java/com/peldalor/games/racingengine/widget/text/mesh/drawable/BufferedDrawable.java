package com.peldalor.games.racingengine.widget.text.mesh.drawable;

import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.render.mesh.LineTrimmer;
import com.peldalor.games.racingengine.render.mesh.TextEngine;
import com.peldalor.games.racingengine.render.mesh.TextLayout;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene node whose mesh the TextEngine rebuilds from its TextLayout on the first draw, and again
 * whenever dirty is set or syncStamp returns true.
 */
public class BufferedDrawable extends SceneNode {
    /**
     * One disabled LineTrimmer, shared by every instance as its starting trimmer.
     */
    private static final LineTrimmer DISABLED_TRIMMER = new LineTrimmer();
    protected LineTrimmer lineTrimmer;
    protected boolean dirty = true;
    protected TextLayout geometry;
    protected TextEngine source;
    protected long stamp;

    static {
        DISABLED_TRIMMER.disable();
        DISABLED_TRIMMER.resetSlant();
    }

    public BufferedDrawable(TextEngine source, TextureRegion region, TextLayout geometry) {
        this.lineTrimmer = DISABLED_TRIMMER;
        this.source = source;
        // Starts with the engine's current stamp.
        this.stamp = source.getLastTime();
        this.geometry = geometry;
        Mesh renderer = new Mesh();
        renderer.setIndexed(false);
        renderer.setHasTexCoords(false);
        renderer.enableNormals();
        renderer.useTriangles();
        setRenderer(renderer);
        setModel(region);
    }

    public final void setBounds(float width, float height, float offX, float offY) {
        setOffset(offX, offY);
        setContentSize(width, height);
    }

    /**
     * Wraps each buffer as a float view in that ByteBuffer's own byte order, then rewinds them.
     */
    public final void upload(ByteBuffer normals, ByteBuffer vertices, int vertexCount) {
        Mesh renderer = getRenderer();
        renderer.setNormals(normals.asFloatBuffer());
        renderer.setVertices(vertices.asFloatBuffer());
        renderer.setCount(vertexCount);
        renderer.rewindBuffers();
    }

    public final void setStamp(long s) {
        this.stamp = s;
    }

    @Override
    public final void draw(GL10 gl) {
        // When dirty is set, syncStamp is not called. The rebuild runs before super.draw, so
        // this frame draws the new mesh.
        if (this.dirty || this.source.syncStamp(this)) {
            this.source.drawLayout(this, this.geometry);
            this.dirty = false;
        }
        super.draw(gl);
    }

    public final LineTrimmer getLineTrimmer() {
        return this.lineTrimmer;
    }

    public final long getStamp() {
        return this.stamp;
    }
}
