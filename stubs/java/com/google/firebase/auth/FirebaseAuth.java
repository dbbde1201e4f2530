// Stand-in for Firebase Auth, the sign-in service (not served here): accounts are kept in memory for as long as
// the app runs. Answers come as real Tasks, refusals as FirebaseAuthException with Firebase's error codes.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // A null email is refused here as ERROR_INVALID_EMAIL, whereas Firebase throws
        // IllegalArgumentException for a null or empty one.
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return refuse("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        if (users.containsKey(email))
            return refuse("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        if (password == null || password.length() < 6)
            return refuse("ERROR_WEAK_PASSWORD", "The given password is invalid.");
        passwords.put(email, password);
        users.put(email, new FirebaseUser(UUID.randomUUID().toString(), email));
        return signIn(users.get(email));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // A null email or password reaches these checks here; Firebase throws
        // IllegalArgumentException instead.
        if (!users.containsKey(email))
            return refuse("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
        if (!passwords.get(email).equals(password))
            return refuse("ERROR_WRONG_PASSWORD", "The password is invalid.");
        return signIn(users.get(email));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static Task<AuthResult> refuse(String code, String message) {
        return Tasks.forException(new FirebaseAuthException(code, message));
    }
}
