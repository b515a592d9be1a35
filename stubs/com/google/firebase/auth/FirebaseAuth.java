package com.google.firebase.auth;

/** Stand-in for Firebase's sign-in service: holds the user that the start or a test sets. */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Firebase's public API has no such setter.
     */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
