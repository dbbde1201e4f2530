/*
 * Registration screen built on the login layout: the first button is hidden and the second becomes
 * the register button. The background is decoded from the "image" extra, so that extra must be
 * present. A tap with both fields filled disables the button and asks FirebaseAuth to create the
 * account. On success it passes the same background on to AddUsernameActivity and finishes;
 * otherwise it shows the text that ErrorCodes gives for the Firebase error code.
 */
package com.brivonix.ifaste;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.rengwuxian.materialedittext.MaterialEditText;

import utils.ErrorCodes;

/**
 * Creates an account from an e-mail and a password, then lets the user choose a username.
 */
public class RegActivity extends Activity {
	/**
	 * Background picture bytes, kept so they can be handed to the next screen.
	 */
	byte[] backImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loginview);
		backImg = getIntent().getByteArrayExtra("image");
		findViewById(R.id.rootView).setBackground(new BitmapDrawable(getResources(),
				BitmapFactory.decodeByteArray(backImg, 0, backImg.length)));
		final MaterialEditText email = (MaterialEditText) findViewById(R.id.username);
		final MaterialEditText passwd = (MaterialEditText) findViewById(R.id.passwd);
		findViewById(R.id.button).setVisibility(View.GONE);
		Button regBtn = (Button) findViewById(R.id.button2);
		regBtn.setText("Registrer");
		regBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (email.getText().toString().length() == 0 || passwd.getText().toString().length() == 0) {
					showCustomDialog("FEIL!", "Vennligst fyll ut alle felter.");
					return;
				}
				// Disabled while the request runs so a second tap cannot start a second sign-up;
				// onComplete enables it again on both outcomes.
				v.setEnabled(false);
				FirebaseAuth.getInstance().createUserWithEmailAndPassword(email.getText().toString(), passwd.getText().toString())
						.addOnCompleteListener(RegActivity.this, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(Task<AuthResult> task) {
						v.setEnabled(true);
						if (task.isSuccessful()) {
							Intent intent = new Intent(RegActivity.this, AddUsernameActivity.class);
							intent.putExtra("image", backImg);
							startActivity(intent);
							overridePendingTransition(R.anim.fadein, R.anim.fadeout);
							finish();
						} else {
							// An exception that is not a FirebaseAuthException passes an empty
							// code to ErrorCodes.
							showCustomDialog("FEIL", new ErrorCodes().errorHandling(task.getException() instanceof FirebaseAuthException ? ((FirebaseAuthException) task.getException()).getErrorCode() : ""));
						}
					}
				});
			}
		});
	}

	/**
	 * Shows a borderless dialog with the given title and body and a red OK button that only closes
	 * it; both calls on this screen use it for errors.
	 */
	public void showCustomDialog(String title, String bodyText) {
		final Dialog dialog = new Dialog(this, R.style.Dialog_No_Border);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.alertlayout, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		((TextView)view.findViewById(R.id.bodyText)).setText(bodyText);
		((ImageView)view.findViewById(R.id.typeImage)).setImageDrawable(getResources().getDrawable(R.drawable.redbtn));
		Button button = (Button)view.findViewById(R.id.cadbtnOk);
		button.setBackgroundColor(Color.rgb(236,79,79));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The animation style is set on the window attributes before show so that it applies when
		// the dialog appears.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.setContentView(view);
		dialog.show();
	}
}
