/*
 * A 434x296 pause dialog that handles clicks on its own resume, retry and menu buttons, shown over
 * a background. Each click plays the normal click sound and removes the panel with popSelf. Resume
 * then resumes the current scene's game, while retry and menu both call returnToMenu on
 * GameSession. onLayout pins the background and the three buttons to the bottom center.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.GameActivity;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.ImageButton;
import com.peldalor.games.racingengine.widget.OnClickListener;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.session.GameSession;

public final class PausePanel extends AnimWindow implements OnClickListener
{
		private LoadedSprite	background;
		private ImageButton		menuButton;
		private ImageButton		resumeButton;
		private ImageButton		retryButton;

		public PausePanel()
		{
				super("PausePanel", 434, 296);
				this.setBackgroundAlpha(0.3f);

				this.background = new LoadedSprite("pause_bg");
				this.addChild(this.background);

				this.resumeButton = new ImageButton("resume_a", "resume_b");
				this.resumeButton.setClickListener(this);

				this.retryButton = new ImageButton("retry_a", "retry_b");
				this.retryButton.setClickListener(this);

				this.menuButton = new ImageButton("menu2_a", "menu2_b");
				this.menuButton.setClickListener(this);

				this.addChild(this.menuButton);
				this.addChild(this.resumeButton);
				this.addChild(this.retryButton);
		}

		@Override
		public void onClick(Container button)
		{
				GameActivity.handleEvent(SoundEffects.clickNormal);
				// The panel is popped before the branch, so any click closes it, even one from a
				// container that matches none of the three buttons.
				this.popSelf();

				if (button == this.resumeButton)
				{
						GameSession.getInstance().getScene().resumeGame();
				}
				else if (button == this.retryButton)
				{
						GameSession.getInstance().returnToMenu();
				}
				else if (button == this.menuButton)
				{
						GameSession.getInstance().returnToMenu();
				}
		}

		@Override
		public void onLayout()
		{
				super.onLayout();
				LayoutUtils.layoutRelativeTo(this.background, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM);
				// Horizontal offsets of 130, 0 and -130 set resume, retry and menu side by side.
				// All three share the same 30 offset from the bottom anchor.
				LayoutUtils.layoutRelativeTo(this.resumeButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 130, 30);
				LayoutUtils.layoutRelativeTo(this.retryButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0, 30);
				LayoutUtils.layoutRelativeTo(this.menuButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, -130, 30);
		}

}
