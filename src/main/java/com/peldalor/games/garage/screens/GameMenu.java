/*
 * Main menu with a cover image and four buttons. Play switches the engine to the SelectMotoScene
 * scene, share and rate hand off to SmsHelper, and the music button toggles sound. Music state is
 * held both in the GameGlobals.enabled flag and in the value stored through GameLauncher. onEnter
 * copies the stored value into the flag and the icon, and each toggle writes the flag back. The
 * back key exits through SmsHelper.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.GameActivity;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.pool.ResourceBinder;
import com.core.sms.SmsHelper;

public final class GameMenu extends AnimWindow implements OnClickListener {

    private LoadedSprite coverBackground;
    private ImageButton  playButton;
    private ImageButton  shareButton;
    private ImageButton  rateButton;
    private ImageButton  musicButton;

    public GameMenu() {
        super("GameMenu");

        this.coverBackground = new LoadedSprite("cover_bg");
        this.addChild(this.coverBackground);

        this.playButton = new ImageButton("play_a", "play_b");
        this.playButton.setClickListener(this);

        this.shareButton = new ImageButton("share", "share_press");
        this.shareButton.setClickListener(this);

        this.rateButton = new ImageButton("rate", "rate_press");
        this.rateButton.setClickListener(this);

        musicButton = new ImageButton("music_01", "music_02");
        musicButton.setClickListener(this);

        this.addChild(this.shareButton);
        this.addChild(this.rateButton);
        this.addChild(this.playButton);
        this.addChild(this.musicButton);

        // Passing null clears everything still queued on the shared handler when the menu is
        // built.
        GameGlobals.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean handleBackKey() {
        SmsHelper.exit();
        return true;
    }

    @Override
    public void onClick(Container cellView) {
        if (cellView == this.playButton) {
            GameActivity.handleEvent(SoundEffects.clickEngine);
            EngineContext.sceneSwitcher.switchTo("SelectMotoScene");
        } else if (cellView == this.shareButton) {
        	SmsHelper.share();
        } else if (cellView == this.rateButton) {
            SmsHelper.rate();
        } else if (cellView == musicButton) {
            // Flips the global flag, then swaps the icon: music_01 when on, music_02 when off. The
            // click sound plays only when turning music on.
            boolean musicEnabled = !GameGlobals.enabled;
            GameGlobals.enabled = musicEnabled;
            if (musicEnabled) {
                GameActivity.handleEvent(SoundEffects.clickNormal);
                ResourceBinder.bindPair(musicButton, "music_01", "music_01");
            } else {
                ResourceBinder.bindPair(musicButton, "music_02", "music_02");
            }
            
            // Stores the new setting so onEnter can restore it the next time the menu is shown.
            GameLauncher.setMusicEnabled(GameGlobals.enabled);
        }
    }

    @Override
    protected void onLayout() {
        super.onLayout();

        LayoutUtils.layoutAnchored(this.coverBackground, Anchor.CENTER, Anchor.CENTER);
        // Play is offset 160 from the bottom centre. The other three buttons share a row offset
        // 44, each placed by a different anchor of its own.
        LayoutUtils.layoutAnchored(this.playButton, Anchor.CENTER, Anchor.CENTER_BOTTOM, 0f, 160f);

        LayoutUtils.layoutAnchored(this.rateButton, Anchor.LEFT_CENTER, Anchor.CENTER_BOTTOM, -52, 44f);
        LayoutUtils.layoutAnchored(this.shareButton, Anchor.CENTER,  Anchor.CENTER_BOTTOM, 120, 44f);
        LayoutUtils.layoutAnchored(this.musicButton, Anchor.RIGHT_CENTER, Anchor.CENTER_BOTTOM, -80, 44f);
    }
    
    @Override
    public void onEnter() {
    	// Brings the flag and the icon in line with the stored setting before the base onEnter
    	// runs.
    	if (!GameLauncher.isMusicEnabled()) {
    		GameGlobals.enabled = false;
    		ResourceBinder.bindPair(musicButton, "music_02", "music_02");
    	} else {
    		GameGlobals.enabled = true;
    		ResourceBinder.bindPair(musicButton, "music_01", "music_01");
    	}
    	
        GameGlobals.getGame();
        
    	
        super.onEnter();
    }
    
    @Override
    public void onExit() {
    	GameGlobals.getGame();
    	super.onExit();
    }
}
