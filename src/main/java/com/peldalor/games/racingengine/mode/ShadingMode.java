/*
 * Names mesh shading models; smooth is the only one.
 */
package com.peldalor.games.racingengine.mode;

/**
 * Shading model of a mesh.
 */
public enum ShadingMode {
    SMOOTH
}
