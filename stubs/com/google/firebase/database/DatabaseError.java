package com.google.firebase.database;

/** Stand-in for Firebase's read error; the in-memory database never fails a read. */
public class DatabaseError {
}
