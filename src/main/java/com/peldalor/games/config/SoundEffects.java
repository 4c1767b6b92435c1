/*
 * Shared sound effect instances, each built from a raw resource id and a boolean flag, and
 * gathered into one array.
 */
package com.peldalor.games.config;

import com.peldalor.games.racingengine.sound.Sound;
import com.pixelGames.motoRacing3D.R;

public final class SoundEffects {
    
    public static final Sound clickNormal = new Sound(R.raw.snd_clicknormal, true);
    public static final Sound clickEngine = new Sound(R.raw.snd_clickengine, true);
    public static final Sound overtake = new Sound(R.raw.snd_overtake, true);
    public static final Sound tutorialEnd = new Sound(R.raw.snd_tutorial_end, true);
    public static final Sound crashShort = new Sound(R.raw.snd_crash_short, true);
    /**
     * The three gear sounds pass false for the flag, unlike the other five.
     */
    public static final Sound gearUpShort = new Sound(R.raw.snd_gearup_short, false);
    public static final Sound gearNormalShort = new Sound(R.raw.snd_gearnormal_short, false);
    public static final Sound gearDownShort = new Sound(R.raw.snd_geardown, false);
    /**
     * Lists all eight sounds, in an order that differs from their declarations.
     */
    public static final Sound[] allSounds = { clickNormal, overtake, gearDownShort, gearUpShort, gearNormalShort, crashShort, clickEngine, tutorialEnd };

}
