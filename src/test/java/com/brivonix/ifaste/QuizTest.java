package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The daily quiz, against the backend stand-in: its question 4 is open today. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Set by open and used to find this user's row on the top list.
     */
    private String user;

    @Before
    public void setUp() {
        Phone.setUp();
    }

    /** Signs a new user in and opens the quiz from the main screen. */
    private QuizActivity open() throws Exception {
        user = Screens.signUp();
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, Screens.fromMain(R.id.btnQuiz));
        // updateSpm's answer needs the options menu, made when the screen shows: its post to the main queue waits till then.
        synchronized (Looper.getMainLooper().getQueue()) {
            controller.setup();
        }
        QuizActivity quiz = controller.get();
        // currentMenu is read later to check that the top-list item became visible, so it must
        // exist once setup returns.
        assertNotNull(quiz.currentMenu);
        Button alt1 = quiz.findViewById(R.id.alt1);
        // The first alternative is enabled and labelled only after the question has arrived.
        Screens.until(() -> alt1.isEnabled() && alt1.getText().length() > 0);
        return quiz;
    }

    private static int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void wrongIsRedAndWaitsFiveSecondsRightIsGreenTheTopListAndProfileShowThePoints() throws Exception {
        QuizActivity quiz = open();
        String[] question = Files.readAllLines(Paths.get("stubs/backend/questions.txt")).get(3).split("\\$");
        List<String> alternatives = Arrays.asList(question[1].split("#"));
        int right = Integer.parseInt(question[2]);
        Button[] buttons = {quiz.findViewById(R.id.alt1), quiz.findViewById(R.id.alt2), quiz.findViewById(R.id.alt3)};
        assertEquals(question[0], ((TextView) quiz.findViewById(R.id.spormaalenQuiz)).getText().toString());
        for (int i = 0; i < 3; i++) assertEquals(alternatives.get(i), buttons[i].getText().toString());

        // right % 3 maps the right numbers 1, 2, 3 to indexes 1, 2, 0, which is always a different
        // button; for example, right 3 picks buttons[0].
        Button wrong = buttons[right % 3];
        wrong.performClick();
        assertEquals(R.drawable.redbox, drawable(wrong));
        assertTrue(Screens.dialog().contains("Du svarte feil! Prøv igjen. Du må vente 5 sekunder."));
        // At 4.9 s the dialog must still show, and the next 0.1 s reaches the full five seconds,
        // when it must close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // right - 1 turns the 1-based answer into the button index.
        buttons[right - 1].performClick();
        Screens.until(() -> Screens.dialog().get(0).equals("RIKTIG!"));
        assertEquals(R.drawable.greenbox, drawable(buttons[right - 1]));
        // The dialog's second text carries the points awarded; it is matched against the top list
        // below.
        String riktig = Screens.dialog().get(1);
        assertTrue(riktig.contains("Riktig"));
        assertTrue(quiz.currentMenu.findItem(R.id.topTiBtn).isVisible());

        shadowOf(quiz).clickMenuItem(R.id.topTiBtn);
        Screens.until(() -> quiz.findViewById(R.id.topTiList) != null);
        ListView list = quiz.findViewById(R.id.topTiList);
        int row = 0;
        while (!Phone.texts(list.getAdapter().getView(row, null, list)).get(1).equals(user)) row++;
        String points = Phone.texts(list.getAdapter().getView(row, null, list)).get(2);
        // The points on the list must appear in the dialog as " N poeng".
        assertTrue(riktig.contains(" " + points + " poeng"));

        // Clicking the user's row must open the profile with the same name and points.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Screens.until(() -> quiz.findViewById(R.id.profileNamen) != null);
        assertEquals(user, ((TextView) quiz.findViewById(R.id.profileNamen)).getText().toString());
        assertEquals("Poeng: " + points, ((TextView) quiz.findViewById(R.id.poeng)).getText().toString());
    }

    @Test
    public void oldQuestionsStatisticsAndFirstTenShowInThePopover() throws Exception {
        QuizActivity quiz = open();
        shadowOf(quiz).clickMenuItem(R.id.sisteSpmBtn);
        ListView old = quiz.findViewById(R.id.sisteSvarList);
        TextView opened = quiz.findViewById(R.id.TextView06);
        ListView firstTen = quiz.findViewById(R.id.listView1);
        // The three views fill from separate network answers, so the wait covers all of them.
        Screens.until(() -> old.getAdapter() != null && opened.length() > 0 && firstTen.getAdapter() != null);
        // With question 4 open, the three earlier questions are the old ones.
        assertEquals(3, old.getAdapter().getCount());
        // TextView06 is expected to show 4, the number of questions opened so far.
        assertEquals("4", opened.getText().toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < firstTen.getAdapter().getCount(); i++) names.add(Phone.texts(firstTen.getAdapter().getView(i, null, firstTen)).get(1));
        // The backend's page starts with the open question's number, followed by up to ten names;
        // the list must show those names in that order.
        List<String> server = Arrays.asList(Screens.get("http://www.quizserver.example/quiz/hentData.asp?type=topp10brukere").split("\\|"));
        assertEquals("4", server.get(0));
        assertEquals(server.subList(1, 1 + names.size()), names);
    }

    @Test
    public void anUnknownUserGetsFeil() throws Exception {
        // No sign-up happens here, so no username is stored and the quiz must answer with the
        // FEIL! dialog.
        Robolectric.buildActivity(QuizActivity.class, Screens.fromMain(R.id.btnQuiz)).setup();
        Screens.until(() -> Screens.dialog().get(0).equals("FEIL!"));
        assertEquals("FEIL!", Screens.dialog().get(0));
    }
}
