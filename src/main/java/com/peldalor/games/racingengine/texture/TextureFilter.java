/*
 * Pairs each texture filtering choice with its GL10 constant; Linear is the only choice.
 */
package com.peldalor.games.racingengine.texture;

import javax.microedition.khronos.opengles.GL10;

public enum TextureFilter{
    Linear(GL10.GL_LINEAR);

    /**
     * The GL10 constant for the min and mag filter parameters.
     */
    final int glFilter;

    TextureFilter(int glFilter){
        this.glFilter = glFilter;
    }
}
