/*
 * Shows four numeric fields of a MotoSpec as InfoRows in a 428 by 70 horizontal box, with a title
 * sprite. The panel takes the box's size. The box is centered, and the title is centered on the
 * panel's lower-left corner. setInfo first clears every row's label and suffix, then writes the
 * values.
 */
package com.peldalor.games.popup.info;

import com.peldalor.games.moto.MotoSpec;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.HorizontalBoxLayout;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

public final class InfoPanel extends Container {

	private LoadedSprite title;
	private InfoRow rowOne;
	private InfoRow rowThree;
	private InfoRow rowTwo;
	private InfoRow rowFour;
	private HorizontalBoxLayout chart;

	public InfoPanel() {
		title = new LoadedSprite("3information_line");
		rowOne = new InfoRow();
		rowThree = new InfoRow();
		rowTwo = new InfoRow();
		rowFour = new InfoRow();

		chart = new HorizontalBoxLayout(1, 1.0f,
				0.0f, 7);

		// Children are added in the order one, two, three, four, and that is their order in the
		// box regardless of the order the fields are declared in.
		chart.addChild(rowOne);
		chart.addChild(rowTwo);
		chart.addChild(rowThree);
		chart.addChild(rowFour);

		chart.setContentSize(428, 70);

		setContentSize(chart.getWidth(), chart.getHeight());

		addChild(title);

		addChild(chart);
	}

	public final void setInfo(MotoSpec motoInfo) {
		// An empty label makes each name read just ":". This step also sets each suffix to ""
		// before setValue appends it; without it the suffix is still null and "null" would be
		// appended.
		rowOne.setLabel("", "");
		rowTwo.setLabel("", "");
		rowThree.setLabel("", "");
		rowFour.setLabel("", "");

		// Rows one to four receive braking, grip factor, acceleration and tier index in that
		// order. Each value is shown as a float, so a tier index of 3 displays as "3.0".
		rowOne.setValue(motoInfo.braking);
		rowThree.setValue(motoInfo.acceleration);
		rowTwo.setValue(motoInfo.gripFactor);
		rowFour.setValue(motoInfo.tierIndex);
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		LayoutUtils.layoutRelativeTo(title, Anchor.CENTER, this,
				Anchor.LEFT_BOTTOM);

		LayoutUtils.layoutRelativeTo(chart, Anchor.CENTER, this,
				Anchor.CENTER);

	}

}
