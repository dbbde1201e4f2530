/*
 * Robolectric tests of CalendarActivity and the CalendarItem screen it opens. calendar() builds
 * the calendar with the intent that Screens.fromMain gives for the calendar button, then waits
 * until the grid has an adapter. tap() clicks a day cell and returns the next started intent. The
 * tests check cell images and counts, opening a reached day, marking a day done and listing who
 * did it, and uploading a camera photo.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The 27-day calendar and a day of it, against the backend stand-in: days 1-4 are reached today. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Before
    public void setUp() {
        Phone.setUp();
    }

    private static CalendarActivity calendar() throws InterruptedException {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, Screens.fromMain(R.id.btnKalender)).setup().get();
        GridView grid = calendar.findViewById(R.id.calendarGrid);
        // The adapter is set only in the HTTP success callback, so the grid has no cells to check
        // before it exists.
        Screens.until(() -> grid.getAdapter() != null);
        return calendar;
    }

    /** The screen that a tap on a day of the calendar opens, or null. */
    private static Intent tap(CalendarActivity calendar, int day) {
        GridView grid = calendar.findViewById(R.id.calendarGrid);
        // Positions are zero-based, so day 3 is position 2. A position at or past the number of
        // reached days starts nothing, and then null is returned.
        grid.performItemClick(grid.getAdapter().getView(day - 1, null, grid), day - 1, 0);
        return shadowOf(calendar).getNextStartedActivity();
    }

    @Test
    public void gridShowsDoneReachedAndNotReachedDaysWithCountsATapOpensAReachedDay() throws Exception {
        // Marks day 2 done before the screen reads this preference in onResume.
        RuntimeEnvironment.getApplication().getSharedPreferences("iFastePref21", Context.MODE_PRIVATE).edit().putString("donedate", "2").commit();
        CalendarActivity calendar = calendar();
        String[] days = Screens.get("http://www.appserver.example/app/hentkalender.asp").trim().split("\n");
        // Four records means days 1 to 4 are reached.
        assertEquals(4, days.length);
        GridView grid = calendar.findViewById(R.id.calendarGrid);
        ListAdapter adapter = grid.getAdapter();
        // The grid shows 27 cells although only four records came back.
        assertEquals(27, adapter.getCount());
        for (int day = 1; day <= 27; day++) {
            View cell = adapter.getView(day - 1, null, grid);
            int image = shadowOf(((ImageView) cell.findViewById(R.id.grid_outer_image)).getDrawable()).getCreatedFromResId();
            // Expected image: day 2 done, days 1, 3 and 4 reached, days 5 to 27 not reached.
            assertEquals(day == 2 ? R.drawable.donedate : day <= 4 ? R.drawable.pendingdate : R.drawable.notdone, image);
            // For a reached day, the count text equals the sixth '$' field of its record.
            if (day <= 4) assertEquals(days[day - 1].split("\\$")[5], ((TextView) cell.findViewById(R.id.antallFinished)).getText().toString());
        }

        Intent open = tap(calendar, 3);
        assertEquals(CalendarItem.class.getName(), open.getComponent().getClassName());
        assertEquals(days[2], open.getStringExtra("Infoen"));
        // The title joins the day number, ". " and the record's third '$' field.
        assertEquals("3. " + days[2].split("\\$")[2], open.getStringExtra("Tittel"));
        // Day 5 is past the four reached days, so no screen starts.
        assertNull(tap(calendar, 5));
    }

    @Test
    public void markAsDoneThenWhoDidIt() throws Exception {
        String user = Screens.signUp();
        CalendarItem item = Robolectric.buildActivity(CalendarItem.class, tap(calendar(), 2)).setup().get();
        Button done = item.findViewById(R.id.fullfor);
        done.performClick();
        // Confirms the alert that the done button raises.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.until(() -> !done.isEnabled());
        assertEquals("Du har fullført denne oppgaven!", done.getText().toString());
        // The done day is stored in the same preference that CalendarActivity reads, so the
        // calendar shows it as done on return.
        assertEquals("2", item.getSharedPreferences("iFastePref21", Context.MODE_PRIVATE).getString("donedate", ""));

        // After the day is marked done, the menu item that lists who completed the day is visible.
        assertTrue(item.currentMenu.findItem(R.id.fullfortBtn).isVisible());
        shadowOf(item).clickMenuItem(R.id.fullfortBtn);
        Screens.until(() -> item.findViewById(R.id.topTiList) != null);
        ListView list = item.findViewById(R.id.topTiList);
        List<String> names = new ArrayList<>();
        // The second text of each row is a user name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(Phone.texts(list.getAdapter().getView(i, null, list)).get(1));
        assertTrue(names.contains(user));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenIsUploadedUnderTheUsersNameAndShowsInThePhotoGrid() throws Exception {
        String user = Screens.signUp();
        CalendarItem item = Robolectric.buildActivity(CalendarItem.class, tap(calendar(), 4)).setup().get();
        shadowOf(item).clickMenuItem(R.id.taBildeBtn);
        Intent camera = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes bytes that are not an image to 4.png, the file used for day 4, so the camera
        // result leads to the error dialog.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "4.png"))) {
            out.write("ikke et bilde".getBytes());
        }
        // Resetting the dialog record makes Screens.dialog() and getLatestDialog refer to the
        // dialog this result raises.
        ShadowDialog.reset();
        shadowOf(item).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("Det har skjedd en feil med bildet. Prøv igjen.", Screens.dialog().get(1));

        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "4.png"))) {
            // A real 20x30 PNG this time, which uploads.
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowDialog.reset();
        shadowOf(item).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Screens.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("LASTET OPP!", Screens.dialog().get(0));

        shadowOf(item).clickMenuItem(R.id.bilderBtn);
        Screens.until(() -> item.findViewById(R.id.gridviewen) != null);
        GridView photos = item.findViewById(R.id.gridviewen);
        List<String> names = new ArrayList<>();
        // The first text of each photo cell is the uploader's name.
        for (int i = 0; i < photos.getAdapter().getCount(); i++) names.add(Phone.texts(photos.getAdapter().getView(i, null, photos)).get(0));
        assertTrue(names.contains(user));
    }
}
