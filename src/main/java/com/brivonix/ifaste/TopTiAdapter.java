/*
 * Shows one list row per array element, each with a 1-based number, a status image and two texts
 * split from a '|'-separated String. getView reuses a recycled view when given one and otherwise
 * inflates toptilistitem, then fills every field so no old value remains.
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

public class TopTiAdapter extends BaseAdapter {

	Context context;
	Object[] data;
	private LayoutInflater inflater = null;
	
	public TopTiAdapter(Context context, Object [] data){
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
			vi = inflater.inflate(R.layout.toptilistitem, null);
		}
		
		TextView toptiNr = (TextView)vi.findViewById(R.id.toptinr);
		// Numbers shown are the position plus one.
		toptiNr.setText(""+(position+1));
		
		// Positions 0 to 4 get greenboxsquare and the rest get pendingdate. Both branches set the
		// image, so a recycled view never keeps a stale icon.
		if (position<5) {
			ImageView imageView = (ImageView)vi.findViewById(R.id.imageView1);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.greenboxsquare));
		}else {
			ImageView imageView = (ImageView)vi.findViewById(R.id.imageView1);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pendingdate));
		}
		
		TextView toptiavn = (TextView)vi.findViewById(R.id.toptinavn);
		// Each element is split on '|', so "Name|42" shows "Name" in toptinavn and "42" in
		// toptipoeng. An element without '|' throws ArrayIndexOutOfBoundsException at index 1.
		toptiavn.setText(((String) data[position]).split("\\|")[0]);
		
		TextView toptipoeng = (TextView)vi.findViewById(R.id.toptipoeng);
		toptipoeng.setText(((String) data[position]).split("\\|")[1]);
		
		  // Fades each bound row in over 300 ms.
		  AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		  anim.setDuration(300);
		  vi.startAnimation(anim);
		return vi;
	}

}
