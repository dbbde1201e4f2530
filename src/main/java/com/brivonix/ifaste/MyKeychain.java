/*
 * Saves the signed-in user's username and email in the private preferences file "iFastePref21",
 * each encrypted with PBEWithMD5AndDES and stored as Base64. Encryption and decryption derive the
 * key from the same password string, salt and iteration count of 20, and a value can only be read
 * back if all three match. hasUserName checks for a stored username, and the decrypt method
 * returns that username or null. A GeneralSecurityException on either side clears both entries.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * This helper class is used to encrypt and decrypt the stored user info in shared preferences.
 */

public class MyKeychain {

    /**
     * Charset used for every string-to-bytes step, including the salt bytes.
     */
    protected static final String UTF8 = "utf-8";
    
    // Save username and email to shared preferences
    public static void encryptUserToSharedPreferences(Context context, 
  			 String[] userInfo) {
	    
	  // userInfo[0] is stored under "userid2018" and userInfo[1] under "passwd2018"; LoginActivity
	  // passes the username and then the email.
	  SharedPreferences sp = context.getSharedPreferences("iFastePref21", Context.MODE_PRIVATE);
	  SharedPreferences.Editor edt = sp.edit();

	  try {
	   edt.putString("userid2018", encryptString("PBE_PASSWORD_PLACEHOLDER", userInfo[0]));
	   edt.putString("passwd2018", encryptString("PBE_PASSWORD_PLACEHOLDER", userInfo[1]));
	   } catch (GeneralSecurityException e) {
	    clearUserFromSharedPref(context);
	   }
	  edt.commit();

	 }
	 
	 /**
	  * Returns the decrypted username, or null when no "userid2018" entry exists or decryption
	  * fails.
	  */
	 public static String decryptUserFromSharedPreferences(Context context) {
		 if (hasUserName(context)) {

			 SharedPreferences sp = context.getSharedPreferences("iFastePref21", Context.MODE_PRIVATE);

			 try {
				 String result = decryptString("PBE_PASSWORD_PLACEHOLDER", sp.getString("userid2018",""));
				 // The second entry is also decrypted and its value discarded; if it fails, both
				 // entries are cleared and null is returned.
				 decryptString("PBE_PASSWORD_PLACEHOLDER", sp.getString("passwd2018",""));

				 return result;
			 } catch (GeneralSecurityException e) {
				 clearUserFromSharedPref(context);
			 }

		 } 
		 return null;
	 }

    /**
     * Only the presence of the key is checked; the stored value is not decrypted here.
     */
    public static boolean hasUserName(Context context) {
        return context.getSharedPreferences("iFastePref21", Context.MODE_PRIVATE).contains("userid2018");
    }

    /**
     * Both entries are removed and committed at once, so hasUserName returns false afterwards.
     */
    public static void clearUserFromSharedPref(Context context) {
        SharedPreferences sp = context.getSharedPreferences("iFastePref21", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.remove("userid2018");
        edt.remove("passwd2018");
        edt.commit();
    }

    private static String encryptString(String key, String cleartext)
        throws GeneralSecurityException {
        try
        {
          byte[] clearbytes;
          
            // A null cleartext becomes an empty array, which still encrypts to one padding block:
            // 8 ciphertext bytes, shown as 12 Base64 characters.
            if (cleartext != null)
                clearbytes = cleartext.getBytes(UTF8);
            else
                clearbytes = new byte[] {};

            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key2 = factory.generateSecret(new PBEKeySpec(key.toCharArray()));

            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            // The salt comes from the UTF-8 bytes of the Settings.Secure.ANDROID_ID constant, with
            // 20 iterations; decryptString must use identical parameters.
            pbeCipher.init(Cipher.ENCRYPT_MODE, key2, new PBEParameterSpec(android.provider.Settings.Secure.ANDROID_ID.getBytes(UTF8)
                , 20));

            // NO_WRAP keeps the Base64 on a single line for storage, and Base64.DEFAULT decoding
            // in decryptString accepts it.
            return new String(Base64.encode(pbeCipher.doFinal(clearbytes), Base64.NO_WRAP), UTF8);
        }
        catch (UnsupportedEncodingException ex)
        {
            // Encoding errors are wrapped so that callers only need to catch
            // GeneralSecurityException.
            throw new GeneralSecurityException("Could not encode using " + UTF8, ex);
        }
        
    }
    
    private static String decryptString(String key, String base64encoded) throws GeneralSecurityException {
        byte[] clearbytes;

            if (base64encoded != null)
                clearbytes = Base64.decode(base64encoded, Base64.DEFAULT);
            else
                clearbytes = new byte[] {};

            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key2 = factory.generateSecret(new PBEKeySpec(key.toCharArray()));

            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");

        try {
            pbeCipher.init(Cipher.DECRYPT_MODE, key2, new PBEParameterSpec(android.provider.Settings.Secure.ANDROID_ID.getBytes(UTF8), 20));
            // A wrong key or corrupted ciphertext fails here with a GeneralSecurityException
            // subclass such as BadPaddingException, which leads the caller to clear the stored
            // user.
            return new String(pbeCipher.doFinal(clearbytes), UTF8);
        } catch (UnsupportedEncodingException ex) {
            throw new GeneralSecurityException("Could not decrypt string using " + UTF8, ex);
        }
    }
}
