/*
 * Builds textured quads in a Mesh as unindexed triangle lists, six vertices per quad. allocateMesh
 * and prepareBuffers size and rewind the buffers. buildQuad sets up a position rectangle and a
 * texture-space rectangle. clipQuad clips the texture rectangle against the region's bounds, moves
 * the position edges in proportion, and writes the vertices through emitVertex. Positions go to
 * the vertex buffer as x, y, 0 and UVs go to the normals buffer, which GlStateCache.draw feeds as
 * texture coordinates; pooled vectors and rects are recycled before each method returns.
 */
package com.peldalor.games.racingengine.render3;

import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.util.BufferFactory;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.shading.TexCoord;
import com.peldalor.games.racingengine.texture.TextureRegion;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class QuadMeshBuilder {

   private static QuadMeshBuilder instance;
   private static final short triangleIndices[] = {
            0, 1,
            1, 2,
            2, 3,
            3, 0
    };

    /**
     * The quad spans 0,0 to width,height in position space, and texture space spans the region's
     * original size. So a 64x32 region drawn at 128x64 keeps the whole texture unless clipQuad
     * trims it.
     */
    public static Mesh buildQuad(TextureRegion region, float width, float height, Mesh meshToReuse) {
        Mesh mesh = allocateMesh(1, meshToReuse);
        mesh.setTexture(region);

        // The first rewind starts writing at position 0; the rewind after clipQuad readies the six
        // written vertices for drawing.
        mesh.rewindBuffers();
        Vector2 bottomLeft = Vector2.obtain();
        Vector2 topRight = Vector2.obtain();
        Vector2 texBottomLeft = Vector2.obtain();
        Vector2 texTopRight = Vector2.obtain();

        bottomLeft.set(0, 0);
        topRight.set(width, height);

        // prepare the UV coordinates
        texBottomLeft.set(0, 0);
        texTopRight.set(region.originalWidth, region.originalHeight);
        clipQuad(bottomLeft, topRight, texBottomLeft, texTopRight, region, mesh);
        Vector2.recycle(bottomLeft);
        Vector2.recycle(topRight);
        Vector2.recycle(texBottomLeft);
        Vector2.recycle(texTopRight);
        mesh.rewindBuffers();

        return mesh;
    }

    /**
     * Created lazily on first call; every builder method is static, so the instance holds no
     * state.
     */
    public static QuadMeshBuilder getInstance() {
        if (instance == null) {
            instance = new QuadMeshBuilder();
        }
        return instance;
    }

    /**
     * Returns the given buffer, or a new one if it is missing or smaller than the given capacity.
     */
    private static FloatBuffer ensureCapacity(FloatBuffer buf, int capacity) {
        // A buffer that is already large enough is reused, so rebuilding a quad into the same mesh
        // allocates nothing.
        if (buf == null || buf.capacity() < capacity) {
            return BufferFactory.createFloatBuffer(capacity);
        }
        return buf;
    }

    /**
     * Sizes are in floats: 3 per vertex for positions, 2 for normals and 4 for tex coords. One
     * quad of 6 vertices therefore needs 18, 12 and 24.
     */
    public static void prepareBuffers(int vertexCount, Mesh mesh) {
        // allocate space for the byte buffers if they don't have enough capacity
        mesh.setVertices(ensureCapacity(mesh.getVertices(), vertexCount * 3));

        if (mesh.hasNormals())
            mesh.setNormals(ensureCapacity(mesh.getNormals(), vertexCount * 2));
        if (mesh.hasTexCoords())
            mesh.setTexCoords(ensureCapacity(mesh.getTexCoords(), vertexCount * 4));

        if (mesh.isIndexed()) {
            ShortBuffer b = mesh.getIndices();
            if (b == null || b.capacity() < 0)
                b = BufferFactory.createShortBuffer(0);
            mesh.setIndices(b);
        }
        mesh.rewindBuffers();
    }


    /**
     * The first Vector2 pair is in position space and the second in texture space, and all four
     * are modified in place. destRegion is built from the texture pair and srcRegion from the
     * position pair, and clipping compares destRegion with the region's own rect.
     */
    public static void clipQuad(final Vector2 bottomLeft, final Vector2 topRight, final Vector2 sourceTopLeft, final Vector2 sourceBottomRight, final TextureRegion sourceRegion, Mesh mesh) {
        Rect clipRegion = Rect.obtain();
        sourceRegion.toRect(clipRegion);

        Rect destRegion = Rect.obtain();
        Rect srcRegion = Rect.obtain();

        destRegion.setFromPoints(sourceTopLeft, sourceBottomRight);
        srcRegion.setFromPoints(bottomLeft, topRight);

        // When the texture rect lies wholly inside the region, nothing is adjusted.
        if (!clipRegion.contains(destRegion)) {
            // When the texture rect lies fully outside, its coordinates snap to the nearest clip
            // edge and both position values on that axis collapse to one, leaving zero width or
            // height. Example: with clip 0..10 and texture 12..15, both texture x become 10 and
            // both position x become the position rect's left.
            if (clipRegion.isDisjoint(destRegion)) {
                // snap the coordinates to the nearest edges of the clip region
                if (destRegion.getRight() <= clipRegion.getLeft()) {
                    sourceTopLeft.x = sourceBottomRight.x = clipRegion.getLeft();
                    bottomLeft.x = topRight.x = srcRegion.getRight();
                } else if (destRegion.getLeft() >= clipRegion.getRight()) {
                    sourceTopLeft.x = sourceBottomRight.x = clipRegion.getRight();
                    bottomLeft.x = topRight.x = srcRegion.getLeft();
                }
                if (destRegion.getBottom() >= clipRegion.getTop()) {
                    sourceTopLeft.y = sourceBottomRight.y = clipRegion.getTop();
                    bottomLeft.y = topRight.y = srcRegion.getBottom();
                } else if (destRegion.getTop() <= clipRegion.getBottom()) {
                    sourceTopLeft.y = sourceBottomRight.y = clipRegion.getBottom();
                    bottomLeft.y = topRight.y = srcRegion.getTop();
                }
                // These clamps keep the texture coordinates inside the clip rect on any axis that
                // was not snapped above.
                if (sourceTopLeft.x < clipRegion.getLeft()) {
                    sourceTopLeft.x = clipRegion.getLeft();
                }
                if (sourceTopLeft.y < clipRegion.getBottom()) {
                    sourceTopLeft.y = clipRegion.getBottom();
                }
                if (sourceBottomRight.x > clipRegion.getRight()) {
                    sourceBottomRight.x = clipRegion.getRight();
                }
                if (sourceBottomRight.y > clipRegion.getTop()) {
                    sourceBottomRight.y = clipRegion.getTop();
                }

            } else {
                // compute clipping
                final Rect srcClip = Rect.obtain();
                // srcClip starts as the texture rect, and each edge below is moved to the clip
                // edge when it overshoots.
                srcClip.copyFrom(destRegion);

                // left
                if (destRegion.getLeft() < clipRegion.getLeft()) {
                    srcClip.setLeft(clipRegion.getLeft());
                    sourceTopLeft.x = srcClip.getLeft();
                    // The position edge moves by the texture overshoot times position width over
                    // texture width. Example: texture -2..8 (width 10), clip left 0, position
                    // 0..20 gives (0 - -2) * (20/10) + 0 = 4.
                    bottomLeft.x = (srcClip.getLeft() - destRegion.getLeft()) * (srcRegion.getWidth() / destRegion.getWidth()) + srcRegion.getLeft();
                    // update the regions
                    destRegion.setLeft(srcClip.getLeft());
                    // Updating both rects makes later edges work from the shrunken rects; the
                    // ratio is unchanged (8 and 16 in the example).
                    srcRegion.setLeft(bottomLeft.x);
                }
                // right
                if (destRegion.getRight() > clipRegion.getRight()) {
                    srcClip.setRight(clipRegion.getRight());
                    sourceBottomRight.x = srcClip.getRight();
                    // The difference is negative here, so the right edge moves inward from
                    // srcRegion's right by the scaled overshoot.
                    topRight.x = (srcClip.getRight() - destRegion.getRight()) * (srcRegion.getWidth() / destRegion.getWidth()) + srcRegion.getRight();
                    destRegion.setRight(srcClip.getRight());
                    srcRegion.setRight(topRight.x);
                }
                // up
                if (destRegion.getTop() > clipRegion.getTop()) {
                    srcClip.setTop(clipRegion.getTop());
                    sourceBottomRight.y = srcClip.getTop();
                    // The same scaling on y with heights: the negative difference pulls the top
                    // edge down.
                    topRight.y = (srcClip.getTop() - destRegion.getTop()) * (srcRegion.getHeight() / destRegion.getHeight()) + srcRegion.getTop();
                    destRegion.setTop(srcClip.getTop());
                    srcRegion.setTop(topRight.y);
                }
                // down
                if (destRegion.getBottom() < clipRegion.getBottom()) {
                    srcClip.setBottom(clipRegion.getBottom());
                    sourceTopLeft.y = srcClip.getBottom();
                    bottomLeft.y = (srcClip.getBottom() - destRegion.getBottom()) * (srcRegion.getHeight() / destRegion.getHeight()) + srcRegion.getBottom();
                    destRegion.setBottom(srcClip.getBottom());
                    srcRegion.setBottom(bottomLeft.y);
                }
                Rect.recycle(srcClip);
            }

        }

        Rect.recycle(srcRegion);
        Rect.recycle(destRegion);
        Rect.recycle(clipRegion);

        // generate the vertices of the quad, applying clipping as needed
        Vector2 temp = Vector2.obtain();
        TexCoord texCoord = TexCoord.obtain();

        // bottom left (0)
        temp.set(bottomLeft.x, bottomLeft.y);
        // The six vertices form two triangles, (bottom left, bottom right, top left) and (bottom
        // right, top right, top left), as the unindexed triangle layout needs. toTexCoord converts
        // each texture-space point into the UV stored with it.
        sourceRegion.toTexCoord(sourceTopLeft.x, sourceTopLeft.y, texCoord);

        emitVertex(temp, texCoord, mesh);

        // bottom right (1)
        temp.set(topRight.x, bottomLeft.y);
        sourceRegion.toTexCoord(sourceBottomRight.x, sourceTopLeft.y, texCoord);
        emitVertex(temp, texCoord, mesh);

        // top left
        temp.set(bottomLeft.x, topRight.y);
        sourceRegion.toTexCoord(sourceTopLeft.x, sourceBottomRight.y, texCoord);
        emitVertex(temp, texCoord, mesh);

        // bottom right (1)
        temp.set(topRight.x, bottomLeft.y);
        sourceRegion.toTexCoord(sourceBottomRight.x, sourceTopLeft.y, texCoord);
        emitVertex(temp, texCoord, mesh);

        // top right (2)
        temp.set(topRight.x, topRight.y);
        sourceRegion.toTexCoord(sourceBottomRight.x, sourceBottomRight.y, texCoord);
        emitVertex(temp, texCoord, mesh);

        // top left (3)
        temp.set(bottomLeft.x, topRight.y);
        sourceRegion.toTexCoord(sourceTopLeft.x, sourceBottomRight.y, texCoord);
        emitVertex(temp, texCoord, mesh);

        TexCoord.recycle(texCoord);
        Vector2.recycle(temp);
    }

    /**
     * Writes at the buffers' current positions and advances them, so calls must follow a rewind
     * and stay within the capacity that prepareBuffers reserved. The normals buffer must exist,
     * which allocateMesh ensures by enabling normals.
     */
    public static void emitVertex(final Vector2 position, TexCoord texCoord, Mesh mesh) {
        Vector3 temp = Vector3.obtain();

        temp.set(position.x, position.y, 0);
        FloatBuffer buffer = mesh.getVertices();
        buffer.put(temp.x);
        buffer.put(temp.y);
        buffer.put(temp.z);

        buffer = mesh.getNormals();
        buffer.put(texCoord.u);
        buffer.put(texCoord.v);
        Vector3.release(temp);

    }

    /**
     * Prepares a mesh (a new one if none is given) to hold the specified number of quads
     * as unindexed triangles.
     * <p>
     * Space for vertices and the enabled attribute buffers will be allocated
     * as needed. Calling this method will also rewind the buffers.
     */
    public static Mesh allocateMesh(int quadCount, Mesh mesh) {
        if (mesh == null)
            mesh = new Mesh();

        // Normals are enabled because they carry the UVs, and tex coords are turned off so that no
        // colour array is allocated or drawn.
        mesh.setIndexed(false);
        mesh.useTriangles();

        mesh.enableNormals();
        mesh.setHasTexCoords(false);

        // prepare byte buffers for the new entries
        prepareBuffers(quadCount * 2 * 3, mesh); // every quad needs 2 triangles, with 3 vertices each
        // The count is six vertices per quad, so 2 quads give 12.
        mesh.setCount(quadCount * 2 * 3);
        return mesh;
    }

}
