// Stand-in for Firebase Auth (not served): a refused sign-in or account, with the error codes utils.ErrorCodes knows.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
