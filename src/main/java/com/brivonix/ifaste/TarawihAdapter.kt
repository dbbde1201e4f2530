/*
 * Adapts a fixed list of Masjid to list rows. Count and item come straight from the list, and the
 * position serves as the id. getView fills each row's three text fields from the Masjid at that
 * position.
 */
package com.brivonix.ifaste

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import model.Masjid

class TarawihAdapter(private val context: Context, private val dataSource: List<Masjid>  ) : BaseAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    override fun getCount(): Int {
        return dataSource.size

    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * convertView is ignored, so every call inflates a new row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get view for row item
        val rowView = inflater.inflate(R.layout.tarawihrow, parent, false)

        // Get text elements
        val distanceTextView = rowView.findViewById(R.id.jummahDistance) as TextView
        val mosqueNameTextView = rowView.findViewById(R.id.MosqueName) as TextView
        val timeTextView = rowView.findViewById(R.id.Time) as TextView

        // The view with the distance id shows the city, not a distance.
        distanceTextView.text = dataSource[position].city
        mosqueNameTextView.text = dataSource[position].navn
        timeTextView.text = dataSource[position].tarawih


        return rowView
    }

}
