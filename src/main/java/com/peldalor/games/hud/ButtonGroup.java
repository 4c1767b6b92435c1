/*
 * Keeps a list of ButtonItem entries and routes clicks on their sprites back to itself through
 * onClick. A click on a known sprite becomes a select call only when gate is null or allows it.
 * select marks the matching item pressed and shows its indicator, and puts every other item in the
 * default state. Item placement runs in the subclass's layoutItems after the container's own
 * layout.
 */
package com.peldalor.games.hud;

import com.peldalor.games.racingengine.render3.Node;
import com.peldalor.games.racingengine.widget.ButtonState;
import com.peldalor.games.racingengine.widget.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio-style group: selecting a key presses its button and shows its indicator while all others
 * are reset. Subclasses place the items in layoutItems on layout.
 */
public abstract class ButtonGroup extends com.peldalor.games.racingengine.widget.Container implements OnClickListener {
    protected com.peldalor.games.racingengine.render3.SceneNode root;
    /**
     * Holds ButtonItem entries in insertion order; each read casts the element back to ButtonItem.
     */
    protected List items = new ArrayList(2);
    protected String selectedKey;
    protected SelectionListener listener = null;
    protected SelectionGate gate = null;

    protected abstract void layoutItems();

    public ButtonGroup(com.peldalor.games.racingengine.render3.SceneNode root) {
        this.root = root;
        addChild(root);
    }

    /**
     * The group registers itself as the sprite's click listener, so the item's sprite must be set
     * before addItem is called.
     */
    public final void addItem(ButtonItem item) {
        items.add(item);
        addChild((Node) item.sprite);
        addChild((Node) item.indicator);
        item.sprite.setClickListener((OnClickListener) this);
    }

    @Override
    public void onClick(com.peldalor.games.racingengine.widget.Container sprite) {
        for (int i = 0; i < items.size(); i++) {
            if (sprite == ((ButtonItem) items.get(i)).sprite) {
                String found = ((ButtonItem) items.get(i)).getKey();
                if (gate == null || gate.allowSelect()) {
                    select(found);
                }
                // Stops at the first item whose sprite matches, whether or not the gate allowed
                // the selection.
                break;
            }
        }
    }

    /**
     * Returns the first item with an equal key, or null when none matches.
     */
    public final ButtonItem findItem(String key) {
        ButtonItem found =null;
        ButtonItem item;
        for (int i = 0; i < items.size(); i++) {
            item = (ButtonItem) items.get(i);
            if (item.getKey().equals(key)) {
                found = item;
                break;
            }
        }
        return found;
    }

    public final void select(String key) {
        // Selecting the key that is already selected does nothing; key must not be null.
        if (!key.equals(selectedKey)) {
            ButtonItem item;
            for (int i = 0; i < items.size(); i++) {
                item = (ButtonItem) items.get(i);
                // If no item has this key, every item is reset to default and selectedKey keeps
                // its old value.
                if (key.equals(item.key)) {
                    selectedKey = item.key;
                    if (listener != null) {
                        SelectionListener current = listener;
                    }
                    item.sprite.setState(ButtonState.PRESSED);
                    item.indicator.setVisible(true);
                    item.pressed = true;
                } else {
                    item.sprite.setState(ButtonState.DEFAULT);
                    item.indicator.setVisible(false);
                    item.pressed = false;
                }
            }
        }
    }

    @Override
    protected final void onLayout() {
        super.onLayout();
        layoutItems();
    }
}
