/*
 * Shows the popup at a point over a fully set-up main screen. Through the latest popup Robolectric
 * recorded, it checks that the popup is showing, holds the top-list layout and is a quarter of the
 * display width.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPopupTest {
    @Test
    public void showsTheCheckListAtThePoint() {
        Phone.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new MyPopup(main).show(40, 80);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(R.id.topTiList, popup.getContentView().getId());
        // Integer division: a 480-pixel-wide display gives 120.
        assertEquals(main.getWindowManager().getDefaultDisplay().getWidth() / 4, popup.getWidth());
    }
}
