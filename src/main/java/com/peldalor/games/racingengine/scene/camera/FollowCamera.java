/*
 * Perspective camera whose projection uses a field of view in degrees, which resize and
 * resetFieldOfView set directly.
 */
package com.peldalor.games.racingengine.scene.camera;

public final class FollowCamera extends Camera {
    protected float fieldOfView;

    public FollowCamera() {
        fieldOfView = 50.0f;
    }

    public final void resize(float w, float h) {
        fieldOfView = 44.0f;
        viewWidth = w;
        viewHeight = h;
        nearPlane = 10.0f;
        farPlane = 1200.0f;
        updateMatrices();
    }

    @Override
    protected final void applyProjection() {
        // Needs a nonzero view height; with both sizes still at their initial 0 the aspect is NaN.
        float aspect = viewWidth / viewHeight;

        projectionMatrix.setPerspective(nearPlane, farPlane, fieldOfView, aspect);
    }

    public final void resetFieldOfView() {
        fieldOfView = 50.0f;
        updateMatrices();
    }
}
