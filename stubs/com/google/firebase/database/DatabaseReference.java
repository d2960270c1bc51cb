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
import java.util.HashMap;
import java.util.Map;

/** A path in the tree. A value listener gets the node once, on the main thread, as Firebase does. */
public class DatabaseReference {
    /** Listeners whose delivery is still queued, each with the handler it is queued on. */
    private static final Map<ValueEventListener, Handler> PENDING = new HashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        PENDING.put(listener, handler);
        handler.post(() -> {
            PENDING.remove(listener);
            deliver(listener);
        });
        return listener;
    }

    /** A removed listener gets no delivery that is still queued. */
    public void removeEventListener(ValueEventListener listener) {
        Handler handler = PENDING.remove(listener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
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
