package com.peldalor.games.racingengine.scene2;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render3.CameraView;
import com.peldalor.games.racingengine.render3.Node;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.timeline.Ordering;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.util.Logger;

/**
 * Singleton root of the scene views. It swaps the current scene either immediately or once the
 * texture manager reports empty.
 */
public final class SceneDirector extends CameraView {
	private boolean waitForIdle;
	private boolean sceneActive;
	private boolean switching;
	private Ordering transitionMode;
	
	private SceneView previousScene;
	private SceneView currentScene;
	private SceneView nextScene;
	
	SceneDirector(){
		waitForIdle = false;
		switching = false;
		sceneActive = false;
		transitionMode = Ordering.Sequence;
	}
	
	/**
	 * Rotates next into current and current into previous. In Sequence the new scene is shown only
	 * after the old one has hidden (see update); in Parallel both start together. With no previous
	 * scene it activates at once.
	 */
	private void finishSwitch() {
		previousScene = currentScene;
		currentScene = nextScene;
		nextScene = null;
		
		TextureManager.getInstance().loadingEnabled = false;
		switching = false;
		
		//schedule the old scene shutdown
		//@see update()
		switch(transitionMode){
		
		case Sequence:
			if (previousScene != null) previousScene.beginHide(); else activateScene();
			break;
		
		case Parallel:
			if (previousScene != null) previousScene.beginHide();
			activateScene();
			break;
		}
			
		// Without waiting, only the last two children are kept. The loop runs downwards so
		// removals don't shift the indices still to visit, e.g. with 4 children indices 1 then 0
		// are removed.
		if (waitForIdle || getChildrenCount() <= 2) {
		} else {
			int childrenCount = getChildrenCount();
			for(int i = childrenCount - 1; i >= 0; i--){			
				if (i < childrenCount - 2) {
					removeChild(i);
				}				
			}
			activateScene();
		}
	}
	
	/**
	 * Requires currentScene to be set; enabling sceneActive lets SceneSwitcher pass input through
	 * again.
	 */
	private void activateScene() {
		currentScene.beginShow();
		sceneActive = true;
		previousScene = null;
		
		EngineContext.sceneSwitcher.advanceScene();
		
		Logger.log(this, "new Scene switched: " + currentScene);
	}
	
	public static SceneDirector getInstance() {
		return SceneDirectorHolder.instance;
	}
	
	/**
	 * @return true once the current scene has been activated after a switch
	 */
	public final boolean isSceneActive(){
		return sceneActive;
	}
	
	/**
	 * updates all children except the incoming scene while a switch is pending,
	 * then removes scenes that have finished hiding
	 */
	@Override
	public final void update(long dt) {
		// While switching, the incoming scene is not updated until finishSwitch runs.
		if (children != null) {
			for(int i = 0; i < children.size(); i++){
				SceneNode child = (SceneNode)children.get(i);
				if (!switching || child != nextScene)
					child.update(dt);
			}
		}
		
		//see if a pending scene switch has finished
		if (waitForIdle && switching) {
			// Checked every frame; a waiting switch completes only when the texture manager is
			// empty.
			if (TextureManager.getInstance().isEmpty()) {
				finishSwitch();
			}
		}
		
		if (!switching && children != null) {

			// Runs downwards because hidden views are removed during the loop.
			for(int i = children.size() - 1; i >= 0; i--){
				Node node = (Node) children.get(i);
				
				if (node instanceof SceneView) {
					SceneView view = (SceneView) node;
					if (view.isHidden()) {
						// The current scene is kept even when hidden.
						if (view == currentScene) {
						
						} else {
							//the old scene is hidden, remove it from the graph
							removeChild(view);
							
							//in a sequential switch, start the next scene
							if (transitionMode == Ordering.Sequence) {
								// In Sequence mode only the previous scene may finish hiding; any
								// other hidden view throws.
								if (view == previousScene) {
									activateScene();
								} else { 
									throw new RuntimeException("view not the old view: " + view + " old: " + previousScene);							
								}
							}
						}
					}
				}
			}
		}				
	}
	
	/**
	 * switch to the next scene
	 *
	 * @param newScene
	 * @param watchTraffic	wait for the texture manager before finishing the switch
	 */
	public final void switchScene(SceneView newScene, boolean watchTraffic) {
		// newScene must not be null. Input stays blocked (sceneActive false) until activateScene
		// runs.
		this.waitForIdle = watchTraffic;
		
		nextScene = newScene;
		nextScene.setVisible(false);
		addChild(nextScene, -2);
		switching = true; 
		sceneActive = false;
		
		// While the switch waits, textures load a slice per frame so the old scene keeps animating.
		if (waitForIdle) {
			TextureManager.getInstance().loadingEnabled = true;
		} else {
			finishSwitch();
		}
		
	}
	
	@Override
	public final void resetViewport() {
		super.resetViewport();				
		
		float sw, sh, offx, offy;
		
		sw = EngineContext.renderer.getWidth();
		sh = EngineContext.renderer.getHeight();
		
		float screenWidth = 800;
		float screenHeight = 480;
		
		// r is the display's long side over its short side; 1.6666666 is 800/480. screenWidth is
		// the long and screenHeight the short side, swapped below for the portrait view: a 480x800
		// display gives 480x800, 1080x1920 gives r 1.778 and 480x853.3, 768x1024 gives r 1.333 and
		// 600x800.
		final float r = sh / sw;
		
		//stretch the 800x480 reference area to the display ratio
		if (r > 1.6666666f) {
			screenWidth = screenHeight * r;
		} else {
			screenHeight = screenWidth / r;
		}
		
		viewTransform.setSize(screenHeight, screenWidth);
		setContentSize(screenHeight, screenWidth);
		offx = 0;
		offy = 0;

				
		this.setAnchorPoint(0, 0);
		this.setPosition(offx, offy);
		
		viewTransform.setCenter(this.getWidth() / 2, this.getHeight() / 2);
		
		//switch all scenes to the new view		
		int childrenCount = getChildrenCount();
		// Each scene view takes the new screen size and lays out its widgets again.
		for(int i = 0; i < childrenCount; i++){
			Node node = (Node) children.get(i);
			if (node instanceof SceneView)
				((SceneView)node).refreshLayout();
		}
	}

}
