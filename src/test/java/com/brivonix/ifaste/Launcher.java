package com.brivonix.ifaste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The app's start on this machine (build/start.sh): the phone's part. Starts MainActivity, then carries out the
 * steps in target/launch-steps.txt, one a line: a text to tap, "menu:ID" to choose the menu item with that id, "field=value" to type
 * into the field with that id, "row:N" to tap row N of a list or grid, "back", "wait:S" to let S seconds of the
 * phone's time pass, "photo" (the camera takes a picture for the app). After each step it prints what the screen shows; at the end it saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private Intent lastIntent;
	private boolean startedOutside;

	@Test
	public void run() throws Exception {
		Phone.setUp();
		screens.push(Robolectric.buildActivity(MainActivity.class).setup());
		show("start");
		File steps = new File("target/launch-steps.txt");
		if (steps.exists()) {
			for (String step : Files.readAllLines(steps.toPath())) {
				if (step.length() > 0) {
					perform(step);
					show(step);
				}
			}
		}
		save(top().getWindow().getDecorView(), "target/screen.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) save(dialog.getWindow().getDecorView(), "target/screen-dialog.png");
	}

	private Activity top() {
		return screens.peek().get();
	}

	private void perform(String step) throws Exception {
		Activity activity = top();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		if (step.equals("back")) {
			activity.onBackPressed();
		} else if (step.startsWith("wait:")) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Long.parseLong(step.substring(5))));
		} else if (step.equals("photo")) {
			Uri output = lastIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Bitmap picture = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
			picture.eraseColor(0xFF3F51B5);
			try (FileOutputStream out = new FileOutputStream(output.getPath())) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shadowOf(activity).receiveResult(lastIntent, Activity.RESULT_OK, null);
		} else if (step.startsWith("row:")) {
			AbsListView list = find(root, AbsListView.class, null);
			int row = Integer.parseInt(step.substring(4));
			list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		} else if (step.contains("=")) {
			String[] field = step.split("=", 2);
			int id = activity.getResources().getIdentifier(field[0], "id", activity.getPackageName());
			// Typed as a keyboard does: into the field's own text, which the app may hold on to.
			android.text.Editable text = ((EditText) root.findViewById(id)).getText();
			text.replace(0, text.length(), field[1]);
		} else if (step.startsWith("menu:")) {
			shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(step.substring(5), "id", activity.getPackageName()));
		} else {
			TextView view = find(root, TextView.class, step);
			(view != null ? view : find(activity.getWindow().getDecorView(), TextView.class, step)).performClick();
		}
		Phone.settle(1500);
		// The phone's time passes too, as the user reads the screen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
		Intent next = shadowOf(activity).getNextStartedActivity();
		startedOutside = next != null && next.getComponent() == null;
		if (next != null) {
			lastIntent = next;
			if (next.getComponent() != null) {
				screens.peek().pause();
				// As on a phone, where no network answer comes before the screen's first frame (and its menu).
				synchronized (android.os.Looper.getMainLooper().getQueue()) {
					screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
				}
			}
			Phone.settle(1500);
		}
		while (screens.size() > 1 && top().isFinishing()) {
			screens.pop();
			screens.peek().resume();
			Phone.settle(1500);
		}
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private void show(String step) {
		Activity activity = top();
		System.out.println("== after '" + step + "': " + activity.getClass().getSimpleName()
				+ (startedOutside ? " (started " + lastIntent.getAction() + ")" : ""));
		System.out.println("   screen: " + Phone.texts(activity));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) System.out.println("   dialog: " + Phone.texts(dialog.getWindow().getDecorView()));
		List<android.widget.Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
		if (!toasts.isEmpty()) System.out.println("   toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	private static void save(View view, String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(Paths.get(path).toFile())) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + path);
	}
}
