/*
 * Links focus on one settings row of a MediaAdapter to the adapter's callback, using the row
 * position captured when the listener was made.
 */
package app.movies.adapters;

import android.view.View;

import app.channel.ActionDispatcher;

import app.iptv.LabelIndex;

import java.util.ArrayList;

/**
 * Reports the focused settings row to the owner's ActionDispatcher, flag false. Losing focus is
 * ignored.
 */
public final class SettingsRowFocusListener implements View.OnFocusChangeListener {
  public final MediaAdapter owner;

  public final int position;

  public SettingsRowFocusListener(MediaAdapter mediaAdapter, int position) {
    this.owner = mediaAdapter;
    this.position = position;
  }

  @Override public final void onFocusChange(View view, boolean hasFocus) {
    MediaAdapter mediaAdapter = this.owner;
    if (hasFocus) {
      // data must be an ArrayList of LabelIndex and checked an ActionDispatcher, or these casts
      // throw; the captured position must still be in range.
      ArrayList rows = (ArrayList) mediaAdapter.data;
      int position = this.position;

      LabelIndex labelIndex = (LabelIndex) rows.get(position);
      Integer rowPosition = position;
      Boolean clicked = false;
      ((ActionDispatcher) mediaAdapter.checked).accept(labelIndex, rowPosition, clicked);
    }
  }
}
