/*
 * Shows the language layout and provides two helpers that play a bundled audio clip, welcome or
 * thanks, through one MediaPlayer field that each call replaces.
 */
package com.dj.viva.yamaha;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

public class Language extends AppCompatActivity {

    public static SharedPreferences prefUserSelection;
    public static final String GET_USER_PREF = "get_my_user";
    public static SharedPreferences.Editor editUserSelection;

    Spinner spinner;
    String text = "";

    public static boolean isplayingAudio = false;
    public static MediaPlayer mediaPlayer;
    MediaPlayer mp = null;
    private static SoundPool soundPool = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);


    }


    /**
     * Resets and releases any earlier player first, so repeated calls do not keep several native
     * players alive; the new player starts at once.
     */
    public void managerOfSound() {
        if (mp != null) {

            mp.reset();
            mp.release();

        }

        mp = MediaPlayer.create(this, R.raw.welcome);
        mp.start();


    }

    /**
     * Same release-then-create order as managerOfSound, so calling either helper replaces the clip
     * the other one started.
     */
    protected void Thanks() {
        if (mp != null) {

            mp.reset();
            mp.release();

        }

        mp = MediaPlayer.create(this, R.raw.thanks);
        mp.start();
    }
}
