package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import androidx.savedstate.SavedStateRegistry;

/**
 * A lifecycle owner that also exposes its saved-state registry.
 */
public interface HostOwner extends LifecycleOwner {
  SavedStateRegistry getSavedStateRegistry();
}
