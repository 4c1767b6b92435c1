/*
 * Shows a 480x800 loading overlay made of a background, a text sprite and a spinner that turns in
 * 45-degree jumps instead of smoothly. Each update adds to an accumulated angle and moves the
 * spinner forward one step for each 45 degrees gathered. onLayout centers the background and
 * offsets the text and the spinner from the center.
 */
package com.peldalor.games.garage.screens;

import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

public final class LoadingPanel extends AnimWindow
{
		private LoadedSprite	background;

		private float					elapsedAngle	= 0;

		private LoadedSprite	loadingText;
		private int						stepCount;
		private float					spinAngle			= 0f;
		private float					spinRadius		= 70f;
		private float					spinSpeed			= 9f;
		private LoadedSprite	spinner;
		private float					startAngle		= 0;

		public LoadingPanel()
		{
				super("LoadingPanel", 480, 800);
				this.setBackgroundAlpha(0.6f);

				this.background = new LoadedSprite("loading_bg");
				this.addChild(this.background);

				this.loadingText = new LoadedSprite("loading");
				this.spinner = new LoadedSprite("rotate");
				spinner.setAnchorPoint(0.5f, 0.5f);

				this.addChild(this.loadingText);
				this.addChild(this.spinner);
		}

		@Override
		public void update(long dt)
		{
				super.update(dt);
				// The angle grows by a fixed amount per call, not scaled by dt. At 9 per update
				// the totals run 9, 18, 27, 36, 45, so the first step to 45 degrees lands on the
				// fifth update.
				this.elapsedAngle += this.spinSpeed;

				// The spinner turns in discrete 45-degree steps
				int i = (int) (this.elapsedAngle / 45f);
				if (i > this.stepCount)
				{
						this.stepCount++;
						this.spinAngle = 45f * this.stepCount;
				}
				this.spinner.setRotation(this.spinAngle);
		}

		@Override
		public void onLayout()
		{
				super.onLayout();
				LayoutUtils.layoutRelativeTo(this.background, Anchor.CENTER, this, Anchor.CENTER);
				LayoutUtils.layoutRelativeTo(this.loadingText, Anchor.CENTER, this, Anchor.CENTER, 20f, 200);
				LayoutUtils.layoutRelativeTo(this.spinner, Anchor.CENTER, this, Anchor.CENTER, -84f, 200);
		}

}
