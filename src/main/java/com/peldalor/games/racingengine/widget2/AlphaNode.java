/*
 * A scene node whose alpha is applied lazily: setAlpha clamps the value and marks a change, and
 * the next drawRenderer calls the subclass's applyAlpha once before drawing.
 */
package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.render3.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public abstract class AlphaNode extends SceneNode {

    protected float alpha = 1.0f;

    protected boolean alphaDirty =  true;

    @Override
    protected final void drawRenderer(GL10 gl) {
        if (alphaDirty) {
            applyAlpha();
            alphaDirty = false;
        }
        super.drawRenderer(gl);
    }

    public final void setAlpha(float alpha) {
        // 截取到 [0, 1]
        if (alpha > 1.0f) {
            alpha = 1.0f;
        } else if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        // Setting an equal value, e.g. 1.3 after 1.0 (both clamp to 1.0), does not call applyAlpha
        // again.
        if (this.alpha != alpha)
        {
            this.alpha = alpha;
            this.alphaDirty = true;
        }
    }


    protected abstract void applyAlpha();
}
