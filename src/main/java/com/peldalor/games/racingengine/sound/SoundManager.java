/*
 * Loads every Sound handed to the single instance and plays it on request. Pooled sounds are
 * loaded into one SoundPool. Every other sound gets its own looping MediaPlayer. Each Sound's
 * soundId is set here and later read by onPlay to pick the pool id or the players index, so sounds
 * must go through the constructor before they are played. onPause touches only the MediaPlayers.
 */
package com.peldalor.games.racingengine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Singleton. Sounds flagged pooled are loaded into the SoundPool. All others get their own
 * MediaPlayer, which is set to loop.
 */
public class SoundManager implements SoundListener{
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SoundManager instance;

    protected SoundPool soundPool;
    private MediaPlayer players[];

    private SoundManager(Context context, Sound[] sounds){
        // At most 5 pool streams play at once, on the music stream; 0 is the sample-rate converter
        // quality argument.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        // A first pass counts the non-pooled sounds so players can be sized exactly. For example,
        // 3 pooled and 2 looping sounds give an array of length 2.
        int size = 0;

        for(Sound sound : sounds){
            if(!sound.isPooled()){
                size++;
            }
        }

        players = new MediaPlayer[size];

        int index = 0;

        for(Sound sound : sounds){
            if(sound.isPooled()){
                // SoundPool.load returns the pool's id for the sample, and onPlay passes it back
                // to soundPool.play.
                int id = soundPool.load(context, sound.getResourceId(), 1);
                sound.setSoundId(id);
            }else{
                // MediaPlayer.create returns null when the resource cannot be prepared, so a
                // player may be missing.
                MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), sound.getResourceId());

                if(null != player){
                    player.setLooping(true);
                    player.setVolume(sound.getVolume(), sound.getVolume());
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }

                // A null player still takes its slot, so the index stored as soundId stays aligned
                // with the array.
                players[index] = player;
                sound.setSoundId(index);
                index++;
            }
        }
    }

    /**
     * Context and sounds are used only by the call that creates the instance; later calls ignore
     * them and return the existing manager.
     */
    public static SoundManager getInstance(Context context, Sound[] sounds){
        if(null == instance){
            synchronized(SoundManager.class){
                if(null == instance){
                    instance = new SoundManager(context, sounds);
                }
            }
        }

        return instance;
    }

    @Override
    public final void onPause(){
        // Only MediaPlayers are paused here; sounds already started from the SoundPool are left
        // alone.
        for(int i = players.length - 1; i >= 0; i--){
            MediaPlayer player = players[i];

            if(null != player){
                try{
                    if(player.isPlaying()){
                        player.pause();
                    }
                }
                catch(IllegalStateException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onPlay(Sound sound){
        if(sound.isPooled()){
            // Arguments are left and right volume, priority 1, loop 0 (play once) and rate 1.0.
            soundPool.play(sound.getSoundId(), sound.getVolume(), sound.getVolume(), 1, 0, 1.0F);
        }else{
            MediaPlayer player = players[sound.getSoundId()];

            if(null != player){
                try{
                    // A player that is already playing is not restarted, so repeated calls per
                    // frame keep one continuous loop.
                    if(!player.isPlaying()){
                        player.start();
                    }
                }
                catch(IllegalStateException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
