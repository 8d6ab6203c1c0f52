// Stand-in for Firebase Authentication: a token of another sign-in provider (Google, Facebook); the same token gives the same account.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
