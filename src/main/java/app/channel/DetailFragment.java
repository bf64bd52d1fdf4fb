package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.m_2;

import app.image.ImageLoader;
import obnefen.iboxt.R;

/**
 * Dialog showing a heading, subheading, image and a single line of joined detail text.
 */
public class DetailFragment extends m_2 {

    public String heading, subheading, imageUrl, title, detailOne="", detailTwo="", detailThree="";
    public TextView titleView, subtitleView, detailsView;
    public ImageView imageView;
    public View clickArea;

    /**
     * The fifth argument goes to detailThree, which is shown before detailOne and detailTwo, so
     * argument order differs from display order.
     */
    public static DetailFragment newInstance(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        DetailFragment df = new DetailFragment();
        df.heading = str;
        df.subheading = str2;
        df.imageUrl = str3;
        df.title = str4;
        df.detailOne = str6;
        df.detailTwo = str7;
        df.detailThree = str5;
        return df;
    }

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        R();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_details, container, false);

        titleView = view.findViewById(R.id.ctvTitle);
        subtitleView = view.findViewById(R.id.ctvSubtitle);
        detailsView = view.findViewById(R.id.ctvMessage);
        imageView = view.findViewById(R.id.aiv);
        clickArea = view.findViewById(R.id.dismisslyt);

        clickArea.setOnClickListener(new ClickHandler(4, this));

        titleView.setText(heading);
        subtitleView.setText(subheading);
        // Fields are joined with single spaces, so an empty detail still leaves its separator in
        // the text.
        detailsView.setText(title+" "+detailThree+" "+detailOne+" "+detailTwo);
        ImageLoader.loadImage(j(), imageView, imageUrl, R.drawable.ic_channel_icon, R.drawable.ic_channel_icon_error);
        return view;
    }
}
