/*
 * Shows a dismissable detail dialog with a heading, a subheading, an image and one line that joins
 * four text values. newInstance fills all of these before the view is built.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import imaging.ImageLoader;
import obnefen.iboxt.R;

public class DetailFragment extends DialogFragment {

    public String heading, subheading, imageUrl, title, detailOne="", detailTwo="", detailThree="";
    public TextView titleView, subtitleView, detailsView;
    public ImageView imageView;
    public View clickArea;

    /**
     * The parameter order differs from the field order: detailThree comes before detailOne and
     * detailTwo, which is the order they are printed in the message.
     */
    public static DetailFragment newInstance(String heading, String subheading, String imageUrl, String title, String detailThree, String detailOne, String detailTwo) {
        DetailFragment df = new DetailFragment();
        df.heading = heading;
        df.subheading = subheading;
        df.imageUrl = imageUrl;
        df.title = title;
        df.detailOne = detailOne;
        df.detailTwo = detailTwo;
        df.detailThree = detailThree;
        return df;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_details, container, false);

        titleView = view.findViewById(R.id.ctvTitle);
        subtitleView = view.findViewById(R.id.ctvSubtitle);
        detailsView = view.findViewById(R.id.ctvMessage);
        imageView = view.findViewById(R.id.aiv);
        clickArea = view.findViewById(R.id.dismisslyt);

        clickArea.setOnClickListener(new ClickHandler(4, this));

        titleView.setText(heading);
        subtitleView.setText(subheading);
        // Joins the values with single spaces. For example, title "News", detailThree "HD",
        // detailOne "EN" and detailTwo "24h" give "News HD EN 24h". An empty value leaves a double
        // space, and a null one prints "null".
        detailsView.setText(title+" "+detailThree+" "+detailOne+" "+detailTwo);
        ImageLoader.loadImage(getContext(), imageView, imageUrl, R.drawable.ic_channel_icon, R.drawable.ic_channel_icon_error);
        return view;
    }
}
