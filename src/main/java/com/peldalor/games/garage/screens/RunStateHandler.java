package com.peldalor.games.garage.screens;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.mode.GameState;
import com.peldalor.games.mode.RaceScreen;
import com.peldalor.games.racingengine.widget.ContainerListener;
import com.peldalor.games.session.GameSession;

/**
 * Only focus loss sets the global pause flag; every other callback here clears it, so preparing,
 * resuming, going back or destroying always unpauses.
 */
public final class RunStateHandler extends ContainerListener
{
		final RacePanel	owner;

		public RunStateHandler(RacePanel paramRacePanel)
		{
				owner = paramRacePanel;
		}

		@Override
		public final boolean onBackRequested()
		{
				GameGlobals.paused = false;
				return true;
		}

		@Override
		public final boolean onFocusLost()
		{
				// Pauses only when the current scene is a race in the Runing state; with no scene,
				// the flag stays unchanged.
				RaceScreen localRaceScreen = (RaceScreen) GameSession.getInstance().getScene();
				if ((localRaceScreen != null) && (localRaceScreen.getState() == GameState.Runing))
						GameGlobals.paused = true;
				return true;
		}

		@Override
		public final boolean onPrepare()
		{
				GameGlobals.paused = false;
				return true;
		}

		@Override
		public final boolean onResume()
		{
				GameGlobals.paused = false;
				return true;
		}

		@Override
		public final boolean onDestroy()
		{
				GameGlobals.paused = false;
				return true;
		}

}
