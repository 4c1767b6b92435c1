/*
 * Supplies new Event instances whenever the ObjectPool needs to create one.
 */
package com.peldalor.games.racingengine.event;

import com.peldalor.games.racingengine.util.ObjectPool;

final class EventPool extends ObjectPool {
  public EventPool() {
  }

  @Override
  public final Object create() {
    return new Event();
  }
}
