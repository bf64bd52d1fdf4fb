package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import state.HostState;

/**
 * Records whether the host is between ON_START and ON_STOP; every other lifecycle event leaves the
 * flag unchanged.
 */
public final class VisibilityObserver implements LifecycleEventObserver {
  public final HostState host;

  public VisibilityObserver(HostState host) {
    this.host = host;
  }

  @Override public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    HostState host = this.host;
    if (event == Lifecycle.Event.ON_START) {
      host.started = true;
    } else if (event == Lifecycle.Event.ON_STOP) {
      host.started = false;
    }
  }
}
