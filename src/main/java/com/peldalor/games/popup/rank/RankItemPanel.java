/*
 * A fixed 438 by 66 slot that holds a RankItem from a static pool shared by all panels, and only
 * while the panel is visible. Becoming visible acquires an item, attaches it and fills it with the
 * stored data. Becoming hidden detaches the item and returns it to the pool. Call setData before
 * showing the panel.
 */
package com.peldalor.games.popup.rank;

import com.peldalor.games.registry.DownloadEntry;
import com.peldalor.games.racingengine.widget.Panel;
import com.peldalor.games.pool.ObjectPool;

public final class RankItemPanel extends Panel {

	private DownloadEntry data;
	private RankItem item;

	static ObjectPool pool = new RankItemFactory();

	public RankItemPanel() {

		super(438, 66);
		// Assigns the field directly, so the override below does not run and no item is acquired
		// while the panel is being constructed.
		this.visible = false;
	}

	public final void setData(DownloadEntry data) {

		this.data = data;
	}

	@Override
	public final void setVisible(boolean visible) {
		// A call with the current value does nothing, so an item is never acquired twice or
		// released twice.
		if (visible != this.visible) {
			// Items are pooled and only attached while the panel is visible
			if (visible) {
				item = (RankItem) pool.acquire();
				addChild(item);
				// The data must be non-null here. Data set while the panel is already visible
				// takes effect only after it is hidden and shown again.
				item.setRankData(data);
				item.layout();
			} else if (item != null) {
				removeChild(item);
				pool.release(item);
			}
			super.setVisible(visible);

		}
	}
}
