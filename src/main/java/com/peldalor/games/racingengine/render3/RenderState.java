/*
 * Mutable record of GL state owned by GlStateCache. Ints start at 0 and flags at false until init
 * sets them, and the untyped stacks hold Color and Rect objects.
 */
package com.peldalor.games.racingengine.render3;

import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.Color;

import java.util.Stack;

public final class RenderState {

    public int textureId;
    public int arrayBufferId;
    public int elementBufferId;
    public boolean normalArrayEnabled = false,
            colorArrayEnabled = false,
            textureCoordArrayEnabled = false,
            vertexArrayEnabled = false;
    
	public Color currentColor = new Color();
	public Mesh currentMesh = null;
	public Stack colorStack = new Stack();
	public Stack scissorStack = new Stack();
	public boolean scissorEnabled = false;
}
