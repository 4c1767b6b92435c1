/*
 * Per-bone data read with a mesh: vertex indices with matching weights, two matrices and flags,
 * later given to the skeleton bone it names.
 */
package com.peldalor.games.racingengine.level.store;

import com.peldalor.games.racingengine.render.Matrix4;

/**
 * A bone track.
 */
public final class BoneTrack {
  public Matrix4 translation;
  public Matrix4 scale;
  public float[] weights;
  public int[] vertexIndices;
  public long sceneId;
  public long nameHash;
  public int flags;

  public BoneTrack()
  {
    translation = new Matrix4();
    scale = new Matrix4();
  }
}
