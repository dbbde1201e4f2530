/*
 * Start screen whose seven buttons each open another activity. open binds one button to one target
 * class. On each tap it snapshots the current layout with picture(), passes the JPEG bytes as the
 * "image" extra, and starts the screen with a fade transition.
 */
package com.brivonix.ifaste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * The start screen: one button for each screen of the app.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		open(R.id.btnTabell, TabellActivity.class);
		open(R.id.btnDua, DuaActivity.class);
		open(R.id.btnTarawih, TarawihActivity.class);
		open(R.id.btnForslag, ForslagActivity.class);
		open(R.id.btnQuiz, QuizActivity.class);
		open(R.id.btnKalender, CalendarActivity.class);
		open(R.id.btnLogin, LoginActivity.class);
	}

	private void open(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, screen);
				intent.putExtra("image", picture());
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
	}

	/**
	 * The screens that read the "image" extra take it as their background: a picture of this screen.
	 */
	private byte[] picture() {
		View root = findViewById(R.id.mainRoot);
		// Width and height are floored at 1 because createBitmap throws on a zero size, which a
		// view that is not yet laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// JPEG at quality 70 keeps the extra small, since Intent extras travel through a
		// size-limited binder transaction.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		return stream.toByteArray();
	}
}
