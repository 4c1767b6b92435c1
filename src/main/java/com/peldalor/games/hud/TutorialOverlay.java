/*
 * Shows a hint for each tutorial step over the race panel and moves the tutorial on from it.
 * setStep swaps in the hint sprite for the new step. update watches the tilt reading during the
 * Tilt step and raises the static tiltDone flag that the tutorial modes read. The overlay is its
 * own touch listener. It takes a touch only in the End step, where it ends the tutorial and hides;
 * every other touch passes on.
 */
package com.peldalor.games.hud;

import com.peldalor.games.mode.TutorialStep;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.TouchCallback;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.session.GameSession;

/**
 * Tutorial overlay over the race panel. It shows the hint of the current TutorialStep (regions of
 * the "Tutorial" texture group), sets tiltDone once the player tilts the device during the Tilt
 * step, and on a touch during the End step ends the tutorial (GameSession.endTutorial).
 */
public final class TutorialOverlay extends Container implements TouchCallback {

    /** Read by the tutorial modes to leave the Tilt step. */
    public static boolean tiltDone = false;

    /** Tilt reading (GameSession.speedFactor, m/s² of the accelerometer) that counts as a tilt. */
    private static final float TILT_THRESHOLD = 1.0f;

    /** Hint region per step, in TutorialStep order. */
    private static final String[] HINTS = {
            "tutorial_speedup", "tutorial_boost", "tutorial_tilt", "tutorial_end" };

    /**
     * null until setStep is first called; update and touchDownInside then match no step.
     */
    private TutorialStep step;
    private LoadedSprite hint;

    public TutorialOverlay() {
        addListener(this);
    }

    public final void setStep(TutorialStep newStep) {
        step = newStep;
        // The old hint is removed first, so only one hint is ever a child.
        if (hint != null) {
            removeChild(hint);
        }
        // Indexed by ordinal, so HINTS must stay in TutorialStep's order and hold one entry per
        // step.
        hint = new LoadedSprite(HINTS[newStep.ordinal()]);
        addChild(hint);
        // Laid out at once, so the new hint is placed before the next frame draws it.
        onLayout();
    }

    /**
     * Clears tiltDone before a tutorial race starts.
     */
    public final void reset() {
        tiltDone = false;
    }

    @Override
    public final void update(long dt) {
        super.update(dt);
        // Either direction counts: a reading of -1.5 passes the 1.0 threshold. The flag is only
        // ever set here and cleared in reset().
        if (step == TutorialStep.Tilt && Math.abs(GameSession.getInstance().speedFactor) > TILT_THRESHOLD) {
            tiltDone = true;
        }
    }

    @Override
    protected final void onLayout() {
        super.onLayout();
        if (hint != null) {
            LayoutUtils.layoutAnchored(hint, Anchor.CENTER, Anchor.CENTER, 0f, 100f);
        }
    }

    /**
     * During the End step a touch ends the tutorial and hides the overlay; otherwise the touch
     * goes on to the panel (throttle).
     */
    @Override
    public final boolean touchDownInside() {
        if (step != TutorialStep.End) {
            return false;
        }
        GameSession.getInstance().endTutorial();
        setVisible(false);
        return true;
    }

    @Override
    public final boolean moveInside() {
        return false;
    }

    @Override
    public final boolean moveOutside() {
        return false;
    }

    @Override
    public final boolean touchUpInside() {
        return false;
    }

    @Override
    public final boolean touchUpOutside() {
        return false;
    }

    @Override
    public final boolean touchCancel() {
        return false;
    }
}
