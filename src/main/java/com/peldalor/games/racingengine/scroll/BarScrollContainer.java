/*
 * Adds one scroll bar per axis to a ScrollContainer and keeps both in step with the content. The
 * bars get their size and position again after each scroller layout and on every update tick.
 * setScrollBars also attaches a listener to each axis scroller, which shows that axis's bar while
 * it moves and hides it when it stops. setScrollBars has to run before the first layout or update,
 * because those read both bars directly.
 */
package com.peldalor.games.racingengine.scroll;

import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

public class BarScrollContainer extends ScrollContainer {

	protected ScrollBubble horizontalBar;
	protected ScrollBubble verticalBar;


	public BarScrollContainer(ScrollParam scrollParam) {
		super(scrollParam);
	}

	/**
	 * Shows a bar only when its axis can scroll. setScroll gets the visible extent, the content's
	 * leading edge in this container's space, and how far the content reaches past the view. For
	 * example, a width of 300 with content spanning left -100 to right 500 gives setScroll(300,
	 * -100, 200). The Rect is pooled.
	 */
	private void updateBars() {
		Rect contentFrame = Rect.obtain();
		this.content.getBoundingBoxInParent(contentFrame);

		if (this.canScrollHorizontally()) {
			this.horizontalBar.setVisible(true);
			this.horizontalBar.setScroll(this.getWidth(), contentFrame.getLeft(), contentFrame.getRight() - this.getWidth());
		} else {
			this.horizontalBar.setVisible(false);
		}

		if (this.canScrollVertically()) {
			this.verticalBar.setVisible(true);
			this.verticalBar.setScroll(this.getHeight(), contentFrame.getTop(), contentFrame.getBottom() - this.getHeight());
		} else {
			this.verticalBar.setVisible(false);
		}
		
		// Returns the pooled Rect obtained at the top of the method; keep the two paired.
		Rect.recycle(contentFrame);
	}

	@Override
	protected final void layoutScrollers() {
		super.layoutScrollers();
		// Runs after super has recomputed the scroller bounds, so the bars reflect the new layout.
		this.updateBars();
	}
	
	public final ScrollBubble getVerticalBar() {
		return this.verticalBar;
	}
	

	@Override
	public void update(long elapsedMillis) {
		super.update(elapsedMillis);
		// Runs after super has moved the content for this frame, so the bars track the new
		// position.
		this.updateBars();
	}

	/**
	 * The old bars are removed first, so a repeated call leaves no stale bar children. Both
	 * arguments are used directly and must be non-null. Each call installs fresh state listeners
	 * on both axis scrollers.
	 */
	public final void setScrollBars(ScrollBubble horizontalBar, ScrollBubble verticalBar) {
		if (this.horizontalBar != null) {
			this.removeChild(this.horizontalBar);
		}
		if (this.verticalBar != null) {
			this.removeChild(this.verticalBar);
		}
		
		this.horizontalBar = horizontalBar;
		this.verticalBar = verticalBar;
		this.horizontalBar.setRotation(90.0f);
		this.addChild(this.horizontalBar);
		this.addChild(this.verticalBar);

		this.getHorizontalScroller().setStateListener(new HorizontalStateListener(this));
		this.getVerticalScroller().setStateListener(new VerticalStateListener(this));
	}


	@Override
	protected final void onLayout() {
		super.onLayout();
		// The horizontal bar is anchored at the left-bottom corner and the vertical bar at the
		// right-top corner.
		LayoutUtils.layoutAnchored(
				this.horizontalBar, Anchor.LEFT_BOTTOM, Anchor.LEFT_BOTTOM, 0.0f, this.horizontalBar.getWidth());
		LayoutUtils.layoutAnchored(
				this.verticalBar, Anchor.RIGHT_TOP, Anchor.RIGHT_TOP);
	}
}
