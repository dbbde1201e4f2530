package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;

import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TabellActivityTest {
    private TableLayout table() {
        return Robolectric.buildActivity(TabellActivity.class).setup().get().findViewById(R.id.tablen);
    }

    @Test
    public void showsTheThirtyOsloDaysUnderTheHeader() {
        TableLayout table = table();
        assertEquals(31, table.getChildCount());
        assertEquals(Arrays.asList("Ramadan", "Dag", "Suhoor", "Iftar"), Phone.texts(table.getChildAt(0)));
        assertEquals(Arrays.asList("1", "13.4", "04:44", "20:30"), Phone.texts(table.getChildAt(1)));
        assertEquals("30", Phone.texts(table.getChildAt(30)).get(0));
    }

    @Test
    public void aPlaceTheDatabaseLacksShowsOnlyTheHeader() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iFastePref21", 0).edit()
                .putString("LocationName", "Tromsø").commit();
        assertEquals(1, table().getChildCount());
    }
}
