/*
 * Builds the calendar grid of day cells. The count comes from the 27 entries of mThumbIds, whose
 * drawables are never read. For each day, reachedDays supplies an optional finished count, and its
 * length sets which days count as reached. doneDays lists day numbers that get the done image. A
 * day with an entry in doneDays gets the done image whatever its reached state. Otherwise, reached
 * days get the pending image and later days get the notdone image.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GridAdapter extends BaseAdapter {
    private Context mContext;
    private String[] doneDays;
    private String[] reachedDays;

    /**
     * Only the length of this array matters: 27 entries give 27 cells, numbered 1 to 27.
     */
    public Integer[] mThumbIds = {
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp,
            R.drawable.fancyknapp,R.drawable.fancyknapp,R.drawable.fancyknapp
    };

    /**
     * facts must hold day numbers as decimal strings, because getView parses each one; dayen holds
     * one '$'-separated record per reached day.
     */
    public GridAdapter(Context c, String[] facts,String[] dayen) {
        doneDays = facts;
        reachedDays = dayen;
        mContext = c;
    }
    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
// inflate a new cell for each day in the grid
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;  
        // The context must be a CalendarActivity, or this cast throws; convertView is ignored, so
        // every call inflates a fresh cell.
        gridView = ((CalendarActivity)mContext).getLayoutInflater().inflate(R.layout.gridviewcell, parent, false);
        ((TextView)gridView.findViewById(R.id.grid_inner_text)).setText((position+1)+"");
        // The count comes from the sixth '$' field. Days past reachedDays.length, or entries with fewer
        // than six fields, throw here and are ignored, before the count views are made visible.
        try{
            ((TextView)gridView.findViewById(R.id.antallFinished)).setText(reachedDays[position].split("\\$")[5]);
            gridView.findViewById(R.id.antallFinished).setVisibility(View.VISIBLE);
            gridView.findViewById(R.id.antallFinishedImg).setVisibility(View.VISIBLE);
        }
        catch(Exception e){}
        // For example, with reachedDays.length 10, days 1 to 10 start as pending and day 11 onward gets
        // notdone below, unless the day is in doneDays.
        if((position+1)<=reachedDays.length)
            ((ImageView)gridView.findViewById(R.id.grid_outer_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.pendingdate));

        // Each entry is parsed with Integer.parseInt, and a non-numeric entry throws
        // NumberFormatException, which is not caught here.
        for(String settn : doneDays)
        {
            if(Integer.parseInt(settn)==(position+1))
            {
                ((ImageView)gridView.findViewById(R.id.grid_outer_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.donedate));
                // The early return skips the notdone check and the fade, so done cells appear
                // without animating in.
                return gridView;
            }
        }
        if((position+1)>reachedDays.length)
            ((ImageView)gridView.findViewById(R.id.grid_outer_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.notdone));
        // Pending and notdone cells fade in over 300 ms each time they are bound.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        gridView.startAnimation(anim);
        return gridView;
    }

}
