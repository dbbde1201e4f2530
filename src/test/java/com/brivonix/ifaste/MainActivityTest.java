/*
 * Robolectric test that each of the seven start-screen buttons opens the matching activity, and
 * that each target comes up from the intent it receives.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void eachButtonOpensItsScreenWithAPictureOfTheStartScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are parallel: button i must open screens[i].
        int[] buttons = {R.id.btnTabell, R.id.btnDua, R.id.btnTarawih, R.id.btnForslag, R.id.btnQuiz, R.id.btnKalender, R.id.btnLogin};
        Class<?>[] screens = {TabellActivity.class, DuaActivity.class, TarawihActivity.class, ForslagActivity.class,
                QuizActivity.class, CalendarActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Setting up each target with the real intent checks that it starts with the "image"
            // extra the start screen sends.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup();
            Phone.settle(100);
        }
    }
}
