// Stand-in for the YouTube Android player API's initialization result: why initializing failed.
package com.google.android.a.a;

public enum c {
    DEVELOPER_KEY_INVALID
}
