/*
 * Declares one operation that captures state into an Android Bundle.
 */
package app.lifecycle;

import android.os.Bundle;

public interface BundleProvider {
  Bundle saveState();
}
