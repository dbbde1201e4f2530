/*
 * Tests how the keychain keeps the user name in the preferences file "iFastePref21", which the
 * test also reads directly so it can see the stored value itself. One test stores a name, reads it
 * back and clears it. The other plants a value that cannot be decrypted.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyKeychainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("iFastePref21", 0);

    @Before
    public void setUp() {
        // Prepares the host as Phone.setUp does, with BouncyCastle as the first security provider,
        // before any crypto runs.
        Phone.setUp();
    }

    @Test
    public void theNameIsStoredEncryptedAndCanBeCleared() {
        MyKeychain.encryptUserToSharedPreferences(app, new String[]{"Amina", "amina@example.no"});
        // The default is the plain name, so this fails when the key is missing as well as when the
        // name was stored as plain text.
        assertNotEquals("Amina", pref.getString("userid2018", "Amina"));
        assertEquals("Amina", MyKeychain.decryptUserFromSharedPreferences(app));
        MyKeychain.clearUserFromSharedPref(app);
        assertNull(MyKeychain.decryptUserFromSharedPreferences(app));
    }

    @Test
    public void aValueThatDoesNotDecryptIsRemoved() {
        pref.edit().putString("userid2018", "AAAA").commit();
        // A value that does not decrypt must give null and also remove the key.
        assertNull(MyKeychain.decryptUserFromSharedPreferences(app));
        assertFalse(pref.contains("userid2018"));
    }
}
