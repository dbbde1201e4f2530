/*
 * Shows a list of mosques with their tarawih times. onCreate builds a Retrofit client on the
 * mosque base URL and sends the value "alle" asynchronously. When a response arrives, the callback
 * stores the mosques in masjids, sorts them and hands them to TarawihAdapter. listView is only
 * looked up inside that callback. The action bar home button goes through onBackPressed, which
 * closes the screen with a slide animation.
 */
package com.brivonix.ifaste

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.ListView
import model.Masjid
import model.Masjids
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import utils.NetworkClient
import utils.URLs

class TarawihActivity : Activity() {

    private var listView: ListView? = null

    val BASE_URL = URLs().BASEURL_MASAJID

    var masjids: List<Masjid>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.taraweeh)
        // actionBar!! throws if the layout theme provides no action bar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.title = "Tarawih-tider"

        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val client = retrofit.create(NetworkClient::class.java)
        val call = client.insertBy("alle")

        call.enqueue(object: Callback<Masjids> {
            override fun onResponse(call: Call<Masjids>?, response: Response<Masjids>?) {
                // A null response or body leaves masjids null, so the copy below stays empty and
                // the list shows no rows.
                masjids = response?.body()?.moskeer
                listView = findViewById(R.id.mosqueListView) as ListView

                listView?.onItemClickListener =
                    AdapterView.OnItemClickListener { adapterView, view, i, l -> }

                val mosquesCopy = arrayListOf<Masjid>()
                if (masjids != null) {
                    mosquesCopy.addAll(masjids!!)
                }

                // Sorted by city and name, with the Oslo mosques placed first
                val array = mosquesCopy.sortedWith(compareBy({it.city},{it.navn}))
                // Example: sorted cities Bergen, Oslo, Trondheim become Oslo, Bergen, Trondheim,
                // and each group keeps its name order from the sort.
                val osloArray = array.filter {it.city == "Oslo"}
                val osloFirst = array.filter { it.city != "Oslo"}.toMutableList()
                osloFirst.addAll(0, osloArray)

                var adapter = TarawihAdapter(this@TarawihActivity, osloFirst)
                listView?.adapter = adapter

            }

            // On failure only a log entry is written and no adapter is set.
            override fun onFailure(call: Call<Masjids>?, t: Throwable?) {
                Log.v("Error", t.toString())
            }
        })

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {

        // finish runs after super, and overridePendingTransition then swaps in the custom exit
        // animation.
        super.onBackPressed()
        this.finish()
        overridePendingTransition(R.anim.wslideleftback, R.anim.slideoutright)
    }

}
