// Stand-in for Firebase: the base of the exceptions the Firebase stand-ins raise.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
