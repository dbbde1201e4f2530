/*
 * Handles sign-in on a full-screen login screen and offers a way to the registration screen. The
 * background bitmap arrives as a byte array in the "image" extra and is passed on to RegActivity
 * on newer platforms. A login tap runs in three steps: local field checks, Firebase email/password
 * sign-in, then a POST that fetches the username for that email. Each outcome is reported through
 * showCustomDialog, and the button stays disabled until the sign-in or the lookup ends. On success
 * the username and email are saved encrypted through MyKeychain, and dismissing the welcome dialog
 * closes the activity.
 */
package com.brivonix.ifaste;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;

import cz.msebera.android.httpclient.Header;

import utils.ErrorCodes;

public class LoginActivity extends Activity {
	 /**
	  * Firebase auth instance; its current user supplies the email that is saved after a
	  * successful sign-in.
	  */
	 private FirebaseAuth mAuth;
	/**
	 * Background image bytes from the launching intent, kept so the register button can forward
	 * them to RegActivity.
	 */
	byte[] backImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.loginview);
		mAuth = FirebaseAuth.getInstance();
		 // The bytes are decoded into a bitmap and wrapped in a drawable so they can become the
		 // root view's background.
		 backImg = getIntent().getByteArrayExtra("image");
		 Bitmap bmp = BitmapFactory.decodeByteArray(backImg, 0, backImg.length);
		
		 BitmapDrawable ob = new BitmapDrawable(getResources(), bmp);
		// setBackground only exists from API 16 (Jelly Bean), so older devices use the deprecated
		// setBackgroundDrawable instead.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
			 findViewById(R.id.rootView).setBackgroundDrawable(ob);
		else
		 findViewById(R.id.rootView).setBackground(ob);
		final MaterialEditText email= (MaterialEditText) findViewById(R.id.username); 
		// On the first touch the field becomes focusable in touch mode; returning false lets the
		// EditText still handle the touch itself, placing the cursor and opening the keyboard.
		email.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 v.setFocusableInTouchMode(true);
				 return false;
			}
		});
		final MaterialEditText passwd= (MaterialEditText) findViewById(R.id.passwd);
		passwd.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				 v.setFocusableInTouchMode(true);
				 return false;
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// perform login
				if(email.getText().toString().length()>0 && passwd.getText().toString().length()>0)
				{
					
					// isCharactersCountValid is MaterialEditText's check against the field's
					// configured character limits; both fields must pass before any network call
					// is made.
					if(email.isCharactersCountValid() && passwd.isCharactersCountValid())
					{
						// Disabling the button blocks duplicate sign-ins while the request runs;
						// it is re-enabled on auth failure and in both HTTP callbacks.
						v.setEnabled(false);
			 // Passing the activity as the first argument scopes the listener to this activity's
			 // lifecycle.
			 mAuth.signInWithEmailAndPassword(email.getText().toString(), passwd.getText().toString())
			        .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
			            @Override
			            public void onComplete(Task<AuthResult> task) {
			               
			                if (task.isSuccessful()) {
			                    // Sign in success, update UI with the signed-in user's information
			                    Log.d("ContentValues", "signInWithEmail:success");
			                    // Captured here so the HTTP callback below can read the signed-in
			                    // user's email.
			                    FirebaseUser user = mAuth.getCurrentUser();
			                 // get username from server and store it in shared preferences together with the email
			                    AsyncHttpClient client = new AsyncHttpClient();
			        	        // The backend is asked for the username that matches the email
			        	        // typed into the form.
			        	        RequestParams params = new RequestParams();
			        	        params.put("email", email.getText().toString());
			        	        client.post("https://www.ifaste-backend.example/ifaste/json/2021/users/getUsername.php", params, new AsyncHttpResponseHandler() {
			        	
			        	       @Override
			        	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			        		   findViewById(R.id.button2).setEnabled(true);
			        		  // The raw response body, decoded with the platform default charset,
			        		  // is taken as the username.
			        		  String responseName = new String(responseBody);
			        		   // A non-empty body counts as success: a green dialog whose OK
			        		   // button finishes the activity. An empty body gives an info dialog
			        		   // and leaves the user on the form.
			        		   if(responseName.length()>0)
				        	     {showCustomDialog("VELKOMMEN!","Velkommen tilbake, "+responseName+". Du er nå logget inn :)", 0, true);
			        		   	// Index 0 holds the username and index 1 the email, the order
			        		   	// MyKeychain writes them in.
			        		   	MyKeychain.encryptUserToSharedPreferences(LoginActivity.this, new String[]{responseName, user.getEmail()});
			        		   }  else
		        		 showCustomDialog("INFO","Noe gikk galt. Prøv igjen.", 1, false);
				        		   
				        	
			        	}
			        	
			        	       	
			        	@Override
			        	public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseBody, Throwable e) {
                                // Network or HTTP errors show an error dialog and re-enable the
                                // button so the user can retry.
                                e.printStackTrace(System.out);
                                showCustomDialog("FEIL","Feil under kommunikasjonen med server. Prøv igjen.", 1, false);
                                findViewById(R.id.button2).setEnabled(true);
			        	}
			        	     });
			                    
			                } else {
			                    // If sign in fails, display a message to the user.
			                    Log.w("ContentValues", "signInWithEmail:failure", task.getException());
			                    // The button is re-enabled here because this path makes no HTTP
			                    // call.
			                    findViewById(R.id.button2).setEnabled(true);
			                	ErrorCodes ec = new ErrorCodes();
			                	 // ErrorCodes turns the Firebase error code into the dialog text;
			                	 // any exception that is not a FirebaseAuthException passes an
			                	 // empty code.
			                	 showCustomDialog("FEIL",ec.errorHandling(task.getException() instanceof FirebaseAuthException ? ((FirebaseAuthException) task.getException()).getErrorCode() : ""), 1,false);
			                }
			            }
			   });
					}	
					else 
						showCustomDialog("FEIL!","Vennligst rett opp feilene.", 2, false);
				}
				else
					showCustomDialog("FEIL!","Vennligst fyll ut alle felter.", 2, false);
					
			}
		});
		findViewById(R.id.button).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From API 17 upward the background bytes are forwarded to RegActivity; below that
				// the intent carries no "image" extra.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					
					
					
					Intent intent = new Intent();
				       intent.setClass(LoginActivity.this , RegActivity.class);
				      
				       intent.putExtra("image", backImg);
					      
					    	  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					      
				       // The fade transition is set right after starting the activity, and finish
				       // removes the login screen from the back stack.
				       startActivityForResult(intent,1);
				       overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				       finish();
				}	else {
					 Intent intent = new Intent();
				       intent.setClass(LoginActivity.this , RegActivity.class);
				       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 
				       startActivityForResult(intent,1);
				       overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				       finish();
					
				}
			}
		});
	}

	/**
	 * Builds and shows the app's borderless alert dialog. inttype picks the colour and icon, and
	 * backPress true makes the OK button also finish this activity.
	 */
	public void showCustomDialog(String title, String bodyText, int inttype, final boolean backPress) 
	{
		final Dialog dialog = new Dialog(this, R.style.Dialog_No_Border);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.alertlayout, null);
		Button button = (Button)view.findViewById(R.id.cadbtnOk);
		((TextView)view.findViewById(R.id.title)).setText(title);

		// 0 gives a green button with a checkmark, 1 a blue button with an info icon, and 2 a red
		// button with a red icon.
		switch (inttype) {
		case 0:
			button.setBackgroundColor(Color.rgb(89,191,82));
			((ImageView)view.findViewById(R.id.typeImage)).setImageDrawable(getResources().getDrawable(R.drawable.checkmark));
			break;

		case 1:
			button.setBackgroundColor(Color.rgb(56,78,129));
			((ImageView)view.findViewById(R.id.typeImage)).setImageDrawable(getResources().getDrawable(R.drawable.infobtn));
			break;

		case 2:
			button.setBackgroundColor(Color.rgb(236,79,79));
			((ImageView)view.findViewById(R.id.typeImage)).setImageDrawable(getResources().getDrawable(R.drawable.redbtn));
			break;

		// Any other value leaves the layout's default button colour and image.
		default:
			break;
		}

		((TextView)view.findViewById(R.id.bodyText)).setText(bodyText);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the login-success dialog passes true, so closing it also leaves the login
				// screen.
				if(backPress)
				{
					dialog.dismiss();
					
					finish();
				}
				else
				{
					if(v.getId()==R.id.cadbtnOk)
						dialog.dismiss();
				}

			}
		});

		// The icon's bubble animation starts 300 ms later on the main thread. By then
		// setContentView and show have run, so dialog.findViewById can find the image.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Animation bubbleEffect = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.bubbleeffect);
				((ImageView)dialog.findViewById(R.id.typeImage)).startAnimation(bubbleEffect);
			}
		}, 300);

		// The window animation has to be set before show for it to apply when the dialog opens.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.setContentView(view);
		dialog.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		

		int id = item.getItemId();
		
		// The settings item is consumed without any action; every other item goes to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
