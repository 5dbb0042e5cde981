/*
 * Otto bus that runs posting, registering and unregistering on the main thread. Calls already on
 * the main looper act at once; calls from other threads are queued on a main-thread Handler, so
 * they take effect later, after the call has returned.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import timber.log.Timber;

public class MainThreadBus extends Bus {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  @Override public void post(final Object event) {
    try {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        super.post(event);
      } else {
        mainHandler.post(new Runnable() {
          @Override public void run() {
            MainThreadBus.super.post(event);
          }
        });
      }
    } catch (RuntimeException e) {
      // A RuntimeException with a cause is replaced by a new one wrapping that cause; one without
      // a cause is rethrown unchanged.
      if (e.getCause() == null) {
        throw e;
      }
      throw new RuntimeException(e.getCause());
    }
  }

  @Override public void register(final Object object) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      registerSafely(object);
    } else {
      mainHandler.post(new Runnable() {
        @Override public void run() {
          registerSafely(object);
        }
      });
    }
  }

  private void registerSafely(Object object) {
    try {
      super.register(object);
    } catch (IllegalArgumentException iae) {
      Timber.d("Could not register object of type '%s' - already registered",
          object.getClass().getSimpleName());
    }
  }

  @Override public void unregister(final Object object) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      unregisterSafely(object);
    } else {
      mainHandler.post(new Runnable() {
        @Override public void run() {
          unregisterSafely(object);
        }
      });
    }
  }

  private void unregisterSafely(Object object) {
    try {
      super.unregister(object);
    } catch (IllegalArgumentException iae) {
      Timber
          .d("Could not unregister object of type '%s' - already unregistered",
              object.getClass().getSimpleName());
    }
  }
}
