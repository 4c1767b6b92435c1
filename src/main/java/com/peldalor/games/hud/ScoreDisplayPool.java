/*
 * Reuses ScoreDisplay children. showScore takes the first hidden child, which PulseEffect hides
 * once its pulse ends, and adds a new child only when all are busy, so the set never shrinks.
 */
package com.peldalor.games.hud;

public final class ScoreDisplayPool extends com.peldalor.games.racingengine.render3.SceneNode {
    public ScoreDisplayPool() {
        ScoreDisplay display = new ScoreDisplay();
        display.setVisible(false);
        addChild(display);
    }

    public final void showScore(int index, int score) {
        ScoreDisplay free = null;
        for (int i =0;i < children.size(); i++) {
            ScoreDisplay display = (ScoreDisplay) children.get(i);
            if (!display.isVisible()) {
                free = display;
                break;
            }
        }

        if (free == null) {
            free = new ScoreDisplay();
            addChild(free);
        }

        free.updateScore(index, score);
    }
}
