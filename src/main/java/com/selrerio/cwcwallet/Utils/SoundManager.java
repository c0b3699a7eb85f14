package com.selrerio.cwcwallet.Utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundManager {

    private static final SoundManager inst = new SoundManager();

    public static SoundManager getInst() {
        return inst;
    }

    /**
     * Plays a raw resource once and releases the player when it ends.
     */
    public void play(Context context, int rawResId) {
        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
