package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Tarawih times and a suggestion, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TarawihTest {
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void listShowsOsloMosquesFirstThenByCityAndName() throws Exception {
        TarawihActivity activity = Robolectric.buildActivity(TarawihActivity.class, Screens.fromMain(R.id.btnTarawih)).setup().get();
        ListView list = activity.findViewById(R.id.mosqueListView);
        Screens.until(() -> list.getAdapter() != null);
        // The adapter can be set before layout has run, so one more settle lets the list lay out
        // its children.
        Phone.settle(100);
        assertTrue(list.getChildCount() > 0); // laid out: the answer came on the main thread
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Each row becomes its texts joined with |, the same city|name|time form built from the
        // JSON below.
        for (int i = 0; i < adapter.getCount(); i++) rows.add(String.join("|", Phone.texts(adapter.getView(i, null, list))));

        JSONArray mosques = new JSONObject(Screens.get("https://www.appserver.example/ibonn/json/moskeogbonn/getMoskeer.php?by=alle")).getJSONArray("moskeer");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < mosques.length(); i++) {
            JSONObject m = mosques.getJSONObject(i);
            expected.add(m.getString("city") + "|" + m.getString("navn") + "|" + m.getString("tarawih"));
        }
        // false sorts before true, so rows starting with "Oslo|" come first, and ties are ordered
        // by city and then by name.
        expected.sort(Comparator.comparing((String row) -> !row.startsWith("Oslo|"))
                .thenComparing(row -> row.split("\\|")[0]).thenComparing(row -> row.split("\\|")[1]));
        assertTrue(rows.get(0).startsWith("Oslo|"));
        assertEquals(expected, rows);
    }

    @Test
    public void aFullSuggestionClosesTheFormAMissingFieldKeepsItWithAToast() throws Exception {
        String name = Screens.unique("Moske ");
        ForslagActivity full = suggest(name, "Oslo", "22:00");
        // The form finishes itself only after the backend's answer arrives, so the test waits
        // through the round trip.
        Screens.until(full::isFinishing);
        assertTrue(full.isFinishing());

        // The backend refuses an empty time; the form must then show the communication-error toast
        // and stay open.
        ForslagActivity missing = suggest(name, "Oslo", "");
        Screens.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Feil med kommunikasjon. Prøv igjen!", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.isFinishing());
    }

    private static ForslagActivity suggest(String name, String city, String time) {
        // Each call opens a fresh form from the intent that MainActivity's suggestion button
        // sends.
        ForslagActivity activity = Robolectric.buildActivity(ForslagActivity.class, Screens.fromMain(R.id.btnForslag)).setup().get();
        ((EditText) activity.findViewById(R.id.masjidField)).setText(name);
        ((EditText) activity.findViewById(R.id.byField)).setText(city);
        ((EditText) activity.findViewById(R.id.tidField)).setText(time);
        activity.findViewById(R.id.forslagBtn).performClick();
        return activity;
    }
}
