// Stand-in for Firebase Authentication: raised for a verification or reset mail that cannot be sent (the stand-in sends none, so raises none).
package com.google.firebase.auth;

public class FirebaseAuthEmailException extends FirebaseAuthException {
    public FirebaseAuthEmailException(String errorCode, String message) {
        super(errorCode, message);
    }
}
