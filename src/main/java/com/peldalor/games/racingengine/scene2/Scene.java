/*
 * Base class for one game screen. The constructor takes its view from the subclass's createView
 * and rejects null. That call runs before any subclass field initialisers, and the view supplies
 * the root widget node.
 */
package com.peldalor.games.racingengine.scene2;

import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.WindowManager;

public abstract class Scene {
	protected String sceneName;
	
	private SceneView view;
	
	public Scene() {	
		view = createView();
		if (view == null) throw new RuntimeException("can't create a scene widthout a view");
	}
	
	public abstract AnimWindow createLayer();
	public abstract boolean onInput(Event e);
	protected abstract SceneView createView();
	
	public final String getSceneName() {
		return sceneName;
	}
	
	public final SceneView getView() {
		return view;
	}
	
	public final WindowManager getRootNode() {
		return view.getRootNode();
	}
	
	@Override
	public String toString() {
		String className = getClass().getName();
		// Keeps the text after the last dot, so a.b.MenuScene becomes MenuScene; with no dot,
		// lastIndexOf gives -1 and the whole name is kept.
		return className.substring(className.lastIndexOf(".") + 1);
	}
}
