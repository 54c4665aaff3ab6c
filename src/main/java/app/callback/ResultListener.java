package app.callback;

import androidx.annotation.RecentlyNonNull;

import results.Result;

/**
 * Receives results.
 */
public interface ResultListener {
  /**
   * Called when a result is available.
   *
   * @param result the result
   */
  void onResult(
      @RecentlyNonNull Result result);
}
