// Stand-in for the YouTube Android player API's initialization result: why initializing failed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
