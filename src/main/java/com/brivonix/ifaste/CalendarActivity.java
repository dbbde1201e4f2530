package com.brivonix.ifaste;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The 27 days of the calendar: done, reached and not yet reached. A tap on a reached day opens it.
 */
public class CalendarActivity extends Activity {

	/** One '$'-separated record a day reached so far. */
	String[] dager = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		((GridView) findViewById(R.id.calendarGrid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= dager.length) {
					return;
				}
				Intent intent = new Intent(CalendarActivity.this, CalendarItem.class);
				intent.putExtra("Infoen", dager[position]);
				intent.putExtra("Tittel", dager[position].split("\\$")[0] + ". " + dager[position].split("\\$")[2]);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reads the days and the done days each time the screen shows, so a day marked done shows on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new AsyncHttpClient().get("http://www.appserver.example/app/hentkalender.asp", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String svar = new String(responseBody).trim();
				dager = svar.length() == 0 ? new String[0] : svar.split("\n");
				String donedates = getSharedPreferences("iFastePref21", MODE_PRIVATE).getString("donedate", "");
				String[] done = donedates.length() == 0 ? new String[0] : donedates.split("\\,");
				((GridView) findViewById(R.id.calendarGrid)).setAdapter(new GridAdapter(CalendarActivity.this, done, dager));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(CalendarActivity.this, "Feil under kommunikasjonen med server. Prøv igjen.", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
