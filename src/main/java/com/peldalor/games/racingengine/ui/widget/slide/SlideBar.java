/*
 * A scroll container whose content is a box layout of items. The constructor picks the layout from
 * the orientation and installs two scroll bubbles built by createScrollBubble. addChild forwards
 * items into that content, and subclasses such as CullingSlideBar read the orientation back
 * through getOrientation.
 */
package com.peldalor.games.racingengine.ui.widget.slide;

import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.widget.Container;
import com.peldalor.games.racingengine.widget.Frame;
import com.peldalor.games.racingengine.widget.layout.BoxLayoutBase;
import com.peldalor.games.racingengine.widget.layout.HorizontalBoxLayout;
import com.peldalor.games.racingengine.widget.layout.VerticalBoxLayout;
import com.peldalor.games.racingengine.scroll.BarScrollContainer;
import com.peldalor.games.racingengine.scroll.ScrollBubble;
import com.peldalor.games.racingengine.scroll.ScrollParam;

public class SlideBar extends BarScrollContainer
{
    private Orientation orientation;

    public SlideBar(ScrollParam param, Orientation orientation)
    {
		this(param, orientation, (byte) 0);
    }

	private SlideBar(ScrollParam param, Orientation orientation, byte _padding) {
        super(param);
        this.orientation = orientation;
        BoxLayoutBase box = null;
        // A horizontal bar gets a VerticalBoxLayout and a vertical bar a HorizontalBoxLayout with
        // the extra 5.0 arguments; the box becomes the content that addChild fills.
        if (orientation == Orientation.horizontal) {
            box = new VerticalBoxLayout(1);
        } else if (orientation == Orientation.vertical) {
            box = new HorizontalBoxLayout(1, 5.0f, 5.0f, 5.0f);
        }
        setContent(box);
        // Each argument is a fresh bubble from createScrollBubble, so overriding that method
        // changes both.
        setScrollBars(this.createScrollBubble(), this.createScrollBubble());
	}

    /**
	 * @return 新建的滚动条
	 */
    public ScrollBubble createScrollBubble() {
        Frame bgFrame = Frame.createRenderer(TextureManager.getInstance().getRegion("slide_bg"));
        bgFrame.setPaddingAll(15);
        bgFrame.setContentSize(16, 90);
        
        Frame fgFrame = Frame.createRenderer(TextureManager.getInstance().getRegion("slide_fg"));
        fgFrame.setPaddingAll(8);
		fgFrame.setContentSize(7, 50);

        // bgFrame is passed as the header, so each bubble starts hidden and is tweened in and out
        // through ScrollBubble's show and hide.
        ScrollBubble sbb = new ScrollBubble(bgFrame, fgFrame);
        sbb.centerAnchor();
        return sbb;
    }

    public final Orientation getOrientation() {
        return orientation;
    }

    /**
	 * @param child - 如果为null则直接返回
     */
    public final void addChild(Container child)
	{
        // Null children are ignored. Others are added to the node returned by getContent(),
        // not to this container.
        if (child != null)
		{
            getContent().addChild(child);
        }
    }
}
