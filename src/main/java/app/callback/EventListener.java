package app.callback;

import androidx.annotation.RecentlyNonNull;

import events.Event;

/**
 * Receives events.
 */
public interface EventListener {
  /**
   * Called when an event is available.
   *
   * @param result the event
   */
  void onEvent(
      @RecentlyNonNull Event result);
}
