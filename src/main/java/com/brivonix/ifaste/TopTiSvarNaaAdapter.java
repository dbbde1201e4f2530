/*
 * Lists every array element except the first, each as a 1-based number, a status image and the
 * text before the first '|'. getCount, getItem and getView all shift by one, so list position p
 * maps to data[p+1].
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

public class TopTiSvarNaaAdapter extends BaseAdapter {

	Context context;
	Object[] data;
	private LayoutInflater inflater = null;
	
	public TopTiSvarNaaAdapter(Context context, Object [] data){
		this.context = context;
		this.data = data;
		 inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The array must hold at least one element; with length 1 the list is empty.
		return data.length-1;
	}

	@Override
	public Object getItem(int position) {
		// Element 0 is skipped, so this is the element displayed at the same position.
		return data[position+1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null){
			vi = inflater.inflate(R.layout.toptisvarnaa, null);
		}
		
		TextView toptiNr = (TextView)vi.findViewById(R.id.toptinr);
		// Numbering follows the list position, so data[1] is shown as 1.
		toptiNr.setText(""+(position+1));
		
		// The switch uses the list position, so data[1] through data[5] get greenboxsquare.
		if (position<5) {
			ImageView imageView = (ImageView)vi.findViewById(R.id.imageView1);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.greenboxsquare));
		}else {
			ImageView imageView = (ImageView)vi.findViewById(R.id.imageView1);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pendingdate));
		}
		
		TextView toptiavn = (TextView)vi.findViewById(R.id.toptinavn);
		// Only the part before the first '|' is shown; a string without '|' is shown whole.
		toptiavn.setText(((String) data[position+1]).split("\\|")[0]);
		
		  AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		  anim.setDuration(300);
		  vi.startAnimation(anim);	
		return vi;
	}

}
