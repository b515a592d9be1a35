package com.google.firebase.auth;

/** Stand-in for a Firebase signed-in user: a user id and a phone number. */
public class FirebaseUser {
    private final String uid, phoneNumber;

    /**
     * Firebase's own FirebaseUser is abstract and has no public constructor.
     */
    public FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
