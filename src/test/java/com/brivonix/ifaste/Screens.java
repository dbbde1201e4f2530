package com.brivonix.ifaste;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Test helper: opens screens as the app does and signs a new user in. */
final class Screens {
    private Screens() {
    }

    /** The intent that a button of MainActivity starts, with its "image" extra. */
    static Intent fromMain(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper until done holds, at most about 10 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Phone.settle(20);
    }

    /** The texts of the dialog shown last. */
    static List<String> dialog() {
        return Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The text of a page of the backend. */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** A new account whose new username is chosen on AddUsernameActivity; the keychain then holds it. */
    static String signUp() throws Exception {
        String name = unique("u");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@test.example", "passord1");
        AddUsernameActivity add = Robolectric.buildActivity(AddUsernameActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.username)).getText().append(name);
        ((ViewGroup) add.findViewById(R.id.rippleReg)).getChildAt(0).performClick();
        until(() -> MyKeychain.hasUserName(add));
        return name;
    }
}
