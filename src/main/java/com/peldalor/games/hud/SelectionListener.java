/*
 * Empty type held in ButtonGroup.listener; it declares no methods.
 */
package com.peldalor.games.hud;

public interface SelectionListener {
}
