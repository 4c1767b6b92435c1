/*
 * Renderable mesh holding vertex, normal, texture-coordinate, colour and index buffers, plus a
 * draw mode and count. setIndices also switches indexed drawing and takes its count from the index
 * limit. upload packs vertices, then optional normals and texture coordinates, into one vertex
 * buffer object and records where each part starts. It puts the indices in a second buffer and
 * rewinds every uploaded buffer.
 */
package com.peldalor.games.racingengine.model;

import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.scene.Element;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.util.BufferFactory;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class Mesh extends Element {
  protected boolean visible;
  protected int mode;
  protected int count;
  public FloatBuffer vertices, normals, texCoords, colors;
  public ShortBuffer indices;
  protected boolean hasTexCoords;
  protected boolean hasNormals;
  protected boolean hasColors;
  protected boolean indexed;
  protected int stride;
  protected TextureRegion texture;
  protected int vertexBufferId;
  protected int indexBufferId;
  protected SceneNode effect;
  protected int normalOffset;
  protected int texCoordOffset;

  public Mesh()
  {
    visible = true;
    // The defaults describe a four-vertex triangle strip without indices; useTriangles and
    // setIndices change the mode and count.
    mode = GL11.GL_TRIANGLE_STRIP;
    count = 4;
    vertices = null;
    normals = null;
    texCoords = null;
    colors = null;
    indices = null;
    hasTexCoords = false;
    hasNormals = false;
    hasColors = false;
    indexed = false;
    stride = 1;
    vertexBufferId = 0;
    indexBufferId = 0;
    normalOffset = 0;
    texCoordOffset = 0;
  }

  public final Mesh acquire() {
    return (Mesh)super.copy();
  }

  public final void setCount(int count) {
    this.count = count;
  }

  public final void setEffect(SceneNode effect) {
    this.effect = effect;
  }

  public final void setTexture(TextureRegion texture) {
    this.texture = texture;
  }

  public final void setTexCoords(FloatBuffer texCoords) {
    this.texCoords = texCoords;
  }

  public final void setIndices(ShortBuffer indices) {
    this.indices = indices;
    // null turns indexing off and restores the count of four; otherwise the count is the index
    // limit, so 36 shorts draw 36 indices.
    if (this.indices == null) {
      indexed = false;
      count = 4;
    }
    else {
      indexed = true;
      count = this.indices.limit();
    }
  }

  /**
   * Changes only the flag and leaves the count alone; upload sends the indices when the flag is
   * true.
   */
  public final void setIndexed(boolean bool) {
    indexed = bool;
  }

  public final void setNormals(FloatBuffer normals) {
    this.normals = normals;
    // Unlike setTexCoords, this also sets the flag that upload checks; texture coordinates need
    // setHasTexCoords.
    hasNormals = true;
  }

  public final void setHasTexCoords(boolean b) {
    hasTexCoords = b;
  }

  public final FloatBuffer getTexCoords() {
    return texCoords;
  }

  public final void setVertices(FloatBuffer vertices) {
    this.vertices = vertices;
  }

  public final int getStride() {
    return stride;
  }

  public final ShortBuffer getIndices() {
    return indices;
  }

  public final int getMode() {
    return mode;
  }

  public final int getCount() {
    return count;
  }

  public final TextureRegion getTexture() {
    return texture;
  }

  public final FloatBuffer getNormals() {
    return normals;
  }

  public final int getTexCoordOffset() {
    return texCoordOffset;
  }

  public final int getIndexBufferId() {
    return indexBufferId;
  }

  public final int getNormalOffset() {
    return normalOffset;
  }

  public final int getVertexBufferId() {
    return vertexBufferId;
  }

  public final FloatBuffer getVertices() {
    return vertices;
  }

  public final boolean isIndexed() {
    return indexed;
  }

  public final boolean hasColors() {
    return hasColors;
  }

  public final boolean hasNormals() {
    return hasNormals;
  }

  public final boolean hasTexCoords() {
    return hasTexCoords;
  }

  /**
   * Rewinds all buffers.
   */
  public final void rewindBuffers() {
    // Only non-null buffers are rewound; colors is not touched.
    if(vertices != null)
      vertices.position(0);
    if(normals != null)
      normals.position(0);
    if(indices != null)
      indices.position(0);
    if(texCoords != null)
      texCoords.position(0);
  }

  public final void useTriangles() {
    mode = GL11.GL_TRIANGLES;
  }

  public final void upload(GL11 gl) {
    // The first name is for vertex data and the second for indices; both are generated even when
    // the mesh isn't indexed.
    IntBuffer ids = BufferFactory.createIntBuffer(2);
    gl.glGenBuffers(2, ids);
    vertexBufferId = ids.get(0);
    indexBufferId = ids.get(1);

    // load the vertices
    gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
    // Needs vertices set. The size is floats times 4, so 12 vertex floats plus 8 texture floats
    // give 80 bytes; the storage is allocated empty and then filled by the sub-data calls.
    int totalSize = (vertices.limit() +
        (hasNormals?normals.limit():0) +
        (hasTexCoords?texCoords.limit():0)) * 4;
    gl.glBufferData(GL11.GL_ARRAY_BUFFER, totalSize, null, GL11.GL_STATIC_DRAW);

    vertices.position(0);
    gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0,
        vertices.limit() * 4, vertices);
    // Offsets are in bytes within the shared buffer; with 12 vertex floats, normals start at 48.
    int nextOffset = (vertices.limit()) * 4;

    if(hasNormals) {
      normals.position(0);
      gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, nextOffset,
          normals.limit() * 4, normals);
      normalOffset = nextOffset;
      nextOffset += normals.limit() * 4;
    }

    if(hasTexCoords) {
      texCoords.position(0);
      gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, nextOffset,
          texCoords.limit() * 4, texCoords);
      // Texture coordinates follow the normals when present; 12 vertex floats and 12 normal floats
      // put them at 96.
      texCoordOffset = nextOffset;
      nextOffset += texCoords.limit() * 4;
    }

    if(indexed) {
      // load the indices
      gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
      indices.position(0);
      // Indices are 16-bit, so the byte size is limit times 2.
      gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER,
          indices.limit() * 2, indices, GL11.GL_STATIC_DRAW);
    }

    // clear gl buffers
    gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
    gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

    // leave position
    vertices.position(0);
    if(hasNormals)
      normals.position(0);
    if(hasTexCoords)
      texCoords.position(0);
    if(indexed)
      indices.position(0);
  }

  public final void enableNormals() {
    hasNormals = true;
  }
}
