/*
 * Draws a scroll indicator from an optional header node, laid out at the bottom centre with the
 * visible height, and a bubble node whose height and offset setScroll derives from the visible
 * size, content size and scroll position. With a header the bubble starts hidden, and show and
 * hide tween it over 0.3 through the shared animation manager, with ShowListener and HideListener
 * completing the change; without a header it stays shown. visibility lets repeated calls return
 * early.
 */
package com.peldalor.games.racingengine.scroll;

import aurelienribon.tweenengine.Tween;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.timeline.VisibilityState;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

public final class ScrollBubble extends SceneNode {

    /**
     * @param header
     * @param bubble
     */
    public ScrollBubble(SceneNode header, SceneNode bubble) {
        this.header = header;
        // hasHeader decides the default visibility, whether setScroll may reveal the bubble, and
        // whether show and hide tween.
        this.hasHeader = header != null;
        this.bubble = bubble;

        this.visibleSize = 0;
        this.contentSize = 0;
        this.margin = 12;

        // 头
        if (this.header != null) {
            this.header.setAnchorPoint(0.5f, 0);
            this.addChild(this.header);
        }
        // 气泡
        this.bubble.setAnchorPoint(0.5f, 0);
        this.addChild(this.bubble);


        if (this.header != null) {
            // Width follows the header, or the bubble plus 2 without one; setScroll later sets the
            // height.
            setContentSize(this.header.getWidth(), 0);
            // 位置在底中
            LayoutUtils.layoutAnchored(this.header, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM);
        } else {
            setContentSize(2 + this.bubble.getWidth(), 0);
        }

        // 默认
        if (this.hasHeader) {
            this.visibility = VisibilityState.STATE_HIDDEN;
            this.bubble.setVisible(false);
        } else {
            this.visibility = VisibilityState.STATE_SHOWN;
            this.bubble.setVisible(true);
        }
    }

    /** 可见区域大小 */
    private float visibleSize;

    /** 上次的滚动位置 */
    private float lastValue = Float.MAX_VALUE;

    /** 内容总大小 */
    private float contentSize;

    private float margin;

    /**
     * 按可见大小、内容大小和滚动位置更新气泡的大小与位置
     * 
     * @param value
     */
    public final void setScroll(float visibleSize, float contentSize, float value) {
        // Read before the fields are overwritten; the header is resized on every call, even when
        // the early return follows.
        boolean sizesKept = this.visibleSize == visibleSize && this.contentSize == contentSize;
        this.visibleSize = visibleSize;
        this.setHeight(visibleSize);

        if (this.header != null) {
            this.header.setHeight(this.visibleSize);
            // 设置后重新定位
            LayoutUtils.layoutAnchored(this.header, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM);
        }

        this.contentSize = contentSize;

        // 位置和大小都没变，不处理
        if (sizesKept && this.lastValue == value) {
            return;
        }
        // 内容为0时隐藏气泡
        if (this.contentSize == 0) {
            // lastValue is not updated here, so the next call with non-zero content always lays
            // the bubble out.
            this.bubble.setVisible(false);
            return;
        } else if (!this.bubble.isVisible() && !this.hasHeader) {
            this.bubble.setVisible(true);
        }
        this.lastValue = value;
        if (value < 0) {
            // bubble=(visible+value)/content*available，靠上对齐
            float size = (this.visibleSize + value) / this.contentSize * availableHeight();
            this.bubble.setHeight(size);
            LayoutUtils.layoutAnchored(this.bubble, Anchor.CENTER_TOP, Anchor.CENTER_TOP, this.anchor, -this.margin);
        } else if (value - this.contentSize > -this.visibleSize) {
            // bubble=(content-value)/content*available，靠下对齐
            float size = (this.contentSize - value) / this.contentSize * availableHeight();
            this.bubble.setHeight(size);
            LayoutUtils.layoutAnchored(this.bubble, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM, this.anchor, this.margin);
        } else {
            // Example: visibleSize 300, contentSize 1200 and margin 12 give availableHeight 276;
            // value 300 gives size 69 and offset -69 - 12 = -81, value -60 gives size 55.2
            // top-aligned, and value 1000 gives 46 bottom-aligned.
            float size = this.visibleSize / this.contentSize * availableHeight();
            this.bubble.setHeight(size);
            // 顶部偏移跟滚动位置相关
            float output = (-value) / this.contentSize * availableHeight();
            LayoutUtils.layoutAnchored(this.bubble, Anchor.CENTER_TOP, Anchor.CENTER_TOP, this.anchor, output + -this.margin);
        }
    }

    /**
     * Passed to every bubble layout; 0 unless centerAnchor sets 0.5.
     */
    private float anchor;

    private float availableHeight() {
        return this.visibleSize - this.margin * 2;
    }

    /** 状态标志 */
    VisibilityState visibility = null;

    /** 是否有header */
    private boolean hasHeader = false;

    /** 头 */
    private SceneNode header;

    /** 气泡 */
    SceneNode bubble;

    public final void show() {
        // 已显示或正在显示时不处理
        if (this.visibility == VisibilityState.STATE_SHOWN && this.bubble.isVisible()
                || this.visibility == VisibilityState.STATE_IN_SHOW) {
            return;
        }
        if (this.hasHeader) {
            // Removes tweens still running on the bubble, such as an unfinished hide, before
            // starting this one.
            EngineContext.animationManager.killTarget(this.bubble);
            this.bubble.setVisible(true);
            this.bubble.setOpacity(0.0f);
            // Tweens toward 1.0 over 0.3 from opacity 0; ShowListener sets STATE_SHOWN on
            // completion, and STATE_IN_SHOW makes another show return early meanwhile.
            Tween.to(this.bubble, 10, 0.3f).target(1.0f).setCallback(new ShowListener(this)).build()
                    .start(EngineContext.animationManager);
            this.visibility = VisibilityState.STATE_IN_SHOW;
        } // 无header时，scrollBubble设为显示即可
        else {
            this.bubble.setVisible(true);
            this.bubble.setOpacity(1.0f);
            this.visibility = VisibilityState.STATE_SHOWN;
        }
    }

    public final void hide() {
        // 已隐藏或正在隐藏时不处理
        if (this.visibility == VisibilityState.STATE_HIDDEN && !this.bubble.isVisible()
                || this.visibility == VisibilityState.STATE_IN_HIDE) {
            return;
        }
        // Without a header hide does nothing, so the bubble stays visible unless setScroll gets
        // zero content.
        if (this.hasHeader) {
            EngineContext.animationManager.killTarget(this.bubble);
            this.bubble.setVisible(true);
            this.bubble.setOpacity(1.0f);
            Tween.to(this.bubble, 10, 0.3f).target(0.0f).setCallback(new HideListener(this)).build()
                    .start(EngineContext.animationManager);
            this.visibility = VisibilityState.STATE_IN_HIDE;
        }
    }

    /**
	 * 气泡按中线定位
     */
    public final void centerAnchor() {
        this.anchor = 0.5f;
    }
}
