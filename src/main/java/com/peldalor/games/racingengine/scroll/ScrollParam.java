/*
 * Configuration shared by a scroll axis: orientation, bound behaviour and flick deceleration come
 * from the constructor, and the other fields keep the defaults shown.
 */
package com.peldalor.games.racingengine.scroll;

/**
 * 元素滚动支持相关参数
 */
public final class ScrollParam {

    /** 滚动方式，默认水平方向 */
    protected Orientation scrollType = Orientation.Horizontal;

    /** 边界行为 */
    protected BoundsMode boundBehavior = BoundsMode.DragAndOvershootBounds;

    /** 滑动事件有效时的最小速度 */
    protected float minFlickVelocity = 75.0F;

    /** 滑动底限，默认为15 */
    protected float flickThreshold = 15.0f;

    /** 减速度 */
    protected float flickDcc = 600;

    /** 渲染页被分割份数 */
    protected int gridCount;

    /** 是否自动对齐 */
    protected boolean isAutoAlign = true;

    /**
     * @param scrollType
     * @param boundBehavior
     * @param flickDcc
     */
    public ScrollParam(Orientation scrollType, BoundsMode boundBehavior, float flickDcc)
	{
		super();
		this.scrollType = scrollType;
		this.boundBehavior = boundBehavior;
        // ScrollAxisState copies flickDcc into its FlickAnimator when it is built, so later
        // changes do not reach that animator; gridCount stays 0 here and sets the grid size
        // axisLength / gridCount that settle uses in StopAtGrids mode.
        this.flickDcc = flickDcc;
    }

    @Override
    public final String toString() {
        return "ScrollParam [scrollType=" + scrollType + ", boundBehavior=" + boundBehavior
                + ", minimumFlickVelocity=" + minFlickVelocity + ", flickThreshold=" + flickThreshold
                + ", flickDcc=" + flickDcc + ", gridCount=" + gridCount + ", isAutoAlign=" + isAutoAlign + "]";
    }
}
