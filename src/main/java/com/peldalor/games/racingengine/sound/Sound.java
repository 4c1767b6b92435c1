package com.peldalor.games.racingengine.sound;

/**
 * soundId is assigned by SoundManager. Its meaning depends on isLooping: a SoundPool id or a
 * players index.
 */
public final class Sound{
    private int resourceId;
    private int soundId;
    private boolean looping;
    private float volume;

    public Sound(int resourceId, boolean isLooping){
        this.resourceId = resourceId;
        this.looping = isLooping;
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

    public final boolean isLooping(){
        return looping;
    }

    public final float getVolume(){
        return volume;
    }
}
