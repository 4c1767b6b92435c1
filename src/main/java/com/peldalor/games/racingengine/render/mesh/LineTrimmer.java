/*
 * Rewrites line records of five floats in place, then sets the bounds of a BufferedDrawable.
 */
package com.peldalor.games.racingengine.render.mesh;

import com.peldalor.games.racingengine.widget.text.mesh.drawable.BufferedDrawable;

/**
 * Applies a slant and an optional fixed line gap to line records of five floats each.
 */
public final class LineTrimmer {
    private boolean enabled;
    private float slant;
    private float limit;
    private float gap = -1.0F;

    public final float getLimit() {
        return enabled ? limit : 2048.0F;
    }

    /**
     * Each record's first float becomes -slant times its fourth. With a gap above zero, each
     * record after the first gets its second float set to the previous record's second minus the
     * gap.
     */
    public final void adjustAndEmit(float x, float y, float[] lines, int length, BufferedDrawable dst) {
        for (int i = 0; i < length; i += 5) {
            lines[i] = -slant * lines[(i + 3)];
            if (gap > 0 && i > 0) {
                lines[(i + 1)] = lines[(i + 1 - 5)] - gap;
            }

        }
        dst.setBounds(x, y, slant * x, y);
    }

    public final void resetSlant() {
        slant = 0.0F;
    }

    public final void disable() {
        enabled = false;
    }
}
