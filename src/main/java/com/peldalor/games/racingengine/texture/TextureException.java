/*
 * Unchecked exception thrown by the texture classes for invalid input.
 */
package com.peldalor.games.racingengine.texture;

public final class TextureException extends RuntimeException{
    public TextureException(String message){
        super(message);
    }
}
