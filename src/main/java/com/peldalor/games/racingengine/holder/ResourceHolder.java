/*
 * Carries one Resource in a public field; MaterialLoader.load reads it.
 */
package com.peldalor.games.racingengine.holder;

import com.peldalor.games.racingengine.resource.Resource;

public final class ResourceHolder {
   public Resource resource;

   public ResourceHolder(Resource res) {
      resource = res;
   }
}
