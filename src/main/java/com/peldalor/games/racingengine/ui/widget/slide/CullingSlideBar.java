/*
 * A SlideBar that, after each update, shows only the content children overlapping the bar's extent
 * along its orientation plus 50 units on either side, and hides the rest. Child positions are
 * relative to the content node and are shifted by its position, so culling follows scrolling.
 * Nothing changes while the bar itself is hidden.
 */
package com.peldalor.games.racingengine.ui.widget.slide;

import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.scroll.ScrollParam;

import java.util.ArrayList;

public class CullingSlideBar extends SlideBar {

    public CullingSlideBar(ScrollParam param, Orientation orientation)
	{
        super(param, orientation);
    }

    @Override
    public final void update(long now) {
        super.update(now);
        // 未显示的就直接不更新数据
        if (isVisible())
        {
            SceneNode sc = this.getContent();
            ArrayList<SceneNode> children = sc.getChildren();
            
            // Content with no children list is left alone.
            if(children==null) return;

            if (this.getOrientation() == Orientation.horizontal)
            {
            	// Example: width 480 gives the window -50 to 530; a child at x 520 in content
            	// scrolled to -30 starts at 490 and stays visible.
            	float minRange=-50, range=50+this.getWidth();
                for (int i=0; i<children.size(); i++)
                {
                    SceneNode node = children.get(i);
                    float nodeX = node.getPositionX()+sc.getPositionX();
                    float nodeEndX = nodeX + node.getWidth();
                    // 屏幕范围内
                    if (nodeEndX > minRange && nodeX < range)
                    {
                        node.setVisible(true);
                    } 
                    else
                    {
                        node.setVisible(false);
                    }
                }
            }
            else if (this.getOrientation() == Orientation.vertical)
            {
            	// Same test on Y and height for vertical bars.
            	float minRange=-50, range=50+this.getHeight();
                for (int i=0; i<children.size(); i++)
                {
                    SceneNode node = children.get(i);
                    float nodeY = node.getPositionY()+sc.getPositionY();
                    float nodeEndY = nodeY + node.getHeight();
                    // 屏幕范围内
                    if (nodeEndY > minRange && nodeY < range)
                    {
                        node.setVisible(true);
                    } 
					else
                    {
                        node.setVisible(false);
                    }
                }
            }
        }
    }
}
