package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import state.HostState;

/**
 * A lifecycle owner that also exposes its shared HostState.
 */
public interface HostOwner extends LifecycleOwner {
  HostState getHost();
}
