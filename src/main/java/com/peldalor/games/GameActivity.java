/*
 * Sets up and runs the game's Android activity: onCreate makes the window fullscreen and keeps the
 * screen on, chooses a sound backend, builds the scene controller and renderer, fills the static
 * EngineContext fields, loads the UI and scene texture groups and then the fonts. Sound playback
 * goes through the static platform listener, so static helpers such as handleEvent and release can
 * reach it from anywhere. Pause and resume switch the accelerometer, sound and game session off
 * and on. Assets can also be read through a DES cipher into memory.
 */
package com.peldalor.games;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.garage.screens.SelectMotoScene;
import com.peldalor.games.shop.ShopOpener;
import com.peldalor.games.racingengine.BaseActivity;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.event.EventManager;
import com.peldalor.games.racingengine.render3.NodeProperties;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.scene2.SceneDirector;
import com.peldalor.games.racingengine.scene2.SceneSwitcher;
import com.peldalor.games.racingengine.sound.NullSoundListener;
import com.peldalor.games.racingengine.sound.Sound;
import com.peldalor.games.racingengine.sound.SoundListener;
import com.peldalor.games.racingengine.sound.SoundManager;
import com.peldalor.games.racingengine.sound.SoundSettings;
import com.peldalor.games.racingengine.texture.TextureGroup;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.screen.SceneManager;
import com.peldalor.games.screen.WindowManager;
import com.peldalor.games.session.GameSession;
import com.peldalor.games.session.GameState;
import com.core.sms.SmsCallback;
import com.core.sms.SmsHelper;
import com.facebook.internal.logs.Logger;
import com.gamepromote.GamePromote;
import com.pixelGames.motoRacing3D.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class GameActivity extends BaseActivity implements SmsCallback{
	protected boolean ready = false;
	
	/**
	 * Static so the static sound methods can use it; onCreate sets it to a SoundManager, or to a
	 * NullSoundListener when sound is off in SoundSettings, so callers never need to know which.
	 */
	private static SoundListener platform;

	/**
	 * Holds the UI texture groups filled in onCreate; the same object goes to
	 * GameGlobals.setScene, and GameRenderer.init reads its fonts group back from there.
	 */
	private ShopOpener uiGroups;
	
	// Returns the decrypted asset as a stream, or null if it cannot be read.
	public static InputStream openEncryptedAsset(AssetManager am,
			String assetName) {
		InputStream is = null;
		try {
			byte[] content = readDecryptedAsset(am, assetName);
			is = new ByteArrayInputStream(content);
		} catch (Exception e) {

		}
		return is;
	}


	public static void release() {
		platform.onPause();
	}
	
	public static void handleEvent(Sound sound) {
		// Ignored before onCreate has set platform, or while GameGlobals.enabled is false.
		if (platform == null || !GameGlobals.enabled) {
			return;
		}
		
		// Sounds not pooled pause the players before playing
		if (!sound.isPooled()) {
			platform.onPause();
			platform.onPlay(sound);
		} else {
			platform.onPlay(sound);
		}
	}
	
	public static void noOp() {};
	
	// Reads an asset and decrypts it with DES.
	private static byte[] readDecryptedAsset(AssetManager am,String assetName) {
		byte[] array = null;
		// The asset stream is closed however the read ends.
		try (InputStream inputStream = am.open(assetName)) {
			String sKey = "CHANGEME";
			SecretKeySpec skeyspec = new SecretKeySpec(sKey.getBytes(), "DES");

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeyspec);
			CipherInputStream cis = new CipherInputStream(inputStream, cipher);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = cis.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			cis.close();
			output.flush();
			output.close();
			array = output.toByteArray();
		} catch (Exception e) {
			Log.w("GameActivity", "cannot read asset " + assetName, e);
		}
		return array;
	}

	@Override
	public final void onMotoSelected(final int price) {
		PlayerWallet.getInstance().addEnergy(price);
		
		((SelectMotoScene) WindowManager.getInstance().loadTexture("SelectMoto")).refreshDisplay();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.a( this );
        
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        final Window window = getWindow();
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.main);
        
        // This handler reaches the scene controller's constructor, which also stores it in
        // GameGlobals.handler.
        final GameMessageHandler gameMessages = new GameMessageHandler();
        
        GamePromote.start();
    	
    	uiGroups = new ShopOpener();

		// Must happen before the renderer's init runs, because init binds
		// GameGlobals.getScene().fonts.
		GameGlobals.setScene(uiGroups);

		
		Sound[] sounds = SoundEffects.allSounds;
		
		if (SoundSettings.isSoundEnabled(this)) {
			platform = SoundManager.getInstance(this, sounds);
		} else {
			platform = new NullSoundListener();
		}

		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		final GameSceneController sceneController = new GameSceneController(this, gameMessages);
		
		GameGlobals.setGame(sceneController);
		
		final GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		
		final GameRenderer gameRenderer = new GameRenderer(glSurfaceView);
		
		// These static fields are the engine's shared context. They are filled before
		// GameLauncher.launch and before the texture and font loading below, which read
		// resourceFactory and the texture manager.
		EngineContext.activity = this;
		EngineContext.sceneController = sceneController;
		EngineContext.renderer = gameRenderer;
		
		EngineContext.sceneSwitcher = SceneSwitcher.getInstance();
		EngineContext.sceneSwitcher.setFactory(SceneManager.getInstance());
		
		EngineContext.windowFactory = WindowManager.getInstance();
		EngineContext.sceneDirector = SceneDirector.getInstance();
		
		// Reset before the instance is taken, so EngineContext holds the manager as it is after
		// the reset.
		TextureManager.reset();
		EngineContext.textureManager = TextureManager.getInstance();
		
		EngineContext.resourceFactory = new ResourceFactory();
		EngineContext.resourceFactory.setAssets(getAssets());
		
		EngineContext.eventManager = EventManager.getInstance();
		EngineContext.eventManager.addListener(sceneController);
		
		// A TweenManager left in the static field by an earlier onCreate has its tweens killed
		// before it is replaced.
		if (EngineContext.animationManager != null) {
			EngineContext.animationManager.killAll();
		}
		EngineContext.animationManager = new TweenManager();
		
		GameLauncher.launch(this);
		
		// Registers NodeProperties as the Tween Engine accessor for SceneNode, so tweens can
		// target scene nodes.
		Tween.registerAccessor(SceneNode.class, new NodeProperties());
		// SYSTEM_UI_FLAG_LOW_PROFILE exists only from API level 14.
		if (Build.VERSION.SDK_INT >= 14){
            glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
         }
		
		// Each group is created, named and filled from its TextureFiles list here; the
		// registration calls follow once all UI groups are loaded.
		uiGroups.fonts = new TextureGroup("Fonts");
		TextureManager.getInstance().loadTextures(TextureFiles.FONTS,
				uiGroups.fonts);
		
		uiGroups.menu = new TextureGroup("Menu");
		TextureManager.getInstance().loadTextures(TextureFiles.MENU,
				uiGroups.menu);
		
		uiGroups.panel = new TextureGroup("Panel");
		TextureManager.getInstance().loadTextures(TextureFiles.PANEL,
				uiGroups.panel);
		
		uiGroups.gameOver = new TextureGroup("GameOver");
		TextureManager.getInstance().loadTextures(TextureFiles.GAME_OVER,
				uiGroups.gameOver);
		
		uiGroups.tutorial = new TextureGroup("Tutorial");
		TextureManager.getInstance().loadTextures(TextureFiles.TUTORIAL,
				uiGroups.tutorial);
		
		uiGroups.selectMoto = new TextureGroup("SelectMoto");
		TextureManager.getInstance().loadTextures(TextureFiles.SELECT_MOTO,
				uiGroups.selectMoto);
		
		uiGroups.rank = new TextureGroup("RankGroup");
		TextureManager.getInstance().loadTextures(TextureFiles.RANK,
				uiGroups.rank);
		
		uiGroups.store = new TextureGroup("StroeGroup");
		TextureManager.getInstance().loadTextures(TextureFiles.STORE,
				uiGroups.store);
		
		uiGroups.menu.register();
		uiGroups.panel.register();
		uiGroups.gameOver.register();
		uiGroups.tutorial.register();
		uiGroups.selectMoto.register();
		uiGroups.rank.register();
		uiGroups.store.register();
		
		sceneController.scenesTexGroup = new TextureGroup("ScenesTexGroup");
		TextureManager.getInstance().loadTextures(TextureFiles.SCENES,
				sceneController.scenesTexGroup);
		
		sceneController.carsTexGroup = new TextureGroup("CarsTexGroup");
		TextureManager.getInstance().loadTextures(TextureFiles.CARS,
				sceneController.carsTexGroup);
		
		sceneController.motosTexGroup = new TextureGroup("MotosTexGroup");
		TextureManager.getInstance().loadTextures(TextureFiles.MOTOS,
				sceneController.motosTexGroup);
		
		sceneController.manTexGroup = new TextureGroup("ManTexGroup");
		TextureManager.getInstance().loadTextures(TextureFiles.MAN,
				sceneController.manTexGroup);
		
		sceneController.selectMotoTexGroup = new TextureGroup("SelectMotoTexGroup");
		TextureManager.getInstance().loadTextures(TextureFiles.SELECT_MOTO_TEX,
				sceneController.selectMotoTexGroup);
		
		sceneController.scenesTexGroup.register();
		sceneController.carsTexGroup.register();
		sceneController.motosTexGroup.register();
		sceneController.manTexGroup.register();
		sceneController.selectMotoTexGroup.register();
		
		// Runs after the texture groups are loaded, because loadFonts looks up font texture
		// regions by name and opens assets through EngineContext.resourceFactory.
		GameRenderer.loadFonts();

		PlayerWallet.getInstance();
	}

    @Override
	public void onDestroy() {
    	PlayerWallet.getInstance().initialize();
		super.onDestroy();
	}

    @Override
    public void onPause() {
    	((GameSceneController) EngineContext.sceneController).unregisterSensors();
    	
    	platform.onPause();
    	
    	if (GameSession.getInstance().getState() == GameState.PLAYING) {
    		GameSession.getInstance().pause();
    	}
    	PlayerWallet.getInstance().initialize();
    	super.onPause();
    }

    @Override
    public void onResume() {
    	
    	super.onResume();
    	
    	((GameSceneController) EngineContext.sceneController).registerSensors();
    	
    	// Resumes the session from any state except STOP, for example from PAUSED as well as
    	// PLAYING.
    	if (GameSession.getInstance().getState() != GameState.STOP) {
    		GameSession.getInstance().resume();
    	}
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
    }
    
    @Override
    protected void onStart() {
    	// SmsHelper is initialised and started before super.onStart runs.
    	SmsHelper.init(this, "YOUR_APP_CODE");
    	SmsHelper.start(this);
    	
    	
    	super.onStart();
    }

}
