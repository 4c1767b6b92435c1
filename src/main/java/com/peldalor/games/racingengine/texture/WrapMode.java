/*
 * Ties each texture wrap setting to its OpenGL ES 2.0 constant.
 */
package com.peldalor.games.racingengine.texture;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_REPEAT;

public enum WrapMode{
    ClampToEdge(GL_CLAMP_TO_EDGE),
    Repeat(GL_REPEAT);

    /**
     * The GL constant for this mode.
     */
    final int glValue;

    WrapMode(int glValue){
        this.glValue = glValue;
    }
}
