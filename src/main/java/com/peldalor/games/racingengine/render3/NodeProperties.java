/*
 * Tween-engine accessor that reads and writes animatable SceneNode properties by integer id: 1–3
 * are position x, y and both, 4–6 are scale x, y and both, 7 is uniform scale, 8 is rotation, 9 is
 * RGB color and 10 is opacity. getValues fills the array and returns how many floats it wrote,
 * which tells the engine how many values to interpolate before they are handed back through
 * setValues with the same id.
 */
package com.peldalor.games.racingengine.render3;

import aurelienribon.tweenengine.TweenAccessor;
import com.peldalor.games.racingengine.render.Color;

public final class NodeProperties implements TweenAccessor {
    /**
     * Derived from SceneNode's assertion status: with assertions enabled, unknown property ids
     * throw an AssertionError instead of being ignored.
     */
    private static final boolean assertionsDisabled = !SceneNode.class.desiredAssertionStatus();

    @Override
    public final int getValues(Object entity, int property, float returnValues[]) {
        // Single-value properties fall through with this default count; only cases 3, 6 and 9
        // raise it.
        int valLength = 1;
        SceneNode node = (SceneNode) entity;
        switch (property) {
            case 1:
                returnValues[0] = node.getPosition().x;
                break;

            case 2:
                returnValues[0] = node.getPosition().y;
                break;

            case 3:
                returnValues[0] = node.getPosition().x;
                returnValues[1] = node.getPosition().y;
                valLength = 2;
                break;

            case 4:
                returnValues[0] = node.getScale().x;
                break;

            case 5:
                returnValues[0] = node.getScale().y;
                break;

            case 6:
                returnValues[0] = node.getScale().x;
                returnValues[1] = node.getScale().y;
                valLength = 2;
                break;

            case 7:
                // A uniform scale has one value, so only scale.x is read, while setValues writes
                // it to both axes.
                returnValues[0] = node.getScale().x;
                break;

            case 8:
                returnValues[0] = node.getRotation();
                break;

            case 9:
                returnValues[0] = node.getColor().red;
                returnValues[1] = node.getColor().green;
                returnValues[2] = node.getColor().blue;
                valLength = 3;
                break;

            case 10:
                returnValues[0] = node.getOpacity();
                break;

            default:
                if (!assertionsDisabled) {
                    throw new AssertionError();
                }
                // Reached only with assertions disabled; -1 reports no values for the unknown id.
                valLength = -1;
                break;
        }
        return valLength;
    }

    @Override
    public final void setValues(Object entity, int property, float newValues[]) {
        SceneNode node = (SceneNode) entity;
        switch (property) {
            case 1:
                node.setPositionX(newValues[0]);
                break;

            case 2:
                node.setPositionY(newValues[0]);
                break;

            case 3:
                node.setPosition(newValues[0], newValues[1]);
                break;

            case 4:
                node.setScaleX(newValues[0]);
                break;

            case 5:
                node.setScaleY(newValues[0]);
                break;

            case 6:
                node.setScale(newValues[0], newValues[1]);
                break;

            case 7:
                node.setScale(newValues[0]);
                break;

            case 8:
                node.setRotation(newValues[0]);
                break;

            case 9:
                Color color = node.getColor();
                if (color == null) {
                    color = new Color();
                }
                // Alpha is forced to 1.0 here; setColor copies the values, so reusing the node's
                // own Color object is harmless.
                color.set(newValues[0], newValues[1], newValues[2], 1.0f);
                node.setColor(color);
                break;

            case 10:
                node.setOpacity(newValues[0]);
                break;

            default:
                if (!assertionsDisabled) {
                    throw new AssertionError();
                }
                break;
        }
    }

}
