package com.peldalor.games.garage.screens;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.mode.GameState;
import com.peldalor.games.mode.RaceScreen;
import com.peldalor.games.racingengine.widget.ContainerListener;
import com.peldalor.games.session.GameSession;

/**
 * Only a touch going down inside sets the global throttle flag; every other callback here clears
 * it, so a cancel, moving out or lifting the touch always releases the throttle.
 */
public final class RunStateHandler extends ContainerListener
{
		final RacePanel	owner;

		public RunStateHandler(RacePanel paramRacePanel)
		{
				owner = paramRacePanel;
		}

		@Override
		public final boolean onTouchCancel()
		{
				GameGlobals.throttleHeld = false;
				return true;
		}

		@Override
		public final boolean onTouchDownInside()
		{
				// Sets it only when the current scene is a race in the Runing state; with no scene,
				// the flag stays unchanged.
				RaceScreen localRaceScreen = (RaceScreen) GameSession.getInstance().getScene();
				if ((localRaceScreen != null) && (localRaceScreen.getState() == GameState.Runing))
						GameGlobals.throttleHeld = true;
				return true;
		}

		@Override
		public final boolean onMoveOutside()
		{
				GameGlobals.throttleHeld = false;
				return true;
		}

		@Override
		public final boolean onTouchUpInside()
		{
				GameGlobals.throttleHeld = false;
				return true;
		}

		@Override
		public final boolean onTouchUpOutside()
		{
				GameGlobals.throttleHeld = false;
				return true;
		}

}
