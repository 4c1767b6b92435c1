package com.peldalor.games.racingengine.event;

/**
 * @see EventManager
 */
public interface EventListener {
  /**
   * Handle game events
   * 
   * @param event
   *          to be handled
   */
  public boolean handle(Event event);
}
