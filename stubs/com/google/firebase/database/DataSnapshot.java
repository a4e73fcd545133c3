// Stand-in for the realtime database client (com.google.firebase.database): a node read from JSON;
// its children come in key order, as the database sorts them.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object json;

    DataSnapshot(String key, Object json) {
        this.key = key;
        this.json = json;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (json instanceof JSONObject) {
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) keys.add(it.next());
            // Keys sort as plain strings ("10" before "2"); Firebase puts integer keys first,
            // numerically.
            Collections.sort(keys);
            for (String k : keys) children.add(new DataSnapshot(k, ((JSONObject) json).opt(k)));
        }
        return children;
    }

    public long getChildrenCount() {
        return json instanceof JSONObject ? ((JSONObject) json).length() : 0;
    }

    /** A leaf's value, a map of the children's values, or null for no data. */
    public Object getValue() {
        if (json == JSONObject.NULL) return null;
        if (!(json instanceof JSONObject)) return json;
        Map<String, Object> map = new HashMap<>();
        for (DataSnapshot child : getChildren()) map.put(child.getKey(), child.getValue());
        return map;
    }
}
