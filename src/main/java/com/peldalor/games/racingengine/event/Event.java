/*
 * Pooled game event record. The static factories take an instance from a shared EventPool and
 * overwrite its type, id, data and handled fields, and recycle hands it back for reuse. Listeners
 * set handled to claim an event.
 */
package com.peldalor.games.racingengine.event;

/*
 * game events
 */
public final class Event {
  public static final int TYPE_PEN = 2;
  public static final int TYPE_MESSAGE = 3;
  public static final int TYPE_DATA = 4;

  private static EventPool pool = new EventPool();
  public Object data;
  public int id;
  public int type;
  public long timestamp;
  public boolean handled;

  protected Event() {
    // Set only here, when the pool creates an instance; the obtain factories never reset it.
    timestamp = System.nanoTime();
  }

  private static Event obtain() {
    return (Event) pool.obtain();
  }

  public static Event obtainById(int id) {
    Event event = obtain();
    event.type = TYPE_MESSAGE;
    event.id = id;
    event.data = null;
    event.handled = false;
    return event;
  }

  public static Event obtainWithData(int id, Object eventData) {
    Event event = obtain();
    event.type = TYPE_DATA;
    event.id = id;
    event.data = eventData;
    event.handled = false;
    return event;
  }

  @Override
  public final String toString() {
    return "type:" + type + "  id:" + id + "  data:" + data + " isHandled: " + handled;
  }

  public static void recycle(Event event) {
    pool.recycle(event);
  }

  public static Event obtainUntagged(int type, Object data) {
    Event event = obtain();
    event.type = type;
    // -1 marks an event with no id; the other two factories store the caller's id.
    event.id = -1;
    event.data = data;
    event.handled = false;
    return event;
  }
}
