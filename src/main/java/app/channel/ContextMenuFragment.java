/*
 * Shows a playlist menu dialog with a title, a blurred backdrop and three entries whose labels
 * come from the loaded words for connect, edit and delete. onCreateView builds the entries as
 * LabelIndex items, gives them to a CatchUpAdapter together with an ActionDispatcher bound to this
 * fragment, and wires the close button to a ClickHandler bound to it too. context and title must
 * be set before the view is created, and the fragment must be attached to an activity with a
 * window for the blur setup.
 */
package app.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapters.CatchUpAdapter;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;
import utils.ConfigUtils;
import app.iptv.LabelIndex;
import app.playlist.PlaylistSelectionHandler;

import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;

import java.util.ArrayList;

public class ContextMenuFragment extends androidx.fragment.app.DialogFragment {
   public BlurView blurView;
   public CatchUpAdapter adapter;
   public RecyclerView recyclerView;
   public ArrayList items;
   public Context context;
   public String title;
   public ImageButton closeButton;
   public WordModels words = new WordModels();
   // The playlist row this menu was opened for (ActionDispatcher 5 sets it, 0 reads it).
   public PlaylistSelectionHandler selectionHandler;

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setStyle(STYLE_NO_TITLE, 0);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.dialog_playlist_menu, group);
      this.words = ConfigUtils.getWords(this.context);
      // The list is rebuilt on every view creation, in the fixed order connect, edit, delete, each
      // with 0 as its second value.
      this.items = new ArrayList();
      this.items.add(new LabelIndex(this.words.getConnect(), 0));
      this.items.add(new LabelIndex(this.words.getEdit(), 0));
      this.items.add(new LabelIndex(this.words.getDelete(), 0));
      ((TextView) view.findViewById(R.id.txt_playlist_name)).setText(this.title);
      this.recyclerView = (RecyclerView) view.findViewById(R.id.menu_list);
      this.closeButton = (ImageButton) view.findViewById(R.id.btn_close_menu);
      this.blurView = (BlurView) view.findViewById(R.id.blur_view);
      // The blur draws from a view group inside the decor view of the activity's window and uses
      // the decor background behind it.
      View decorView = this.getActivity().getWindow().getDecorView();
      ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
      Drawable background = decorView.getBackground();
      // The blur uses radius 20 and auto-update, so it redraws as the content behind it changes.
      this.blurView.setupWith(content, new RenderScriptBlur(this.getContext())).setFrameClearDrawable(background)
            .setBlurRadius(20.0F).setBlurEnabled(true).setBlurAutoUpdate(true);
      ArrayList menuItems = this.items;
      ActionDispatcher dispatcher = new ActionDispatcher(0, this);
      CatchUpAdapter menuAdapter = new CatchUpAdapter(0);
      // The adapter takes its rows and its dispatcher through public fields; the dispatcher goes
      // into epgList.
      menuAdapter.data = menuItems;
      menuAdapter.epgList = dispatcher;
      this.recyclerView.setAdapter(menuAdapter);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
      this.closeButton.setOnClickListener(new ClickHandler(1, this));
      return view;
   }
}
