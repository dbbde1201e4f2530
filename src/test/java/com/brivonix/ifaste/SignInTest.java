package com.brivonix.ifaste;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Sign-in, and registration followed by the choice of a username, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void signInStoresTheNameFromTheServerAnAccountWithoutOneGetsTheInfoText() throws Exception {
        String name = Screens.signUp();
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the stored name makes the later check prove that sign-in fetched the name
        // again, rather than finding the one signUp stored.
        MyKeychain.clearUserFromSharedPref(app);

        signIn(name + "@test.example");
        assertEquals("VELKOMMEN!", Screens.dialog().get(0));
        assertEquals(name, MyKeychain.decryptUserFromSharedPreferences(app));

        String email = Screens.unique("n") + "@test.example";
        // The backend has no username for this new e-mail, so sign-in must end in the info dialog.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "passord1");
        signIn(email);
        assertEquals(Arrays.asList("INFO", "Noe gikk galt. Prøv igjen."), Screens.dialog().subList(0, 2));
    }

    private static void signIn(String email) throws Exception {
        // Starting from the intent that MainActivity's login button sends keeps its extras, such
        // as "image".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Screens.fromMain(R.id.btnLogin)).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.passwd)).setText("passord1");
        // Dropping earlier dialogs makes the wait below end only on a dialog that this click
        // opens.
        ShadowDialog.reset();
        login.findViewById(R.id.button2).performClick();
        Screens.until(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void aNewAccountChoosesAUsernameATakenOneGetsTheServersMessage() throws Exception {
        String name = Screens.unique("r");
        AddUsernameActivity add = register(name);
        assertEquals("VELKOMMEN!", Screens.dialog().get(0));
        // Storing the name can follow the welcome dialog, so the test waits for it.
        Screens.until(() -> MyKeychain.hasUserName(add));
        assertEquals(name, MyKeychain.decryptUserFromSharedPreferences(add));

        // Clearing the name lets the assertNull after the refused second registration show that
        // nothing was stored.
        MyKeychain.clearUserFromSharedPref(add);
        // Each call registers a new e-mail with the same username, which the backend refuses
        // because another e-mail already holds it.
        register(name);
        assertEquals(Arrays.asList("INFO", "Brukernavnet er opptatt."), Screens.dialog().subList(0, 2));
        assertNull(MyKeychain.decryptUserFromSharedPreferences(add));
    }

    /** Registers a new account from LoginActivity and chooses a username on the screen it opens. */
    private static AddUsernameActivity register(String name) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Screens.fromMain(R.id.btnLogin)).setup().get();
        login.findViewById(R.id.button).performClick();
        // This intent is kept so its image extra can be compared with the one AddUsernameActivity
        // receives.
        Intent toReg = shadowOf(login).getNextStartedActivity();
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, toReg).setup().get();
        ((EditText) reg.findViewById(R.id.username)).setText(Screens.unique("e") + "@test.example");
        ((EditText) reg.findViewById(R.id.passwd)).setText("passord1");
        reg.findViewById(R.id.button2).performClick();
        // Registration finishes asynchronously, so the test waits until RegActivity has started
        // the next screen.
        Screens.until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent toAdd = shadowOf(reg).getNextStartedActivity();
        assertEquals(AddUsernameActivity.class.getName(), toAdd.getComponent().getClassName());
        // The image extra must pass unchanged from login to AddUsernameActivity, and RegActivity
        // must finish itself.
        assertArrayEquals(toReg.getByteArrayExtra("image"), toAdd.getByteArrayExtra("image"));
        assertTrue(reg.isFinishing());

        AddUsernameActivity add = Robolectric.buildActivity(AddUsernameActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.username)).getText().append(name);
        ShadowDialog.reset();
        ((ViewGroup) add.findViewById(R.id.rippleReg)).getChildAt(0).performClick();
        Screens.until(() -> ShadowDialog.getLatestDialog() != null);
        return add;
    }
}
