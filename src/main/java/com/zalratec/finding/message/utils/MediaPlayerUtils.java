/*
 * Keeps one process-wide MediaPlayer created on the first call. Later calls return it and ignore
 * their context and uri.
 */
package com.zalratec.finding.message.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class MediaPlayerUtils {
    private static MediaPlayer player;

    private MediaPlayerUtils() {
    }

    public static MediaPlayer ins(Context context, Uri uri) {
        if (player == null) {
            // MediaPlayer.create returns null on failure, so the next call tries again.
            player = MediaPlayer.create(context, uri);
        }
        return player;
    }
}
