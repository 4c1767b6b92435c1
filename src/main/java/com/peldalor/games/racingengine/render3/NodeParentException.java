/*
 * Unchecked error raised when a node with a parent is added again, recording the would-be new
 * parent.
 */
package com.peldalor.games.racingengine.render3;

public final class NodeParentException extends RuntimeException {
    final Node node;

    public NodeParentException(Node node, String s) {
        super(s);
        this.node = node;
    }
}
