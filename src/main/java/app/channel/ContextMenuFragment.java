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
import blur.BlurEffect;
import blur.BlurRenderer;
import eightbitlab.com.blurview.BlurView;
import helpers.ConfigUtils;
import app.iptv.LabelIndex;
import listeners.MenuListener;

import obnefen.iboxt.models.WordModels;

import java.util.ArrayList;

/**
 * Shows a Connect, Edit and Delete menu, in that order, under the given title over a blurred
 * backdrop.
 */
public class ContextMenuFragment extends androidx.fragment.app.m_2 {
   public BlurView blurView;
   public MenuListener adapter;
   public RecyclerView recyclerView;
   public ArrayList items;
   public Context context;
   public String title;
   public ImageButton closeButton;
   public WordModels words = new WordModels();

   @Override
   public final void v(Bundle bundle) {
      super.v(bundle);
      this.R();
   }

   @Override
   public final View w(LayoutInflater inflater, ViewGroup group) {
      // With a non-null group, the two-argument inflate attaches the layout and returns the group
      // itself, so the lookups below search within the group.
      View view = inflater.inflate(2131624006, group);
      this.words = ConfigUtils.loadWords(this.context);
      this.items = new ArrayList();
      this.items.add(new LabelIndex(this.words.getConnect(), 0));
      this.items.add(new LabelIndex(this.words.getEdit(), 0));
      this.items.add(new LabelIndex(this.words.getDelete(), 0));
      ((TextView) view.findViewById(2131428351)).setText(this.title);
      this.recyclerView = (RecyclerView) view.findViewById(2131428121);
      this.closeButton = (ImageButton) view.findViewById(2131427798);
      this.blurView = (BlurView) view.findViewById(2131427447);
      // The blur draws from a view group inside the decor view of g()'s window and uses the decor
      // background behind it.
      View decorView = this.g().getWindow().getDecorView();
      ViewGroup content = (ViewGroup) decorView.findViewById(16908290);
      Drawable background = decorView.getBackground();
      BlurView blur = this.blurView;
      BlurRenderer renderer = new BlurRenderer(blur.o, blur, content);
      // The previous renderer's a() runs before the new renderer takes its place.
      blur.b.a();
      blur.b = renderer;
      renderer.frameBackground = background;
      renderer.algorithm = new BlurEffect(this.j());
      renderer.radius = 20.0F;
      renderer.setEnabled(true);
      renderer.autoUpdate = true;
      ArrayList menuItems = this.items;
      ActionDispatcher dispatcher = new ActionDispatcher(0, this);
      CatchUpAdapter menuAdapter = new CatchUpAdapter(0);
      menuAdapter.data = menuItems;
      menuAdapter.epgList = dispatcher;
      this.recyclerView.setAdapter(menuAdapter);
      RecyclerView list = this.recyclerView;
      this.J();
      list.setLayoutManager(new LinearLayoutManager(1));
      this.closeButton.setOnClickListener(new ClickHandler(1, this));
      return view;
   }
}
