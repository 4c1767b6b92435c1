/*
 * Picks how an element is layered and drawn; Skeleton elements are never drawn.
 */
package com.peldalor.games.racingengine.scene;

public enum EntityKind {
	Entity, Skeleton, SimpleEntity
}
