/*
 * One leaderboard row built from a DownloadEntry: a bar, a rank medal or rank number, an avatar, a
 * name and a score. setRankData shows a medal sprite for ranks 1 to 3 and a numeric label for any
 * other rank. It then either loads the avatar file at once or shows the guest picture. update()
 * polls the download on every frame and loads the avatar once it is done. The two methods share
 * avatarLoaded so the file is loaded once per entry.
 */
package com.peldalor.games.popup.rank;

import com.peldalor.games.registry.DownloadEntry;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.resource.ExternalResource;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.resource.ResourceType;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.texture.TextureLoader;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.render.mesh.TextStyle;
import com.peldalor.games.racingengine.widget.text.mesh.drawable.LabelDrawable;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;
import com.peldalor.games.racingengine.widget2.TextSprite;

public final class RankItem extends Container {
	/**
	 * Null until setRankData is first called; update() checks for this before touching it.
	 */
	private DownloadEntry rankData;
	private LoadedSprite barBg;
	private LoadedSprite rankIcon;
	private LoadedSprite avatarIcon;

	private LabelDrawable nameLabel;

	private TextSprite scoreLabel;
	private TextSprite rankNumLabel;
	/**
	 * True once the avatar texture for the current entry has been loaded. This stops update() from
	 * loading it again on every frame.
	 */
	boolean avatarLoaded;

	public RankItem() {
		barBg = new LoadedSprite("bar");
		rankIcon = new LoadedSprite("rank_1");
		avatarIcon = new LoadedSprite("avator_guest");
		nameLabel = FontRegistry.getInstance()
				.getText().createBatch(

						new TextStyle("arial_0", (byte) 0),
						"name");

		FontData rankFont = FontRegistry.getInstance().findByName(
				"Fonts/number/chart_rank_num");
		FontData scoreFont = FontRegistry.getInstance().findByName(
				"Fonts/number/chart_score_num");
		this.rankNumLabel = new TextSprite(rankFont);
		this.rankNumLabel.setText("0");
		this.rankNumLabel.setAnchorPoint(0.5f, 0.5f);
		this.scoreLabel = new TextSprite(scoreFont);

		this.scoreLabel.setText("0");

		this.scoreLabel.setAnchorPoint(1f, 0.5f);

		addChild(barBg);
		addChild(rankIcon);
		addChild(rankNumLabel);
		addChild(nameLabel);
		addChild(scoreLabel);
		addChild(avatarIcon);

		setContentSize(barBg.getWidth(), barBg.getHeight());
	}

	/**
	 * Precondition: rankData is set and its download has finished. The file at its absolute path
	 * is loaded synchronously as an external texture region and replaces the avatar model.
	 */
	private void loadAvatar() {

		String filePath = rankData.getFile().getAbsolutePath();
		ResourceFactory factory = EngineContext.resourceFactory;
		TextureRegion model = TextureLoader.loadTextureRegion(
				new ExternalResource(filePath, ResourceType.External, true));
		avatarIcon.setModel(model);
		avatarLoaded = true;
	}

	@Override
	public final void update(long dt) {
		// Once avatarLoaded is true this check short-circuits on every frame, until setRankData
		// clears the flag for a new entry.
		super.update(dt);
		// Swap in the avatar once its download has finished
		if (!avatarLoaded && rankData != null)
			if (rankData.getSource().isDone()) {
				loadAvatar();
			}

	}

	public final void setRankData(DownloadEntry data) {

		this.rankData = data;

		// An index of 2 shows the "rank_2" medal and hides the number. An index of 7, or of 0 or
		// below, takes the else branch and shows the number text, such as "7".
		if (data.getIndex() <= 3 && data.getIndex() > 0) {
			rankNumLabel.setVisible(false);
			rankIcon.setVisible(true);

			TextureRegion model = TextureManager.getInstance().getRegion(
					"rank_" + data.getIndex());
			rankIcon.setModel(model);
		}

		else {
			rankNumLabel.setVisible(true);
			rankIcon.setVisible(false);
			// Every call sets both visibilities, so a reused item never shows a medal and a number
			// together.
			rankNumLabel.setText(String.valueOf(data.getIndex()));
		}

		// The flag is reset explicitly because a pooled item may still carry true from its
		// previous data. Otherwise update() would never load this avatar. Until then the row shows
		// the guest picture, not the previous player's.
		if (data.getSource().isDone()) {
			loadAvatar();
		}

		else

		{
			avatarLoaded = false;
			avatarIcon.setModel(TextureManager.getInstance().getRegion("avator_guest"));

		}

		nameLabel.setText(data.getFileName());

		scoreLabel.setText(String.valueOf(data.getLength()));
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		// Offsets are measured from the left edge: the rank marker is centered at 20, the avatar
		// is centered at 92, and the name starts at 135. The score's right edge is offset by -20
		// from the row's right edge.
		LayoutUtils.layoutRelativeTo(this.barBg, Anchor.CENTER, this,
				Anchor.CENTER);

		LayoutUtils.layoutRelativeTo(this.rankIcon,

				Anchor.CENTER, this, Anchor.LEFT_CENTER, 20f, 0);

		LayoutUtils.layoutRelativeTo(this.rankNumLabel,

				Anchor.CENTER, this, Anchor.LEFT_CENTER, 20f, 0);

		LayoutUtils.layoutRelativeTo(this.nameLabel,

				Anchor.LEFT_CENTER, this, Anchor.LEFT_CENTER,

				135f, 0);

		LayoutUtils.layoutRelativeTo(this.scoreLabel,

				Anchor.RIGHT_CENTER, this, Anchor.RIGHT_CENTER,

				-20f, 0);

		LayoutUtils.layoutRelativeTo(this.avatarIcon,

				Anchor.CENTER, this, Anchor.LEFT_CENTER,

				92f, 0);
	}

}
