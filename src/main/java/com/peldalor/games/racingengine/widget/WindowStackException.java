package com.peldalor.games.racingengine.widget;

/**
 * thrown when the window stack is used in a way it does not allow.
 * 
 * @see WindowManager
 * 
 */
public final class WindowStackException extends RuntimeException {

    /**
     * Unchecked. popWindow throws it when one or no windows remain.
     */
    public WindowStackException(String msg) {
        super(msg);
    }

}
