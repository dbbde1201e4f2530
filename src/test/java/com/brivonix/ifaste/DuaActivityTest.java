/*
 * Robolectric tests of DuaActivity's list of five prayers. The row icon switches between stop and
 * play as a tap starts or stops audio. The media player ends up in the END state both after a
 * second tap and when the activity is destroyed.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuaActivityTest {
    private ActivityController<DuaActivity> controller;
    private DuaActivity dua;
    private ListView list;

    @Before
    public void setUp() {
        Phone.setUp();
        controller = Robolectric.buildActivity(DuaActivity.class).setup();
        dua = controller.get();
        list = dua.findViewById(R.id.duaList);
    }

    /** Scrolls the row to the top, taps it and gives the resource of its icon. */
    private int tap(int row) {
        // setSelection followed by idling the main looper scrolls the row to the top, so child 0
        // is that row's view even for rows beyond the screen.
        list.setSelection(row);
        ShadowLooper.idleMainLooper();
        View item = list.getChildAt(0);
        list.performItemClick(item, row, row);
        // The icon is read after the click, so it shows the state the tap produced.
        return shadowOf(((ImageView) item.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsFiveDuas() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) titles.add(Phone.texts(list.getAdapter().getView(i, null, list)).get(0));
        assertEquals(Arrays.asList("Du'a ved Suhoor:", "Du'a ved Iftar:", "Du'a ETTER Iftar:",
                "Ved åpning av faste hos noen andre:", "Ved natten av Laylatul Qadr:"), titles);
    }

    @Test
    public void aTapPlaysASecondTapStopsAndLeavingTheScreenStops() {
        assertEquals(R.drawable.stop, tap(0));
        // The player is kept here because the activity's field is set to null on the second tap,
        // yet its state must still be checked.
        MediaPlayer player = dua.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.play, tap(0));
        assertNull(dua.mediaPlayer);
        // END is the state a MediaPlayer reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        tap(1);
        MediaPlayer playing = dua.mediaPlayer;
        // Leaving the screen must release the player that is still playing.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void theRowWithoutRecordingPlaysNothing() {
        // Row 2 has no recording: the icon stays play and no player is made.
        assertEquals(R.drawable.play, tap(2));
        assertNull(dua.mediaPlayer);
    }
}
