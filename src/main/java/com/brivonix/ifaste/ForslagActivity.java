/*
 * Shows a full-screen form for suggesting a mosque, a town and a time, drawn over a background
 * image passed in as the byte-array extra "image". Tapping the background closes the screen with a
 * fade. The button posts the three field values as "navn", "by" and "tid". The screen closes only
 * when the response body is exactly "OK"; any other body shows an error toast, and a failed
 * request only prints its stack trace. Back and every close use the same fade transition.
 */
package com.brivonix.ifaste;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ForslagActivity extends Activity{
	
	public DataBaseHelper myDbHelper;
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.addtarawih);
	    try{
	       // With no "image" extra, enc is null and enc.length throws; the catch below then leaves
	       // the layout's own background in place.
	       byte[] enc = getIntent().getByteArrayExtra("image");
	       Bitmap screen = BitmapFactory.decodeByteArray(enc, 0, enc.length);
		   BitmapDrawable background = new BitmapDrawable(this.getResources(), screen);
		   // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
		   // setBackgroundDrawable.
		   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			    findViewById(R.id.rootTarawih).setBackgroundDrawable(background);
		   } else {
			   findViewById(R.id.rootTarawih).setBackground(background);
		   }
	    }
	    catch(Exception w){}
		// Only taps that no child view consumes reach the root, so the fields and the button do
		// not close the screen.
		findViewById(R.id.rootTarawih).setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View itemView) {
				finish();
				overridePendingTransition(R.anim.fadein,R.anim.fadeout);
			}
		});	
		
		findViewById(R.id.forslagBtn).setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View itemView) {
				
			    AsyncHttpClient client = new AsyncHttpClient();
			    RequestParams params = new RequestParams();
			    params.put("navn", ((EditText)findViewById(R.id.masjidField)).getText());
			    params.put("by", ((EditText)findViewById(R.id.byField)).getText());
			    params.put("tid", ((EditText)findViewById(R.id.tidField)).getText());
			    client.post("http://www.apphost.example/ifaste/json/2021/moskeogbonn/setTarawih.php", params, new AsyncHttpResponseHandler() {
			    @Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			    	// The body is decoded with the platform default charset.
			    	String resp = new String(responseBody);
				    System.out.println(resp);
			    	// The match is exact and case-sensitive: a body of "OK\n" or "ok" counts as an
			    	// error and shows the toast.
			    	if(resp.equals("OK"))
			    	{
			    		finish();
						overridePendingTransition(R.anim.fadein,R.anim.fadeout);
			    	}
			    	else{
			    		Toast.makeText(ForslagActivity.this, "Feil med kommunikasjon. Prøv igjen!", Toast.LENGTH_SHORT).show();
			    	}
			    }
			    @Override
			    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			    	// On failure the form stays open with its input intact and no message is
			    	// shown, so the user can press the button again.
			    	e.printStackTrace(System.out);
			    }  

			  });
			}
		});	
	}

	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_tabell, menu);
	        return true;
	    }
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle action bar item clicks here.
	        int id = item.getItemId();
	        // The settings item is consumed here with no action.
	        if (id == R.id.action_settings) {
	            return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }
	 public void onBackPressed() {         
			super.onBackPressed();
			finish();
			overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		}

}
