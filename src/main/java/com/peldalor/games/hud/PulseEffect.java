/*
 * Fades a target node in over 300 ms and out by 600 ms while shifting it along y by up to
 * amplitude, then hides itself. start restarts the clock, and a subclass must set target before
 * start or update runs.
 */
package com.peldalor.games.hud;

public class PulseEffect extends com.peldalor.games.racingengine.render3.SceneNode {
    protected com.peldalor.games.racingengine.render3.SceneNode target;
    private long[] timings = new long[]{300, 600};
    private float amplitude = 100;
    private long startTime;

    @Override
    public final void update(long timeDelta) {
        super.update(timeDelta);
        float motionX = 0;
        float motionY = 0;

        // Elapsed time comes from the wall clock since start, not from timeDelta. At 150 ms
        // opacity is 0.5 and motionY is 25; at 450 ms opacity is 0.5 again and motionY is 75.
        float elaspe = System.currentTimeMillis() - startTime;
        if (elaspe < timings[0]) {
            target.setOpacity(0 + 1.0f / timings[0] * elaspe);
            motionY = elaspe * (amplitude / timings[1]);
        } else if (elaspe < timings[1]) {
            target.setOpacity(1.0f - 1.0f / (timings[1] - timings[0]) * (elaspe - timings[0]));
            motionY = elaspe * (amplitude / timings[1]);
        } else {
            super.visible = false;
            target.setOpacity(0);
        }

        target.setPosition(motionX, motionY);
    }

    public final void start() {
        startTime = System.currentTimeMillis();
        visible = true;
        target.setPosition(0, 0);
        target.setOpacity(0);

    }
}
