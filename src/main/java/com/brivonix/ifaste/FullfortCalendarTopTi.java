/*
 * Binds a ranked list of names from an array of '|'-separated strings, showing only the first
 * field of each entry. Each row shows its rank, position + 1, with a green square for the top five
 * and a pending icon for the rest. Every bind, recycled rows included, fades the row in over 300
 * ms. Entries must be Strings, because the cast in getView fails on any other type.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class FullfortCalendarTopTi extends BaseAdapter{
	Context context;
	Object[] data;
    private LayoutInflater inflater=null;

	public FullfortCalendarTopTi(Context context,  Object[] data){
		this.context = context;
		this.data = data;
	    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.fullforttopti, null);
        ((TextView)vi.findViewById(R.id.toptinr)).setText(position+1+"");
        // Positions 0 to 4 are ranks 1 to 5 and get the green square. Position 5, rank 6, and all
        // later rows get the pending icon.
        if(position<5)
            ((ImageView)(vi.findViewById(R.id.imageView1))).setImageDrawable(context.getResources().getDrawable(R.drawable.greenboxsquare));
        else
            ((ImageView)(vi.findViewById(R.id.imageView1))).setImageDrawable(context.getResources().getDrawable(R.drawable.pendingdate));
        
        ((TextView)vi.findViewById(R.id.toptinavn)).setText(((String)data[position]).split("\\|")[0]);
        // The animation starts on each getView call, so rows fade in again whenever they are
        // scrolled back into view.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        vi.startAnimation(anim);
        return vi;
    }
	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int row) {
	    return row;
	}
}
