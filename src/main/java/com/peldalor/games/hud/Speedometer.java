/*
 * Draws a dial with a rotating needle. stepUp and stepDown move the value by step within
 * minValue..maxValue, and setValue turns the value into the needle angle.
 */
package com.peldalor.games.hud;

import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.Container;

public final class Speedometer extends Container {
    private float maxValue = 200;
    private float minValue = 100;
    private float angle;
    private float value;
    private float sweep = 160;
    private int   tickCount = 20;

    private LoadedSprite dial;
    private LoadedSprite needle;

    public Speedometer() {
        setContentSize(162, 162);

        dial = new LoadedSprite("biaopan_bg");
        addChild(dial);

        needle = new LoadedSprite("pointer");
        needle.setAnchorPoint(0.5f, -0.6f);
        addChild(needle);
    }

    float step = 10.0f;
    private int[] levelTable = new int[] {
            0,0,0,0,0,0,0,0,0,0,
            1,1,1,1,1,
            2,2,2,2,2,2,2,2,2,2
    };

    public final void stepDown() {
        value -= step;
        if (value < minValue)
            value = minValue;
        setValue((int) value);
    }

    public final void stepUp() {
        value += step;
        // Past maxValue, the value is set from maxValue less a random multiple of step rather than
        // pinned exactly at maxValue.
        if (value > maxValue) value = maxValue - MathUtil.random() * step;
        setValue((int) value);
    }

    public final void setValue(int value) {
        this.value = value;
        // Maps value linearly to degrees: 100 gives 100 / 200 * 160 - 140 = -60, and 200 gives 20.
        // No clamping happens here.
        angle = value / maxValue * sweep - 140;
        needle.setRotation(angle);
    }

    @Override
    public final void onLayout() {
        super.onLayout();
        needle.setPosition(width / 2.0f, 26);
    }
}
