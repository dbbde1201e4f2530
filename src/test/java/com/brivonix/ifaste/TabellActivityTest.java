/*
 * Opens TabellActivity over the bundled timetable database and counts the rows of its table. The
 * default place gives a header plus one row per day, and a place the database lacks gives only the
 * header. An older copy of the database file at version 1 must be replaced by the bundled version
 * 2.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TabellActivityTest {
    private TableLayout table() {
        return Robolectric.buildActivity(TabellActivity.class).setup().get().findViewById(R.id.tablen);
    }

    @Test
    public void showsTheThirtyOsloDaysUnderTheHeader() {
        TableLayout table = table();
        // One header row plus thirty days.
        assertEquals(31, table.getChildCount());
        assertEquals(Arrays.asList("Ramadan", "Dag", "Suhoor", "Iftar"), Phone.texts(table.getChildAt(0)));
        // Day 1's second column joins day and month as 13.4, followed by the suhoor and iftar
        // times.
        assertEquals(Arrays.asList("1", "13.4", "04:44", "20:30"), Phone.texts(table.getChildAt(1)));
        assertEquals("30", Phone.texts(table.getChildAt(30)).get(0));
    }

    @Test
    public void aPlaceTheDatabaseLacksShowsOnlyTheHeader() {
        // With Tromsø stored as the place, the query finds no rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("iFastePref21", 0).edit()
                .putString("LocationName", "Tromsø").commit();
        assertEquals(1, table().getChildCount());
    }

    @Test
    public void anOlderCopyIsReplacedByTheBundledDatabase() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("db10ny.sqlite3");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This table has the expected columns but no rows at version 1, so only the replacement
        // can supply the thirty days.
        old.execSQL("CREATE TABLE salahtider (id INTEGER PRIMARY KEY, fajr TEXT, maghrib TEXT, day INTEGER, month INTEGER, location TEXT, salahtable INTEGER)");
        old.setVersion(1);
        old.close();

        assertEquals(31, table().getChildCount());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The file now on disk must carry version 2.
        assertEquals(2, db.getVersion());
        db.close();
    }
}
