/*
 * Keeps an ordered list of texture stages for one technique, and links each added stage back to
 * this pass. copy gives the clone fresh stage copies that point to the clone, while the technique
 * link stays shared until a caller resets it.
 */
package com.peldalor.games.racingengine.render;

import java.util.ArrayList;

public final class Pass implements Cloneable
{
	private ArrayList stages = new ArrayList();
	private Technique technique;

	public final void setTechnique(Technique technique) 
	{
		this.technique = technique;
	}
	
	public final void addStage(TextureStage ts)
	{
		ts.setPass(this);
		stages.add(ts);
	}
	
	public final TextureStage getFirstStage()
	{
		// Throws IndexOutOfBoundsException when no stage has been added.
		return (TextureStage)stages.get(0);
	}
	
	public final int getStageCount()
	{
		return stages.size();
	}
	
	public final Pass copy() 
	{
		try 
		{
			Pass p = (Pass)super.clone();
			
			p.stages = new ArrayList();
			for (int i = 0; i < stages.size(); i++)
			{				
				TextureStage c =  ((TextureStage)stages.get(i)).copy();
				c.setPass(p);
				p.stages.add(c);
			}

			return p;
		} 
		catch (CloneNotSupportedException e) 
		{
			throw new AssertionError();
		}
	}
	
	public final Object clone() 
	{
	  	return this.copy();
	}
}
