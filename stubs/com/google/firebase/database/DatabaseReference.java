// Stand-in for the realtime database client (com.google.firebase.database): a node path. A value
// listener gets the node read once from <database url>/<path>.json (the database URL comes from
// the app's Firebase options), on a worker thread, and is called back on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONTokener;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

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
                            listener.onDataChange(snapshot);
                        }
                    };
                } catch (final Exception e) {
                    call = new Runnable() {
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    };
                }
                new Handler(Looper.getMainLooper()).post(call);
            }
        }).start();
        return listener;
    }
}
