package com.peldalor.games.racingengine.texture;

/**
 * @brief 托管的贴图
 *
 */
public interface ManagedTexture extends Texture{
}
