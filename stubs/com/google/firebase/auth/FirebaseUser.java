// Stand-in for Firebase Authentication: an account of the in-memory sign-in service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String email;
    private final String providerId;   // "password", "google.com" or "facebook.com"
    final String password;
    private boolean emailVerified;

    FirebaseUser(String uid, String email, String password, String providerId, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.providerId = providerId;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public String getEmail() {
        return email;
    }

    public synchronized boolean isEmailVerified() {
        return emailVerified;
    }

    /** The "firebase" entry and the provider the account signs in with. */
    public List<? extends UserInfo> getProviderData() {
        return Arrays.asList(this, new Provider());
    }

    /** Succeeds; no mail is sent. */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.later(() -> null);
    }

    public Task<Void> reload() {
        return FirebaseAuth.later(() -> null);
    }

    /** Stand-in only (test hook): marks the address verified, as the link in the verification mail would. */
    public synchronized void setEmailVerified(boolean verified) {
        emailVerified = verified;
    }

    private final class Provider implements UserInfo {
        @Override
        public String getProviderId() {
            return providerId;
        }
    }
}
