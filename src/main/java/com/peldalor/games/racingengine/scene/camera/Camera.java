/*
 * Abstract camera node that keeps an eye point, a target (stored as the node position), three
 * orientation axes, near and far planes, and a view size, and derives view and projection matrices
 * from them. lookAt and lookAtWithUp compute the axes, set the node rotation from them, and
 * rebuild the matrices. Every change to planes or view size runs updateMatrices, which fills the
 * rotation columns and the look-at view matrix, then calls the subclass's applyProjection to build
 * the projection.
 */
package com.peldalor.games.racingengine.scene.camera;

import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.NodeType;

public abstract class Camera extends EntityNode {
    protected Vector3 eye, up, center;
    private Vector3 offset;
    protected float nearPlane, farPlane;
    protected float viewWidth, viewHeight;
    protected Matrix4 viewMatrix, projectionMatrix, cullMatrix;

    public Camera() {
        eye = new Vector3();
        up = new Vector3();
        center = new Vector3();
        offset = new Vector3();
        // Default depth range until setDepthRange or a subclass changes it.
        nearPlane = 500.0f;
        farPlane = 3500.0f;
        viewWidth = 0.0f;
        viewHeight = 0.0f;
        viewMatrix = new Matrix4();
        projectionMatrix = new Matrix4();
        cullMatrix = new Matrix4();
        type = NodeType.Camera;
    }

    public final void lookAt(Vector3 eye, Vector3 center) {
        lookAtWithUp(eye, center, Vector3.UP);
    }

    public final void lookAtWithUp(Vector3 eye, Vector3 center, Vector3 up) {
        this.eye.set(eye);
        setPosition(center);

        // The subtract, cross and normalize calls write their results into offset, this.center and
        // this.up, so after this the center field holds an axis, and the target lives in position.
        this.eye.subtract(position, offset).normalize();
        up.cross(offset, this.center).normalize();
        offset.cross(this.center, this.up).normalize();

        // build the orientation from the three axes
        MatrixStack matrixStack = MatrixStack.obtain();
        matrixStack.setAxes(this.center, this.up, offset);
        setRotation(matrixStack);
        MatrixStack.release(matrixStack);

        updateMatrices();

        updateMatrices();
    }

    public final void setDepthRange(float nearPlane, float farPlane) {
        // Passing -1 keeps the current value, e.g. setDepthRange(-1, 2000) changes only the far
        // plane.
        if (nearPlane != -1) {
            this.nearPlane = nearPlane;
        }
        if (farPlane != -1) {
            this.farPlane = farPlane;
        }
        updateMatrices();
    }

    public final void setViewSize(float w, float h) {
        viewWidth = w;
        viewHeight = h;
        updateMatrices();
    }

    public final Matrix4 getProjectionMatrix() {
        return projectionMatrix;
    }

    public final Matrix4 getViewMatrix() {
        return viewMatrix;
    }

    protected final void updateMatrices() {
        // The three axes become the rotation's columns in the order center, up, offset.
        rotation.setColumn(0, center);
        rotation.setColumn(1, up);
        rotation.setColumn(2, offset);
        viewMatrix.setLookAt(position, eye, up);
        // Projection comes last, so subclasses see the updated planes and view size.
        applyProjection();
    }

    protected abstract void applyProjection();

}
