// Stand-in for the Firebase Realtime Database client (not served here): reads the JSON file named by
// the system property "firebase.database.file" (sample: stubs/firebase-sample.json).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** One node of the tree: its children, or its value mapped onto a model class's public fields. */
public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node == JSONObject.NULL ? null : node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) node).opt(keys.next())));
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                if (!((JSONArray) node).isNull(i)) {
                    children.add(new DataSnapshot(((JSONArray) node).opt(i)));
                }
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        if (valueType.isInstance(node)) {
            return valueType.cast(node);
        }
        if (valueType == String.class) {
            return valueType.cast(String.valueOf(node));
        }
        if (!(node instanceof JSONObject)) {
            throw new DatabaseException("Can't convert " + node + " to " + valueType.getName());
        }
        try {
            T value = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                Object json = ((JSONObject) node).opt(field.getName());
                if (json == null || json == JSONObject.NULL || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> type = field.getType();
                // Unlike Firebase, which throws on a type mismatch and fills primitive fields, the
                // stub turns any value into text for a String field, sets other fields only on an
                // exact class match (never primitives), and skips the rest.
                if (type == String.class) {
                    field.set(value, String.valueOf(json));
                } else if (type.isInstance(json)) {
                    field.set(value, json);
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't map to " + valueType.getName() + ": " + e);
        }
    }
}
