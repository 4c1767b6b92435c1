/*
 * Three face states with no data or behavior of their own.
 */
package com.peldalor.games.hud;

public enum FaceState {
    Normal, Panic, Smile
}
