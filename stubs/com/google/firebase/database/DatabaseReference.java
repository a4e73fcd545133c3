// Stand-in for the realtime database client (com.google.firebase.database): a node path. A value
// listener gets the node read once from <database url>/<path>.json (the database URL comes from
// the app's Firebase options), on a worker thread, and is called back on the main thread unless it
// was removed before.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONTokener;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> removed = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * The node is read just once here; the Firebase client calls again on every later change until
     * the listener is removed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Thread(new Runnable() {
            public void run() {
                Runnable call;
                try {
                    String url = FirebaseApp.getInstance().getOptions().getDatabaseUrl() + "/" + path + ".json";
                    String text;
                    try (InputStream in = new URL(url).openStream()) {
                        text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    }
                    final DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1),
                            new JSONTokener(text).nextValue());
                    call = new Runnable() {
                        public void run() {
                            if (!removed.contains(listener)) listener.onDataChange(snapshot);
                        }
                    };
                } catch (final Exception e) {
                    call = new Runnable() {
                        public void run() {
                            if (!removed.contains(listener)) listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    };
                }
                new Handler(Looper.getMainLooper()).post(call);
            }
        }).start();
        return listener;
    }

    /** Called on the main thread, as the app's callbacks are. */
    public void removeEventListener(ValueEventListener listener) {
        removed.add(listener);
    }
}
