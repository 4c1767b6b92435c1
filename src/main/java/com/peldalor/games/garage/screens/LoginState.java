/*
 * The two modes ChartWindow switches between through setState.
 */
package com.peldalor.games.garage.screens;

public enum LoginState {
    FaceBookConnected,

    FaceBookNotConnect;

}
