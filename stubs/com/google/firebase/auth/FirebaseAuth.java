// Stand-in for Firebase Authentication: a sign-in service keeping accounts in memory; each call answers through a Task completed on the main looper, failing with the exceptions the real service raises.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

public class FirebaseAuth {
    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> byEmail = new HashMap<>();
    private final Map<String, FirebaseUser> byCredential = new HashMap<>();
    private final Random random = new Random();
    /**
     * The signed-in account, like every account in the maps above, lives only in memory, so all
     * are gone when the process ends; the real service keeps the sign-in across restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Creates the account and signs it in; its address is not verified yet. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        return later(() -> {
            synchronized (this) {
                checkEmail(email);
                if (password.length() < 6) {
                    throw new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                            "The given password is invalid. [ Password should be at least 6 characters ]");
                }
                String key = email.toLowerCase(Locale.ROOT);
                if (byEmail.containsKey(key)) {
                    throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                            "The email address is already in use by another account.");
                }
                FirebaseUser user = new FirebaseUser(newUid(), email, password, "password", false);
                byEmail.put(key, user);
                return signIn(user);
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        return later(() -> {
            synchronized (this) {
                FirebaseUser user = existing(email);
                if (!user.password.equals(password)) {
                    throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                            "The password is invalid or the user does not have a password.");
                }
                return signIn(user);
            }
        });
    }

    /** The first sign-in with a provider's token makes its account; later ones sign the same account in. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return later(() -> {
            synchronized (this) {
                String key = credential.provider + ":" + credential.token;
                FirebaseUser user = byCredential.get(key);
                if (user == null) {
                    // A credential account has no email address here, and its token is accepted
                    // without any check with the provider; the real service verifies the token and
                    // takes the address the provider reports.
                    user = new FirebaseUser(newUid(), null, null, credential.provider, credential.provider.equals("google.com"));
                    byCredential.put(key, user);
                }
                return signIn(user);
            }
        });
    }

    /** Succeeds for a known address; no mail is sent. */
    public Task<Void> sendPasswordResetEmail(String email) {
        checkNotEmpty(email);
        return later(() -> {
            synchronized (this) {
                existing(email);
                return null;
            }
        });
    }

    private AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }

    private FirebaseUser existing(String email) throws FirebaseAuthException {
        checkEmail(email);
        FirebaseUser user = byEmail.get(email.toLowerCase(Locale.ROOT));
        if (user == null) {
            throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        return user;
    }

    private static void checkEmail(String email) throws FirebaseAuthException {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
    }

    private static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        return uid.toString();
    }

    /** A task that runs the call on the main looper and finishes with its result or its exception. */
    static <T> Task<T> later(Callable<T> call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // The whole call runs on the main looper in this stub, while the real service does its
        // work off the main thread and only delivers the result there.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(call.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
