// Stand-in for the Firebase Realtime Database client (not served here): reads the JSON file named by
// the system property "firebase.database.file" (sample: stubs/firebase-sample.json).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
