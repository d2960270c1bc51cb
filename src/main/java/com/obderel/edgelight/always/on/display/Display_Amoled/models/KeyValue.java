/*
 * Holds one string key and its string value as two public, mutable fields.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.models;

public final class KeyValue {
    public String key, value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
