package com.peldalor.games.racingengine.sound;

/**
 * soundId is assigned by SoundManager. Its meaning depends on isPooled: a SoundPool id or a
 * players index.
 */
public final class Sound{
    private int resourceId;
    private int soundId;
    private boolean pooled;
    private float volume;

    public Sound(int resourceId, boolean pooled){
        this.resourceId = resourceId;
        this.pooled = pooled;
        // Volume always starts at full, and this class has no setter.
        this.volume = 1.0F;
    }

    public final int getResourceId(){
        return resourceId;
    }

    public final void setSoundId(int soundId){
        this.soundId = soundId;
    }

    public final int getSoundId(){
        return soundId;
    }

    public final boolean isPooled(){
        return pooled;
    }

    public final float getVolume(){
        return volume;
    }
}
