/*
 * Scrolls one content container inside a clipped viewport, driven by touch. A down inside the
 * bounds recomputes each axis's bounds through layoutScrollers and records where the press began.
 * Moves fill a ten-slot velocity buffer, and once the finger is more than 144 units from the start
 * they cancel child touches and drag the allowed axes. An up or cancel then either flicks or
 * settles each axis. update advances the two ScrollAxisState objects and copies their moveValue
 * into the content position, while beforeDraw and afterDraw push and pop a scissor that clips
 * drawing. setContent must be called before layout, touch or update.
 */
package com.peldalor.games.racingengine.scroll;

import android.view.MotionEvent;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.render3.GlStateCache;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.TouchEvent;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

import javax.microedition.khronos.opengles.GL10;

public class ScrollContainer extends Container {

	protected Container content;


	/**
	 * startPoint is the down position and currentPoint the latest move; delta holds currentPoint
	 * minus startPoint. They are reused across events.
	 */
	private Vector2 startPoint;
	private Vector2 lastPoint;
	private Vector2 currentPoint;
	private Vector2 delta;
	/**
	 * True only between a down inside this container and the next up or cancel.
	 */
	protected boolean touchActive;
	/**
	 * Set once movement passes the drag threshold; until then touches belong to the children.
	 */
	protected boolean dragStarted;
	/**
	 * Set to true in the constructor; move handling runs only while it is true.
	 */
	private boolean flickEnabled;
	private VelocityTracker velocityTracker;

	private ScrollParam scrollParam;
	protected ScrollAxisState verticalScroller;
	protected ScrollAxisState horizontalScroller;


	public ScrollContainer(ScrollParam scrollParam) {
		this.startPoint = new Vector2();
		this.lastPoint = new Vector2();
		this.currentPoint = new Vector2();
		this.delta = new Vector2();
		this.touchActive = false;
		this.dragStarted = false;
		this.flickEnabled = true;
		this.scrollParam = scrollParam;
		this.velocityTracker = VelocityTracker.create();
		this.horizontalScroller = new ScrollAxisState(this.scrollParam);
		this.verticalScroller = new ScrollAxisState(this.scrollParam);


	}


	/**
	 * Sends the children a pooled copy of the event with ACTION_CANCEL, so any child that took the
	 * earlier down drops its touch state. The original's coordinates and action are restored
	 * afterwards, so the caller carries on with the event as it arrived.
	 */
	private void cancelChildTouch(TouchEvent touchEvent) {
		float originalX = touchEvent.currentX;
		float originalY = touchEvent.currentY;

		int action = touchEvent.getAction();
		TouchEvent copy = TouchEvent.copyOf(touchEvent);
		MotionEvent event = MotionEvent.obtain(touchEvent.getEvent());
		event.setAction(MotionEvent.ACTION_CANCEL);

		copy.setEvent(event);
		this.dispatchTouchEvent(copy);

		TouchEvent.recycle(copy);
		event.recycle();


		touchEvent.currentX = originalX;
		touchEvent.currentY = originalY;
		touchEvent.event.setAction(action);
	}


	/**
	 * Flick speed is clamped to ±600, so -950 becomes -600 and 420 is unchanged.
	 */
	static final float MAX_VELOCITY_LIMIT = 600.0f;
	private static float clampVelocity(float velocity) {
		if (velocity > MAX_VELOCITY_LIMIT) {
			velocity = MAX_VELOCITY_LIMIT;
		}
		else if (velocity < -MAX_VELOCITY_LIMIT) {
			velocity = -MAX_VELOCITY_LIMIT;
		}
		return velocity;
	}


	public final Container getContent() {
		return this.content;
	}

	public final ScrollAxisState getHorizontalScroller() {
		return this.horizontalScroller;
	}

	public final ScrollAxisState getVerticalScroller() {
		return this.verticalScroller;
	}


	/**
	 * With Auto, content exactly as wide as the view counts as scrollable (300 vs 300 gives true).
	 * Other orientations decide from the type alone. content must be set.
	 */
	public final boolean canScrollHorizontally() {
		if (this.scrollParam.scrollType == Orientation.Auto) {
			return this.content.getBoundingBoxWidth() >= this.getWidth();   
		}
		return (this.scrollParam.scrollType == Orientation.Horizontal || this.scrollParam.scrollType == Orientation.All);
	}

	public final boolean canScrollVertically() {
		if (this.scrollParam.scrollType == Orientation.Auto) {
			return this.content.getBoundingBoxHeight() >= this.getHeight();   
		}
		return (this.scrollParam.scrollType == Orientation.Vertical || this.scrollParam.scrollType == Orientation.All);
	}




	/**
	 * Resets both axes, then loads their bounds, lengths and current position from the content.
	 * This lets a drag start from where the content actually is. Note that the min bound takes
	 * endMargin and the max bound takes startMargin.
	 */
	protected void layoutScrollers() {
		this.horizontalScroller.reset();
		this.verticalScroller.reset();

		this.horizontalScroller.setMinBound(_ComputeScrollBoundStartPos_Horizontally(this.content, this.horizontalScroller.endMargin));
		this.horizontalScroller.setMaxBound(_ComputeScrollBoundEndPos_Horizontally(this.content, this.horizontalScroller.startMargin));

		this.verticalScroller.setMinBound(_ComputeScrollBoundStartPos_Vertically(this.content, this.verticalScroller.endMargin));
		this.verticalScroller.setMaxBound(_ComputeScrollBoundEndPos_Vertically(this.content, this.verticalScroller.startMargin));


		this.horizontalScroller.axisLength = this.content.getBoundingBoxWidth();
		this.horizontalScroller.visibleLength = this.getWidth();
		this.verticalScroller.axisLength = this.content.getBoundingBoxHeight();
		this.verticalScroller.visibleLength = this.getHeight();


		this.horizontalScroller.moveValue = this.content.getPositionX();
		this.verticalScroller.moveValue = this.content.getPositionY();
	}

	/**
	 * Asks layoutRelative where the content would sit with its left-top aligned to the parent's
	 * left-top, shifted right by startMargin, and returns that x. The pooled Vector2 is recycled
	 * before returning.
	 */
	private static float _ComputeScrollBoundEndPos_Horizontally(Container content, float startMargin) {
		final Vector2 anchorLeftTop = Vector2.obtain();
		LayoutUtils.layoutRelative(
				content,
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(),
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(),
				startMargin, 0.0f,
				anchorLeftTop);
		float endPos = anchorLeftTop.x;
		Vector2.recycle(anchorLeftTop);
		return endPos;
	}

	/**
	 * Same approach with right-top alignment, shifted left by endMargin.
	 */
	private static float _ComputeScrollBoundStartPos_Horizontally(Container content, float endMargin) {
		final Vector2 anchorRightTop = Vector2.obtain();
		LayoutUtils.layoutRelative(
				content,
				Anchor.RIGHT_TOP.getX(), Anchor.RIGHT_TOP.getY(),
				Anchor.RIGHT_TOP.getX(), Anchor.RIGHT_TOP.getY(),
				-endMargin, 0.0f,
				anchorRightTop);
		float endPos = anchorRightTop.x;
		Vector2.recycle(anchorRightTop);
		return endPos;
	}


	/**
	 * Aligns left-bottom to left-bottom with a y offset of startMargin and returns that y.
	 */
	private static float _ComputeScrollBoundEndPos_Vertically(Container content, float startMargin) {
		final Vector2 anchorLeftBottom = Vector2.obtain();
		LayoutUtils.layoutRelative(
				content,
				Anchor.LEFT_BOTTOM.getX(), Anchor.LEFT_BOTTOM.getY(),
				Anchor.LEFT_BOTTOM.getX(), Anchor.LEFT_BOTTOM.getY(),
				0.0f, startMargin,
				anchorLeftBottom);
		float endPos = anchorLeftBottom.y;
		Vector2.recycle(anchorLeftBottom);
		return endPos;
	}

	/**
	 * Aligns left-top to left-top with a y offset of -endMargin and returns that y.
	 */
	private static float _ComputeScrollBoundStartPos_Vertically(Container content, float endMargin) {
		final Vector2 anchorLeftTop = Vector2.obtain();
		LayoutUtils.layoutRelative(
				content,
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(),
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(),
				0.0f, -endMargin,
				anchorLeftTop);
		float endPos = anchorLeftTop.y;
		Vector2.recycle(anchorLeftTop);
		return endPos;
	}


	@Override
	public void update(long elapsedMillis) {
		super.update(elapsedMillis);
		// For example, 16 ms becomes 0.016 s.
		float elapsedTimeSeconds = elapsedMillis / 1000.0f;
		switch (this.scrollParam.scrollType) {
		case Horizontal:
			this.horizontalScroller.updateMove(elapsedTimeSeconds);
			break;
		case Vertical:
			this.verticalScroller.updateMove(elapsedTimeSeconds);
			break;
		// Auto and All advance both axes whether or not the content exceeds the view on each.
		case Auto:
			this.horizontalScroller.updateMove(elapsedTimeSeconds);
			this.verticalScroller.updateMove(elapsedTimeSeconds);
			break;
		case All:
			this.horizontalScroller.updateMove(elapsedTimeSeconds);
			this.verticalScroller.updateMove(elapsedTimeSeconds);
			break;
		}

		// The position is written only when the scroller value differs, so idle frames leave the
		// content untouched.
		if (content.getPosition().x != this.horizontalScroller.moveValue) {
			content.setPositionX(this.horizontalScroller.moveValue);
		}
		if (content.getPosition().y != this.verticalScroller.moveValue) {
			content.setPositionY(this.verticalScroller.moveValue);
		}
	}


	/**
	 * The previous content is removed first. The new content goes in at child index 0, so later
	 * children such as scroll bars come after it.
	 */
	public final void setContent(Container content) {
		if (this.content != null) {
			this.removeChild(this.content);
		}
		this.content = content;
		this.addChild(content, 0);
	}


	/**
	 * Reused every frame as the scissor rectangle.
	 */
	private Rect bounds = new Rect();

	/**
	 * Returns true only for a down inside the container; every other path returns false. Events
	 * are ignored while disabled or hidden.
	 */
	@Override
	protected final boolean onTouchEvent(TouchEvent touchEvent) {
		if (this.enabled && this.isVisible()) {
			float x = touchEvent.currentX;
			float y = touchEvent.currentY;

			switch (touchEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this.containsPoint(x, y)) {
					this.touchActive = true;
					this.dragStarted = false;
					// Layout runs again at each press so the bounds match current sizes. pressPos
					// anchors the drag at the current scroll value.
					this.layoutScrollers();
					this.horizontalScroller.pressPos = this.horizontalScroller.moveValue;
					this.verticalScroller.pressPos = this.verticalScroller.moveValue;

					this.startPoint.set(touchEvent.currentX, touchEvent.currentY);
					this.currentPoint.set(touchEvent.currentX, touchEvent.currentY);
					this.lastPoint.set(touchEvent.currentX, touchEvent.currentY);
					// A new gesture starts with no samples from the one before.
					this.velocityTracker.times[0] = 0L;

					// Clears any child touch left from earlier before the down is passed on below.
					this.cancelChildTouch(touchEvent);

					/**
					 * 主动传递一次down事件，可以用来唤醒子节点，这样子节点一定可以监听到up事件，否则一些
					 * 状态选择子节点的状态（比如pressed）就会无法复原
					 */
					this.dispatchTouchEvent(touchEvent);
					return true;

				} else {
					this.touchActive = false;
					this.dragStarted = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.touchActive && this.flickEnabled) {
					this.lastPoint.set(this.currentPoint.x, currentPoint.y);
					this.currentPoint.set(touchEvent.currentX, touchEvent.currentY);

					// record the sample, dropping the samples older than 200 ms
					VelocityTracker tracker = this.velocityTracker;
					float sampleX = this.currentPoint.x;
					float sampleY = this.currentPoint.y;
					long eventTime = touchEvent.event.getEventTime();
					// Counts the filled slots (a zero time ends them) and finds the newest sample
					// older than 200 ms. For example, with four samples where slots 0 and 1 are
					// stale, lastStale is 1; slots from 2 onward shift to the front, count becomes
					// 2, and the new sample lands in slot 2.
					int lastStale = -1;
					long[] times = tracker.times;
					int count;
					for (count = 0; count < 10 && times[count] != 0L; count++) {
						if (times[count] < eventTime - 200L) {
							lastStale = count;
						}
					}
					// When all ten slots are fresh, the oldest is dropped to make room. After the
					// shift, count is 9 and the new sample fills slot 9.
					if (count == 10 && lastStale < 0) {
						lastStale = 0;
					}
					if (lastStale == count) {
						lastStale--;
					}
					float[] xs = tracker.xs;
					float[] ys = tracker.ys;
					if (lastStale >= 0) {
						int from = lastStale + 1;
						int length = 10 - lastStale - 1;
						System.arraycopy(xs, from, xs, 0, length);
						System.arraycopy(ys, from, ys, 0, length);
						System.arraycopy(times, from, times, 0, length);
						lastStale++;
						count -= lastStale;
					}
					xs[count] = sampleX;
					ys[count] = sampleY;
					times[count] = eventTime;
					// A zero time after the newest sample marks the end of the buffer unless all
					// ten slots are full.
					if (++count < 10) {
						times[count] = 0L;
					}

					// delta is measured from the down point, not the previous move.
					this.currentPoint.subtract(this.startPoint, this.delta);
					

					// The threshold is on straight-line distance: (100, 110) is about 148.7 and
					// starts a drag, while (100, 100) is about 141.4 and does not. Children are
					// cancelled once, at the moment the drag begins.
					if (!this.dragStarted && this.delta.length() > 144.0f) {
						this.dragStarted = true;
						this.cancelChildTouch(touchEvent);
					}


					if (this.dragStarted) {
						if (this.canScrollHorizontally()) {
							// dragBy gets the total displacement since the down, not the step
							// since the last move.
							this.horizontalScroller.dragBy(this.delta.x);
						}

						if (this.canScrollVertically()) {
							this.verticalScroller.dragBy(this.delta.y);
						}
					}

				}

				break;
			// A cancel ends the gesture the way an up does.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (this.touchActive) {
					// Only a drag ends in a flick or settle. A press that never passed the
					// threshold is handed to the children as a normal up.
					if (this.dragStarted) {
						this.currentPoint.set(touchEvent.currentX, touchEvent.currentY);
						this.currentPoint.subtract(this.startPoint, this.delta);

						// average the velocity over the recorded samples
						VelocityTracker tracker = this.velocityTracker;
						float[] xs = tracker.xs;
						float[] ys = tracker.ys;
						long[] times = tracker.times;
						float firstX = xs[0];
						float firstY = ys[0];
						long firstTime = times[0];
						float velocityX = 0.0f;
						float velocityY = 0.0f;
						int count;
						// This empty loop only counts the filled sample slots.
						for (count = 0; count < 10 && times[count] != 0L; count++) {
						}
						// With more than three samples, the newest is left out of the average.
						if (count > 3) {
							count--;
						}
						// Each sample's speed is taken from the first sample, in units per second,
						// and halved together with the running value. For example, (t=0, x=0),
						// (t=20, x=10) and (t=40, x=16) give 500, then (400+500)/2 = 450. Samples
						// with zero elapsed time are skipped. A zero running value is replaced,
						// not averaged.
						for (int i = 1; i < count; i++) {
							int elapsed = (int) (times[i] - firstTime);
							if (elapsed != 0) {
								float sampleVelocityX = (xs[i] - firstX) / elapsed * 1000.0f;
								if (velocityX != 0.0f) {
									sampleVelocityX = (sampleVelocityX + velocityX) * 0.5f;
								}
								float sampleVelocityY = (ys[i] - firstY) / elapsed * 1000.0f;
								if (velocityY != 0.0f) {
									sampleVelocityY = (sampleVelocityY + velocityY) * 0.5f;
								}
								velocityX = sampleVelocityX;
								velocityY = sampleVelocityY;
							}
						}
						tracker.velocityX = velocityX;
						tracker.velocityY = velocityY;

						// A flick needs both enough speed and enough total travel; otherwise the
						// axis settles back.
						if (this.canScrollHorizontally()) {
							if (	(MathUtil.abs(this.velocityTracker.velocityX) >= this.scrollParam.minFlickVelocity
								&& MathUtil.abs(delta.x) >= this.scrollParam.flickThreshold)) {
	
								this.horizontalScroller.flick(clampVelocity(this.velocityTracker.velocityX));
							} else {
								this.horizontalScroller.settle();
							}
						}

						if (this.canScrollVertically()) {
							if (MathUtil.abs(this.velocityTracker.velocityY) >= this.scrollParam.minFlickVelocity &&
									MathUtil.abs(this.delta.y) >= this.scrollParam.flickThreshold) {
	
								this.verticalScroller.flick(clampVelocity(this.velocityTracker.velocityY));
							} else {
								this.verticalScroller.settle();
							}
						}

					} else {
						this.dispatchTouchEvent(touchEvent);
					}
				}

				// Both flags are cleared on every up or cancel, even one that arrives for an
				// inactive touch.
				this.touchActive = false;
				this.dragStarted = false;
				break;
			}
		}
		return false;
	}

	@Override
	protected final void beforeDraw(GL10 gl) {
		super.beforeDraw(gl);
		// The world bounding box is mapped to screen space and pushed as the scissor, so children
		// are clipped to this container.
		this.getBoundingBoxInWorld(this.bounds);
		EngineContext.sceneDirector.mapToScreen(this.bounds, this.bounds);
		GlStateCache.getInstance().pushScissor(this.bounds);
	}

	@Override
	protected final void afterDraw(GL10 gl) {
		super.afterDraw(gl);
		// Pops the scissor pushed in beforeDraw after the children are drawn; the two must stay
		// paired.
		GlStateCache.getInstance().popScissor();
	}

	@Override
	protected void onLayout() {
		super.onLayout();

		// With auto-align, the content is always anchored at top-left.
		if (this.scrollParam.isAutoAlign) {
			LayoutUtils.layoutAnchored(
					this.content,
					Anchor.LEFT_TOP, Anchor.LEFT_TOP);
		} else {
			boolean needLayoutTopLeft = false;
			// Horizontal, Vertical and All make their own axis checks return true, so only Auto
			// can anchor here. Auto does so when content fits the view on either axis.
			switch (this.scrollParam.scrollType) {
			case Horizontal:
				needLayoutTopLeft = !this.canScrollHorizontally();
				break;
			case Vertical:
				needLayoutTopLeft = !this.canScrollVertically();
				break;
			case All:
				needLayoutTopLeft = !this.canScrollHorizontally() || !this.canScrollVertically();
				break;
			case Auto:
				needLayoutTopLeft = !this.canScrollHorizontally() || !this.canScrollVertically();
				break;
			}

			if (needLayoutTopLeft) {
				LayoutUtils.layoutAnchored(
						this.content,
						Anchor.LEFT_TOP, Anchor.LEFT_TOP);
			}
		}

		// Runs after the content is positioned, so the scrollers read the final position.
		this.layoutScrollers();
	}
}
