/*
 * Builds a grid of approved user images, one cell per file name in dataen. The caption is the name
 * up to its first '.', and Picasso loads the image from a remote folder chosen by nr. The cell
 * shows whitebox while the image loads, redbtn if loading fails, and the image is scaled to fit
 * the view. The context must be a CalendarItem for the inflater cast in getView.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class GridAdapter2 extends BaseAdapter {

    private Context mContext;
    private String[] dataen;
    private int nr;
    /**
     * The field is overwritten on each getView call, so it only ever refers to the most recently
     * bound cell's image view.
     */
    private ImageView downloadedImg;
    public Integer[] mThumbIds = {};

    public GridAdapter2(Context c, String[] facts,int nrn) {
        dataen = facts;
        nr = nrn;
        mContext = c;
    }

    public int getCount() {
        return dataen.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
// inflate a new cell with the user's name and approved image
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;  
        gridView = ((CalendarItem)mContext).getLayoutInflater().inflate(R.layout.fullfortbildercell, parent, false);
        ((TextView)gridView.findViewById(R.id.userFullfort)).setText(dataen[position].split("\\.")[0]);
        downloadedImg = (ImageView)gridView.findViewById(R.id.imageUserFullfort);
        // For nr 3 and entry "photo.jpg", the caption is "photo" and the URL ends in
        // "3/godkjent/photo.jpg". An entry such as "a.b.jpg" gives the caption "a".
        Picasso.get().load("http://www.imagehost.example/eHandel/dbimg/temp/ifasteBilder/"+nr+"/godkjent/"+dataen[position])
        .placeholder(R.drawable.whitebox).error(R.drawable.redbtn).fit().into(downloadedImg);

        // Each bind fades the new cell in over 300 ms, separately from Picasso's own loading.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        gridView.startAnimation(anim);
        return gridView;
    }

}
