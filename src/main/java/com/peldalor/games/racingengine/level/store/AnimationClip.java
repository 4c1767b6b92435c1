/*
 * Groups the bone tracks read for one mesh node, tagged with its handle.
 */
package com.peldalor.games.racingengine.level.store;

import java.util.ArrayList;

/**
 * Animation clip.
 */
public final class AnimationClip {
  public ArrayList tracks;
  public long sceneId;

  public AnimationClip()
  {
    tracks = new ArrayList();
  }
}
