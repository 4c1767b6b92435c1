/*
 * Reads the sound on/off switch from the app's default shared preferences.
 */
package com.peldalor.games.racingengine.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SoundSettings{
    /**
     * Cached from the context passed on the first call; later calls reuse it.
     */
    private static SharedPreferences preferences;

    public static boolean isSoundEnabled(Context context){
        if(null == preferences){
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // Returns true when the key has never been written.
        return preferences.getBoolean("sound_enabled", true);
    }
}
