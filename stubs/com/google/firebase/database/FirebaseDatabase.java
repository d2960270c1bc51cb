// Stand-in for the Firebase Realtime Database client (not served here): reads the JSON file named by
// the system property "firebase.database.file" (sample: stubs/firebase-sample.json).
package com.google.firebase.database;

/** The database: one instance per process, references to child paths of the JSON tree. */
public class FirebaseDatabase {
    /** System property naming the JSON file that holds the database tree. */
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
