package com.peldalor.games.racingengine.widget;

import a.a.l;

import com.peldalor.games.racingengine.timeline.VisibilityEvent;

final class SlideShowEndListener implements l {

    final
    AnimWindow window;
    SlideShowEndListener(AnimWindow w){
        this.window = w;
    }
    public final void a(int i) {
        // Dispatches SHOW_END on the window only when called with 4.
        if (i == 4) {
            window.getBoundingBoxInParent(VisibilityEvent.SHOW_END);
        }
    }
}
