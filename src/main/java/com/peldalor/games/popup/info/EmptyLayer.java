/*
 * A childless container whose click handler and onLayout do nothing. onLayout does not call super,
 * and onEnter only defers to the parent.
 */
package com.peldalor.games.popup.info;

import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.OnClickListener;

public final class EmptyLayer extends Container
		implements
			OnClickListener {

	@Override
	public final void onEnter() {
		super.onEnter();

	}

	@Override
	public final void onClick(Container widget) {
	}

	@Override
	protected final void onLayout() {

	}

}
