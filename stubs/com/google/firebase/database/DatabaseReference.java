// Stand-in for the Firebase Realtime Database client (not served here): reads the JSON file named by
// the system property "firebase.database.file" (sample: stubs/firebase-sample.json).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A path in the tree. A value listener gets the node once, on the main thread, as Firebase does. */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> deliver(listener));
        return listener;
    }

    private void deliver(ValueEventListener listener) {
        Object node;
        try {
            String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
            if (file == null) {
                throw new IllegalStateException("no database file set (" + FirebaseDatabase.FILE_PROPERTY + ")");
            }
            node = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                if (key.isEmpty() || node == null) {
                    continue;
                }
                if (node instanceof JSONObject) {
                    node = ((JSONObject) node).opt(key);
                } else if (node instanceof JSONArray) {
                    node = ((JSONArray) node).opt(Integer.parseInt(key));
                } else {
                    node = null;
                }
            }
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError("Permission denied or data unreadable: " + e.getMessage()));
            return;
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
