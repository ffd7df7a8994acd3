// Stand-in for the YouTube Android player API's initialization result: why initializing failed,
// with a readable text.
package com.google.android.a.a;

public enum c {

    DEVELOPER_KEY_INVALID("The developer key is missing or invalid");

    private final String text;

    c(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
