/*
 * Queues events from any thread and passes them to registered listeners during dispatch, all under
 * the manager's lock. Each queued event goes to the listeners in registration order until one sets
 * its handled flag. Handled events are removed, the MotionEvent of pen events is recycled, and the
 * event goes back to the pool; unhandled events stay queued for the next dispatch.
 */
package com.peldalor.games.racingengine.event;

import android.view.MotionEvent;

import java.util.ArrayList;

public final class EventManager {
  private ArrayList queue;
  // remove buffer, used while dispatch
  private ArrayList handled;

  private ArrayList listeners;

  EventManager() {
    queue = new ArrayList();
    handled = new ArrayList();
    listeners = new ArrayList();
  }

  public static EventManager getInstance() {
    return EventManagerHolder.instance;
  }

  public final void postEvent(int eventId) {
    // Builds a TYPE_DATA event with null data.
    enqueue(Event.obtainWithData(eventId, null));
  }

  public final void postEventWithData(int type, Object data) {
    enqueue(Event.obtainUntagged(type, data));
  }

  public final void addListener(EventListener listener) {
    synchronized (this) {
      if (listener != null && !listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  public final boolean enqueue(Event event) {
    synchronized (this) {
      queue.add(event);
    }
    return true;
  }

  public final void dispatch() {
    synchronized (this) {
      handled.clear();
      int evtCount = queue.size();
      for (int i = 0; i < evtCount; ++i) {
        for (int j = 0; j < listeners.size(); ++j) {
          Event evt = (Event) queue.get(i);
          ((EventListener) listeners.get(j)).handle(evt);
          // Only the handled flag ends the loop; the boolean that handle returns is ignored.
          if (evt.handled) {
            handled.add(evt);
            break;
          }
        }
      }
      int remCount = handled.size();
      for (int i = 0; i < remCount; ++i) {
        Event evt = (Event) handled.get(i);
        queue.remove(evt);
        if (evt.type == Event.TYPE_PEN) {
          ((MotionEvent) evt.data).recycle();
        }
        Event.recycle(evt);
      }
    }
  }
}
