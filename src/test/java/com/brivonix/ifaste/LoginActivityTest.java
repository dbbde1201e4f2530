/*
 * Robolectric tests of the sign-in screen's error dialogs. start() launches a screen with a 4x4
 * PNG as the "image" extra that these screens decode for their background. submit() fills e-mail
 * and password, taps the second button, runs the main looper and returns the dialog body.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static <T extends Activity> T start(Class<T> screen) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Any decodable image serves; the screens need only the extra to be present and valid.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("image", png.toByteArray());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills the two fields, taps the button and gives the text of the dialog that answers. */
    static String submit(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.username)).setText(email);
        ((EditText) screen.findViewById(R.id.passwd)).setText(password);
        screen.findViewById(R.id.button2).performClick();
        // Idling the main looper lets the sign-in callback run before the dialog is read.
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bodyText)).getText().toString();
    }

    @Test
    public void anEmptyFieldAsksForAllFields() {
        assertEquals("Vennligst fyll ut alle felter.", submit(start(LoginActivity.class), "a@example.no", ""));
    }

    @Test
    public void aRefusedSignInSaysWhy() {
        // Creates the account first, so the second submit is refused for the wrong password and
        // not for a missing user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("login-refused@example.no", "hemmelig1");
        LoginActivity login = start(LoginActivity.class);
        // The same screen is used twice; the second submit reads the newest dialog.
        assertEquals("Denne brukeren eksisterer ikke.", submit(login, "login-nobody@example.no", "hemmelig1"));
        assertEquals("Passordet er ugyldig.", submit(login, "login-refused@example.no", "feil123"));
    }
}
