/*
 * Enum marking the start and end of hide and show phases.
 */
package com.peldalor.games.racingengine.timeline;

/**
 * @brief 可见性事件
 *
 */
public enum VisibilityEvent{
    HIDE_START, SHOW_START, HIDE_END, SHOW_END
}
