/*
 * Holds one texture stage of a pass: a list of texture regions with a selected index, and a 2D
 * texture transform kept as scale, translation and rotation. The selected texture and the matrix
 * are both cached and rebuilt lazily after a setter marks them stale. The matrix stays null until
 * setTranslation or setScale has run, because matrixStale starts out false.
 */
package com.peldalor.games.racingengine.render;

import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.texture.TextureRegion;

import java.util.ArrayList;

public final class TextureStage implements Cloneable
{
	private TextureRegion texture;
	private ArrayList textures = new ArrayList();
	private int textureIndex;
	private boolean dirty;
	
	private Pass pass;
	
	private Matrix4 matrix;

	private float rotation;
	private float scaleX = 1;
	private float scaleY = 1;
	private float translateX;
	private float translateY;
	private boolean matrixStale = false;
	
	private boolean textureStale = true;
			
	public final void setPass(Pass p)
	{
		pass = p;
	}
	
	public final void setTextureIndex(int index)
	{
		textureIndex = index;
		textureStale = true;
	}
	
	public final void setTranslation(float x, float y) 
	{
		translateX = x;
		translateY = y;
		matrixStale = true;
	}
	
	public final void setScale(float scaleX, float scaleY)
	{
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		matrixStale = true;
	}
	
	public final void addTexture(TextureRegion t) 
	{
		 textures.add(t);
	}
	
	public final void clearTextures() 
	{
		 textures.clear();
		 textureStale = true;
	}
	
	public final TextureStage copy()
	{
		try
		{
			TextureStage m = (TextureStage) super.clone();
			if (matrix != null)
				m.matrix = matrix.copy();
			// Gives the copy its own list, so adding or clearing textures on it leaves this
			// stage's list alone; the region objects themselves are shared.
			m.textures  = new ArrayList();
			for (int i = 0; i < textures.size(); i++)
				m.textures.add(textures.get(i));

			return m;
		} 
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
	
	public final TextureRegion getTexture() 
	{
		if (this.textureStale || texture == null)
		{
			// Reads the list again when the index or list was changed or nothing is cached yet. An
			// index outside the list throws IndexOutOfBoundsException, and so does an empty list.
			texture = (TextureRegion)textures.get(textureIndex);
		}
			    		
		return texture;
	}
	
	public final int getTextureCount() 
	{
		 return textures.size();
	}
	
	// rebuilds the texture matrix from scale, translation and rotation when any of them changed
	public final Matrix4 getMatrix()
	{
        if (this.matrixStale) 
        {
            if (matrix == null)
                matrix = new Matrix4();

            // The temporaries come from the Matrix4 and Vector3 pools and are released below in
            // the reverse order; scaleVec is reused to carry the rotation angles.
            Vector3 scaleVec = Vector3.obtain();
            Matrix4 scale = Matrix4.obtain();
            Matrix4 translate = Matrix4.obtain();
            Matrix4 rotation = Matrix4.obtain();
            Matrix4 temp = Matrix4.obtain();

            scale.setScale(scaleVec.set(scaleX, scaleY, 1f));
            translate.setTranslation(this.translateX, this.translateY);
            // radians to degrees
            rotation.setRotation(scaleVec.set(0f, 0f, 57.295776F * this.rotation));

            // The operands are composed as scale, then translate, then rotation; changing that
            // order changes the resulting transform.
            Matrix4.multiply(scale, translate, temp);
            Matrix4.multiply(temp, rotation, this.matrix);

            Matrix4.release(temp);
            Matrix4.release(rotation);
            Matrix4.release(translate);
            Matrix4.release(scale);
            Vector3.release(scaleVec);

            // Cleared only after the rebuild, so later calls return the cached matrix until a
            // setter marks it stale again.
            this.matrixStale = false;
        }
        
        return matrix;
	}
	
	public final void markDirty() 
	{
		 dirty = true;
	}
	
	public final boolean isDirty() 
	{
		 return dirty;
	}
	
	public final Object clone()
	{
	  return this.copy();
	}
}
