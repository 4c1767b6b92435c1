/*
 * Container that routes its touch callbacks to a RunStateHandler built for the given panel, which
 * sets or clears the global throttle flag.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.racingengine.widget.Container;

public final class GameStateScene extends Container
{
		RunStateHandler	stateHandler;
		final RacePanel			panel;

		public GameStateScene(RacePanel paramRacePanel)
		{
				panel = paramRacePanel;
				stateHandler = new RunStateHandler(panel);
				this.addListener(this.stateHandler);
		}

}
