package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import androidx.savedstate.SavedStateRegistry;

/**
 * A lifecycle owner that also exposes its shared HostState.
 */
public interface HostOwner extends LifecycleOwner {
  SavedStateRegistry getHost();
}
