/*
 * A PulseEffect whose target is a score text sprite. updateScore sets the text, picks a horizontal
 * slot from the index and restarts the pulse.
 */
package com.peldalor.games.hud;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget2.TextSprite;

public final class ScoreDisplay extends PulseEffect {
    public ScoreDisplay() {
        target = new TextSprite(FontRegistry.getInstance().findByName("Fonts/number/score_num"));
        ((TextSprite) target).setText("10");

        setContentSize(target.getWidth(), target.getHeight());
        addChild(target);
    }

    public final void updateScore(int index, int score) {
        ((TextSprite) target).setText(String.valueOf(score));
        float xoffset = EngineContext.sceneDirector.getWidth();
        float off = xoffset / 2;
        // With scene width 800 and text width 40, index 0 gives x 40, index 1 gives 400, and any
        // other index gives 760.
        if (index == 0) {
            super.position.x = -xoffset/2 + off + target.getWidth();
        } else if (index == 1) {
            super.position.x = 0 + off;
        } else {
            super.position.x = xoffset/2 + off - target.getWidth();
        }
        start();
    }
}
