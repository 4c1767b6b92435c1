/*
 * Thrown by LayoutUtils when a node lacks the parent a placement needs.
 */
package com.peldalor.games.racingengine.widget.layout;

public final class LayoutException extends RuntimeException {
    public LayoutException(String message) {
        super(message);
    }
}
