/*
 * Maps each supported primitive kind to its GL10 drawing mode constant, which is fixed at
 * construction and read through getGlMode.
 */
package com.peldalor.games.racingengine.shading;

import javax.microedition.khronos.opengles.GL10;

/**
 * How a mesh's indices are assembled into primitives.
 */
public enum PrimitiveType {
    /**
     * Only these five modes exist; there is no constant here for triangle strips or fans.
     */
    POINTS(GL10.GL_POINTS),
    LINES(GL10.GL_LINES),
    LINE_STRIP(GL10.GL_LINE_STRIP),
    LINE_LOOP(GL10.GL_LINE_LOOP),
    TRIANGLES(GL10.GL_TRIANGLES);

    private final int glMode;

    PrimitiveType(int glMode) {
        this.glMode = glMode;
    }

    /**
     * The GL10 mode constant for glDrawElements and glDrawArrays.
     */
    public final int getGlMode() {
        return glMode;
    }
}
