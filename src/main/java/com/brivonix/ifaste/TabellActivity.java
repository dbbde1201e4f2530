/*
 * Builds a full-screen table by hand from the bundled database. It sets the root background from
 * an image byte array passed in the intent, opens the database through DataBaseHelper, and queries
 * up to 30 salahtider rows filtered by location and table number from shared preferences. It then
 * adds a header row and one TableRow per cursor row, and closes cursor, database and helper before
 * onCreate returns.
 */
package com.brivonix.ifaste;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import java.io.IOException;

public class TabellActivity extends Activity {

	/**
	 * Created in onCreate and closed at its end; no other method here uses it.
	 */
	public DataBaseHelper myDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tavellview);

		// Any exception in this block, such as a missing "image" extra leaving bis null, is caught
		// and ignored, so the screen still builds with the layout's own background.
		try {

			byte[] bis = getIntent().getByteArrayExtra("image");
			Bitmap bit = BitmapFactory.decodeByteArray(bis,0,bis.length);
			BitmapDrawable mDrawable = new BitmapDrawable(getResources(),bit);
			int sdk = android.os.Build.VERSION.SDK_INT;
			// setBackground exists only from API 16, so older devices take the deprecated
			// setBackgroundDrawable.
			if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				RelativeLayout relativeLayout = (RelativeLayout) findViewById (R.id.rootView); 
				relativeLayout.setBackgroundDrawable(mDrawable);
			}
			else {
				RelativeLayout relativeLayout = (RelativeLayout) findViewById (R.id.rootView); 
				relativeLayout.setBackground(mDrawable);
			}
		}catch (Exception e) {
		}

		myDbHelper = new DataBaseHelper(this);

		// Supplies the query filters: "Salahtable" defaults to 1 and "LocationName" defaults to
		// "Oslo".
		SharedPreferences pref = this.getSharedPreferences("iFastePref21", MODE_PRIVATE);

		TableLayout table = (TableLayout)findViewById(R.id.tablen);
		table.removeAllViews();

		try {

			// The steps run in order: createDataBase, then openDataBase, then getReadableDatabase.
			// An IOException here becomes an Error that crashes the activity.
			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			myDbHelper.openDataBase();

		}catch(SQLException sqle){

			throw sqle;

		}

		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		// Selects at most 30 rows with id 103 to 132, in id order. The location is bound as a
		// parameter, while the table number is joined into the SQL text. The column indexes used
		// below are 0 fajr, 1 maghrib, 2 day and 3 month.
		Cursor c = db.rawQuery("SELECT fajr, maghrib, day, month FROM salahtider WHERE id>=103 and id < 133 " +
				"and location=? and salahtable="+pref.getInt("Salahtable", 1)+" " +
				"ORDER BY id LIMIT 30", new String[] { pref.getString("LocationName", "Oslo") });

		// With zero rows the loop below never runs, and only the header row appears.
		c.moveToFirst();

		TableRow topRows = new TableRow(this);
		// Ids come from the row count: with 30 rows this row gets 130 and its cells get 30, 230,
		// 330 and 430, the same numbers each data row uses.
		topRows.setId(100+c.getCount());
		topRows.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		TextView ramadan = new TextView(this);
		ramadan.setId(0+c.getCount());
		ramadan.setText("Ramadan");
		ramadan.setTextColor(Color.BLACK);
		ramadan.setTextSize(12);
		ramadan.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		topRows.addView(ramadan);

		TextView date = new TextView(this);
		date.setId(200+c.getCount());
		date.setText("Dag");
		date.setTextColor(Color.BLACK);
		date.setTextSize(12);
		date.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		topRows.addView(date);

		TextView fajr = new TextView(this);
		fajr.setId(300+c.getCount());
		fajr.setText("Suhoor");
		fajr.setTextColor(Color.BLACK);
		fajr.setTextSize(12);
		fajr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		topRows.addView(fajr);

		TextView mag = new TextView(this);
		mag.setId(400+c.getCount());
		mag.setText("Iftar");
		mag.setTextColor(Color.BLACK);
		mag.setTextSize(12);
		mag.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		topRows.addView(mag);

		final TableLayout.LayoutParams Tparam = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		int topMar = 10;
		int bottomMar = 10;
		Tparam.setMargins(0, topMar, 0, bottomMar);
		topRows.setLayoutParams(Tparam);

		table.addView(topRows,
				new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < c.getCount(); i++) {

			TableRow tr = new TableRow(this);
			tr.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});
			tr.setId(100+c.getCount());
			tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

			TextView ramadanNr = new TextView(this);
			ramadanNr.setId(0+c.getCount());
			// The first column is the 1-based loop index, not a database value.
			ramadanNr.setText(""+(i+1));
			ramadanNr.setTextColor(Color.BLACK);
			ramadanNr.setTextSize(18);
			ramadanNr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			tr.addView(ramadanNr);

			TextView dayNr = new TextView(this);
			dayNr.setId(200+c.getCount());
			// Day and month are joined with a dot, so day 5 and month 4 show as 5.4.
			dayNr.setText(c.getString(2)+"."+c.getString(3));
			dayNr.setTextColor(Color.BLACK);
			dayNr.setTextSize(18);
			dayNr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			tr.addView(dayNr);

			TextView fajrList = new TextView(this);
			fajrList.setId(300+c.getCount());
			fajrList.setText(c.getString(0));
			fajrList.setTextColor(Color.BLUE);
			fajrList.setTextSize(18);
			fajrList.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			tr.addView(fajrList);

			TextView praytime = new TextView(this);
			praytime.setId(400+c.getCount());
			praytime.setText(c.getString(1));
			praytime.setTextColor(Color.BLUE);
			praytime.setTextSize(18);
			praytime.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			tr.addView(praytime);

			table.addView(tr,
					new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
			c.moveToNext();
		}
		table.setStretchAllColumns(true);
		// Every view already holds its strings, so the cursor, database and helper can be closed
		// here.
		c.close();
		db.close();
		myDbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tabell, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Called after finish so that the fade animations apply to this closing transition.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
