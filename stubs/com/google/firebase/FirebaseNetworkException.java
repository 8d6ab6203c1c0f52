// Stand-in for Firebase: a network failure (the in-memory stand-ins have no network, so none is raised).
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
