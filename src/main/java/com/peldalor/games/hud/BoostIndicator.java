/*
 * Drives a boost gauge from how long the throttle is held during play. On each PLAYING frame,
 * update adds the scene timer's milliseconds to activeMs while GameGlobals.throttleHeld is set. It
 * then picks the highest tier of the selected bike whose threshold activeMs has passed and shows
 * it as xN text, a mask texture and a background alpha for progress toward the next tier.
 * Releasing the throttle or leaving PLAYING calls resetGauge. boostLevel and idleMs are public
 * statics, so other code reads the values this instance writes.
 */
package com.peldalor.games.hud;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.LevelThresholds;
import com.peldalor.games.moto.MotoLoader;
import com.peldalor.games.moto.MotoSpec;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.buffer.timer.DeltaTimer;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.racingengine.widget2.MaskedSprite;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.session.GameSession;
import com.peldalor.games.session.GameState;

public final class BoostIndicator extends Container {
    /**
     * Current tier, written by update and resetGauge; once update sets it, it lies in 0..tierIndex
     * of the selected bike.
     */
    public static int boostLevel = 0;
    /**
     * Milliseconds of playing time with the throttle released; zeroed whenever the throttle is
     * held or the state is not PLAYING.
     */
    public static long idleMs = 0;

    /**
     * Milliseconds the throttle has been held without a break during play; zero means the gauge is
     * idle and the background alpha is 0.
     */
    private long activeMs;
    private MaskedSprite background;
    private LoadedSprite light;
    private TextSprite levelText;

    public BoostIndicator() {
        // 使用 140×70 作为默认布局内容区
        setContentSize(140, 70);

        // background = boost_bg + L2 遮罩
        background = new MaskedSprite("boost_bg", "L2");

        // light = L_light overlay（加速满级时闪烁显示，默认隐藏）
        light = new LoadedSprite("L_light");
        light.setVisible(false);

        // levelText = 'x0' + boost_num（显示倍率文字 xN）
        levelText = new TextSprite(FontRegistry.getInstance().findByName("Fonts/number/boost_num"));
        levelText.setAnchorPoint(0.5f, 0.5f);
        levelText.setText("x0");

        // 组装：background 为基础层；其上依次为 levelText 与 light
        addChild(background);
        addChild(levelText);
        addChild(light);
    }

    /**
     * Returns the gauge to tier 0 and restores the L2 mask through showLevel. It also hides light
     * and kills its tweens so a running flash cannot make it visible again.
     */
    private void resetGauge() {
        activeMs = 0;
        boostLevel = 0;
        showLevel(boostLevel);

        levelText.setText("x" + boostLevel);
        light.setVisible(false);

        EngineContext.animationManager.killTarget(light);
    }

    /**
     * Converts a tier's threshold into milliseconds held, scaled by the selected bike's
     * acceleration. A threshold of 400 with acceleration 2 gives 400 * 5 / 2 = 1000 ms, so a
     * higher acceleration reaches each tier sooner.
     */
    private static long thresholdMs(int index) {
        return (long) (LevelThresholds.thresholds[index] * 5L / MotoLoader.getInstance().getSelectedSpec().acceleration);
    }

    private void showLevel(int level) {
        String l = "L" + level;
        // Levels 0 and 1 both use the L2 texture, so the mask is never asked for L0 or L1.
        if (level < 2) l = "L" + 2;
        final TextureRegion tex = EngineContext.textureManager.findRegion(l);
        // 更换遮罩显示的内容（L2 或 L3/L4/…）
        background.getContent().setModel(tex);
    }

    @Override
    public final void update(long timeDelta) {
        if (GameSession.getInstance().getState() != GameState.PLAYING) {
            idleMs = 0;

            if (activeMs > 0)
                resetGauge();
        } else {
            // Time comes from the scene controller's timer, not from the timeDelta argument.
            DeltaTimer tm = EngineContext.sceneController.getTimer();
            // activeMs grows only while GameGlobals.throttleHeld is set. Any other playing frame adds
            // to idleMs and resets the gauge.
            if (GameGlobals.throttleHeld) {
                activeMs += tm.getMillis();
                idleMs = 0;
            } else {
                idleMs += tm.getMillis();
                if (activeMs > 0)
                    resetGauge();
            }

            if (activeMs > 0) {
                MotoSpec moto = MotoLoader.getInstance().getSelectedSpec();
                int level = moto.tierIndex;
                // Walks down from the top tier and stops at the first tier whose threshold
                // activeMs exceeds; if none does down to tier 1, level ends at 0.
                for (; level > 0; level--) {
                    if (activeMs > thresholdMs(level)) {
                        break;
                    }
                }
                // Only reached when tierIndex is negative; it keeps the level from going below 0.
                if (level < 0) level = 0;
                // The text, flash and pop tweens run only when the tier changes, not on every
                // frame.
                if (level != boostLevel) {
                    boostLevel = level;
                    levelText.setText("x" + boostLevel);
                    if (boostLevel == moto.tierIndex) {
                        // At the top tier the mask keeps the previous tier's texture while light
                        // flashes once: tween type 10 runs toward 0, then back to 1, 0.3 s each.
                        level = boostLevel - 1;
                        light.setVisible(true);
                        light.setOpacity(1.0f);
                        EngineContext.animationManager.killTarget(light);
                        Timeline action = Timeline
                                .createSequence()
                                .push(Tween.to(light, 10, 0.3f).target(0.0f))
                                .push(Tween.to(light, 10, 0.3f).target(1.0f))
                                .build();
                        action.start(EngineContext.animationManager);
                    } else {
                        light.setVisible(false);
                    }

                    // The scale is reset before the pop so an interrupted pop cannot leave the
                    // text enlarged; tween type 7 goes to 1.5 in 0.15 s and back to 1 in 0.05 s.
                    EngineContext.animationManager.killTarget(levelText);
                    levelText.setScale(1.0f);
                    Timeline
                            .createSequence()
                            .push(Tween.to(levelText, 7, 0.15f).target(1.5f))
                            .push(Tween.to(levelText, 7, 0.05f).target(1.0f))
                            .start(EngineContext.animationManager);
                    showLevel(level);
                }
                float rate;
                if (boostLevel == moto.tierIndex) {
                    rate = 1.0f;
                } else {
                    // Fraction of the way from this tier's threshold to the next. With thresholds
                    // of 1000 and 3000 ms and activeMs 2000, rate is 1000 / 2000 = 0.5.
                    rate = (float) (activeMs - thresholdMs(boostLevel))
                            / (thresholdMs(boostLevel + 1) - thresholdMs(boostLevel));
                }
                background.setAlpha(rate);
            } else {
                // Reached after resetGauge zeroes activeMs, so releasing the throttle hides the
                // background on the same frame.
                background.setAlpha(0.0f);
            }
        }
    }

    @Override
    public final void onLayout() {
        super.onLayout();
        LayoutUtils.layoutRelativeTo(background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutRelativeTo(light, Anchor.CENTER, this, Anchor.CENTER);
        // The text's top-right corner is pinned to the background's bottom-right corner, offset by
        // -20 and -5.
        LayoutUtils.layoutRelativeTo(levelText, Anchor.RIGHT_TOP, background, Anchor.RIGHT_BOTTOM, -20.0f, -5.0f);
    }
}
