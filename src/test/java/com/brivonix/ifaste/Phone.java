package com.brivonix.ifaste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.Socket;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

/** The phone's part for the tests and the launcher: the host set up as Android is, and the backend stand-in. */
public final class Phone {
    private static Process backend;

    private Phone() {
    }

    /**
     * The backend stand-in, Android's provider order (its BouncyCastle before the JVM's SunJCE), Picasso's provider,
     * as Android creates it, a media player that plays every recording, for 1.5 s, the media store's file scan, and
     * Retrofit answering on the main thread, as it does where the VM is Android's.
     */
    public static void setUp() {
        // First of all, since the JVM reads the stand-in's trust store once, at its first https call.
        try {
            backend();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brivonix.ifaste.com.squareup.picasso");
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** Starts the backend stand-in once for this JVM, unless one already answers on this machine: its fourth day is today. */
    public static synchronized void backend() throws Exception {
        if (backend != null || answers()) return;
        File log = new File("target/backend.log");
        backend = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dbackend.start=" + java.time.LocalDate.now().minusDays(3), "stubs/backend/Backend.java").redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        for (int i = 0; i < 300 && !answers(); i++) Thread.sleep(100);
    }

    private static boolean answers() {
        try (Socket s = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper while the app's network calls come back. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the views of a tree show, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The phone's media store, as far as Android itself calls it: a file handed to the camera is scanned, and keeps
     * its file Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
