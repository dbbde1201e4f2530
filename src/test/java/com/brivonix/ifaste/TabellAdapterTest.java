/*
 * Feeds the adapter two rows of the form suhoor#iftar#day#month and checks the second row's view.
 * Its number 2 is position 1 plus one, followed by day.month (14.4) and the two times.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TabellAdapterTest {
    @Test
    public void aRowShowsItsNumberDayAndTimes() {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        TabellAdapter adapter = new TabellAdapter(RuntimeEnvironment.getApplication(),
                new Object[]{"04:44#20:30#13#4", "04:41#20:33#14#4"});
        assertEquals(Arrays.asList("2", "14.4", "04:41", "20:33"), Phone.texts(adapter.getView(1, null, parent)));
    }
}
