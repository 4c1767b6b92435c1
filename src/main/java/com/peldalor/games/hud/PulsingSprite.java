/*
 * Plays a one-shot squash-and-spin on a sprite. start makes it visible and records the time, and
 * update derives scale and angle from elapsed wall-clock time. beforeDraw then applies both around
 * the sprite's center.
 */
package com.peldalor.games.hud;

import com.peldalor.games.racingengine.render3.LoadedSprite;
import javax.microedition.khronos.opengles.GL10;

public final class PulsingSprite extends LoadedSprite {
    private long startTime;
    private long elapsedMs;
    private float scaleX = 1;
    private float scaleY = 1;
    private float angle;

    public PulsingSprite(String spriteName) {
        super(spriteName);
        visible = false;
    }

    @Override
    public final void update(long timeDelta) {
        if (visible) {
            super.update(timeDelta);

            elapsedMs = System.currentTimeMillis() - startTime;
            // Over 0..700 ms width grows to 1.4 and height shrinks to 0.6. Over the next 400 ms
            // both fall to 0 while the angle turns to 45 degrees, and then the sprite hides.
            if (elapsedMs < 700) {
                scaleX = 0 + 1 + 0.00057142857f * elapsedMs;
                scaleY = 1 - 0.00057142857f * elapsedMs;
            } else if (elapsedMs < 1100) {
                scaleX = 1.4f - 0.0034999999f * (elapsedMs - 700);
                scaleY = 0.6f - 0.0015f * (elapsedMs - 700);
                angle = 0 + 0.1125f * (elapsedMs - 700);
            } else {
                visible = false;
                elapsedMs = 0;
                angle = 0;
            }
        }
    }

    @Override
    protected final void beforeDraw(GL10 gl) {
        super.beforeDraw(gl);

        // Moving to the center, rotating and scaling, then moving back makes both transforms pivot
        // on the sprite's middle.
        gl.glTranslatef(width * 0.5f, height * 0.5f, 0.0f);
        gl.glRotatef(-angle, 0.0f, 0.0f, 1.0f);
        gl.glScalef(scaleX, scaleY, 1.0f);
        gl.glTranslatef(width * -0.5f, height * -0.5f, 0.0f);
    }

    public final void start() {
        visible = true;
        startTime = System.currentTimeMillis();
    }
}
