package com.peldalor.games.racingengine.widget;

import a.a.l;

import com.peldalor.games.racingengine.timeline.VisibilityEvent;

final class SlideHideEndListener implements l {

    final
    AnimWindow window;
    SlideHideEndListener(AnimWindow w){
        window = w;
    }
    public final void a(int i) {
        // Dispatches HIDE_END on the window only when called with 4.
        if (i == 4) {
            window.getBoundingBoxInParent(VisibilityEvent.HIDE_END);
        }
    }
}
