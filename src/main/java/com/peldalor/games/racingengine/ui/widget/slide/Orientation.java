/*
 * The two axes SlideBar and CullingSlideBar choose their layout and culling by.
 */
package com.peldalor.games.racingengine.ui.widget.slide;

public enum Orientation {
    horizontal, vertical
}
