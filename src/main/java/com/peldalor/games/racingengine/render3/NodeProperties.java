package com.peldalor.games.racingengine.render3;

import aurelienribon.tweenengine.TweenAccessor;
import com.peldalor.games.racingengine.render.Color;

/**
 * Reads and writes SceneNode properties by id. 1 is x, 2 is y, 3 is both, 4 and 5 are scale x and
 * y, 6 is both, 7 is uniform scale, 8 is rotation, 9 is RGB and 10 is opacity.
 */
public final class NodeProperties implements TweenAccessor {
    /**
     * Unknown ids throw only with assertions enabled. Otherwise the getter returns -1 and the
     * setter ignores them.
     */
    private static final boolean assertionsDisabled = !SceneNode.class.desiredAssertionStatus();

    @Override
    public final int getValues(Object entity, int property, float ad[]) {
        int valLength = 1;
        SceneNode node = (SceneNode) entity;
        switch (property) {
            case 1:
                ad[0] = node.getPosition().x;
                break;

            case 2:
                ad[0] = node.getPosition().y;
                break;

            case 3:
                ad[0] = node.getPosition().x;
                ad[1] = node.getPosition().y;
                valLength = 2;
                break;

            case 4:
                ad[0] = node.getScale().x;
                break;

            case 5:
                ad[0] = node.getScale().y;
                break;

            case 6:
                ad[0] = node.getScale().x;
                ad[1] = node.getScale().y;
                valLength = 2;
                break;

            case 7:
                // Uniform scale reads only x.
                ad[0] = node.getScale().x;
                break;

            case 8:
                ad[0] = node.getRotation();
                break;

            case 9:
                ad[0] = node.getColor().red;
                ad[1] = node.getColor().green;
                ad[2] = node.getColor().blue;
                valLength = 3;
                break;

            case 10:
                ad[0] = node.getOpacity();
                break;

            default:
                if (!assertionsDisabled) {
                    throw new AssertionError();
                }
                valLength = -1;
                break;
        }
        return valLength;
    }

    @Override
    public final void setValues(Object entity, int property, float ad[]) {
        SceneNode node = (SceneNode) entity;
        switch (property) {
            case 1:
                node.setPositionX(ad[0]);
                break;

            case 2:
                node.setPositionY(ad[0]);
                break;

            case 3:
                node.setPosition(ad[0], ad[1]);
                break;

            case 4:
                node.setScaleX(ad[0]);
                break;

            case 5:
                node.setScaleY(ad[0]);
                break;

            case 6:
                node.setScale(ad[0], ad[1]);
                break;

            case 7:
                node.setScale(ad[0]);
                break;

            case 8:
                node.setRotation(ad[0]);
                break;

            case 9:
                Color color = node.getColor();
                if (color == null) {
                    color = new Color();
                }
                // Alpha is forced to 1, overwriting any opacity.
                color.set(ad[0], ad[1], ad[2], 1.0f);
                node.setColor(color);
                break;

            case 10:
                // setOpacity resets RGB to the default, so colours written under id 9 are lost.
                node.setOpacity(ad[0]);
                break;

            default:
                if (!assertionsDisabled) {
                    throw new AssertionError();
                }
                break;
        }
    }

}
