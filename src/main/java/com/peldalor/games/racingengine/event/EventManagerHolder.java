/*
 * Holds the single EventManager, created when this class is initialised.
 */
package com.peldalor.games.racingengine.event;

final class EventManagerHolder {
  public static final EventManager instance = new EventManager();
}
