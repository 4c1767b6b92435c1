/*
 * Declares what every cacheable texture provides: a cache key, bind and release.
 */
package com.peldalor.games.racingengine.texture;

public interface Texture{
    String getKey(); //返回材质名以便于加入材质缓存

    void bind();

    void release();
}
