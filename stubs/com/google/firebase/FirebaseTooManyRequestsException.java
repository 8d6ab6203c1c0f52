// Stand-in for Firebase: a refusal for too many requests (the in-memory stand-ins raise none).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
