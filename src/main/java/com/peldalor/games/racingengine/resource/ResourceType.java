/*
 * Kinds of resource location; ResourceFactory builds only Asset, External and Internal.
 */
package com.peldalor.games.racingengine.resource;

public enum ResourceType {
   Asset,
   External,
   Zip,
   Absolute,
   Internal;
}
