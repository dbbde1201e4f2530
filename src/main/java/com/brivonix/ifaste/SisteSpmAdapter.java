/*
 * List adapter that renders each array element, a '|'-separated string, as a row with number,
 * question and right answer. It reuses recycled row views and fades each row in as it is bound.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Earlier questions, one row each. Each item is a string "nr|question|right answer".
 */
public class SisteSpmAdapter extends BaseAdapter {

	Context context;
	Object[] data;
	private LayoutInflater inflater = null;

	public SisteSpmAdapter(Context context, Object [] data){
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
			vi = inflater.inflate(R.layout.sistespmrow, null);
		}

		// Each item needs at least three fields: "3|Hva?|Ja" fills the row with 3, Hva? and
		// "Riktig svar: Ja"; fewer fields throw ArrayIndexOutOfBoundsException.
		String[] felter = ((String) data[position]).split("\\|");
		((TextView)vi.findViewById(R.id.sisteSpmNr)).setText(felter[0]);
		((TextView)vi.findViewById(R.id.sisteSpmTekst)).setText(felter[1]);
		((TextView)vi.findViewById(R.id.sisteSpmSvar)).setText("Riktig svar: "+felter[2]);

		// The fade runs each time a row is bound, recycled rows included, so rows fade in again
		// while scrolling.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
		vi.startAnimation(anim);
		return vi;
	}
}
