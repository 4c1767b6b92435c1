/*
 * Orthographic 2D view centered on (centerX, centerY), whose visible width and height are the
 * stored size divided by zoom. apply loads that projection and a camera looking down the z axis at
 * the center; the conversion methods map between a range of world size and view coordinates.
 */
package com.peldalor.games.racingengine.scene.camera;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public final class Viewport {
    private float centerX;
    private float width;
    private float height;
    private float centerY;
    private float zoom = 1;

    private float getLeft() {
        return centerX - getWidth() / 2;
    }

    public final float getHeight() {
        return height / zoom;
    }

    public final void apply(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The box is symmetric about the origin, and the look-at below moves it onto the center; z
        // from -5 to 5 keeps flat geometry inside the clip range.
        gl.glOrthof(-width / 2 / zoom, width / 2 / zoom, -height / 2 / zoom, height / 2 / zoom, -5, 5);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, centerX, centerY, +1, centerX, centerY, 0, 0, 1, 0);

    }

    public final float getWidth() {
        return width / zoom;
    }

    public final float toScreenX(float worldX, float worldWidth) {
        // Example: centerX 0 and width 800 give left -400, so worldX 250 of worldWidth 1000 maps
        // to -400 + 0.25 × 800 = -200, and toWorldX maps -200 back to 250.
        return getLeft() + worldX / worldWidth * getWidth();
    }

    public final float toScreenY(float worldY, float worldHeight) {
        return centerY - getHeight() / 2 + worldY / worldHeight * getHeight();
    }

    public final float toWorldX(float screenX, float surfaceWidth) {
        return (screenX - getLeft()) / getWidth() * surfaceWidth;
    }

    public final float toWorldY(float screenY, float surfaceHeight) {
        // Measured from the top edge, e.g. with centerY 0 and height 600, screenY 300 gives 0 and
        // screenY -300 gives surfaceHeight.
        return (centerY + getHeight() / 2 - screenY) / getHeight() * surfaceHeight;
    }

    public final void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
