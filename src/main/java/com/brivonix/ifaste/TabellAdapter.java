/*
 * Feeds a list with one row per array element, where each element is a String of at least four
 * '#'-separated fields. getView inflates tabelllist only when no recycled view is passed, fills
 * four TextViews from the split string and fades the row in.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TabellAdapter extends BaseAdapter {

	Context context;
	Object[] data;
	private LayoutInflater inflater = null;

	public TabellAdapter(Context context, Object [] data) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null){
			vi = inflater.inflate(R.layout.tabelllist, null);
		}

		TextView ramadannr = (TextView)vi.findViewById(R.id.ramadanNr);
		ramadannr.setText(""+(position+1));

		TextView day = (TextView)vi.findViewById(R.id.dayNr);
		// Fields 2 and 3 are joined with a dot, so "05:10#21:30#12#3" shows "12.3", with field 0
		// going to fajr and field 1 to maghrib. Fewer than four fields throws
		// ArrayIndexOutOfBoundsException.
		day.setText(((String) data[position]).split("\\#")[2]+"."+((String) data[position]).split("\\#")[3]);

		TextView fajr = (TextView)vi.findViewById(R.id.fajrListTime);
		fajr.setText(((String) data[position]).split("\\#")[0]);

		TextView maghrib = (TextView)vi.findViewById(R.id.maghribTimeNr);
		maghrib.setText(((String) data[position]).split("\\#")[1]);

		  // Runs on every bind, so recycled rows fade in again over 300 ms.
		  AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		  anim.setDuration(300);
		  vi.startAnimation(anim);	

		return vi;
	}
}
