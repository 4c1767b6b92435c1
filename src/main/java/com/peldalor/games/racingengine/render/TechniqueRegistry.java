/*
 * Lazily created singleton that maps technique names to Technique objects. Registering a second
 * technique under the same name replaces the first, and looking up an unknown name returns null.
 */
package com.peldalor.games.racingengine.render;

import java.util.HashMap;

// Singleton that knows about all techniques by name.
public final class TechniqueRegistry
{
	private static TechniqueRegistry instance;
	private HashMap techniques = new HashMap();
	
	private TechniqueRegistry()
	{
	}
	
	public static TechniqueRegistry getInstance()
	{
		if (instance == null) 
			instance = new TechniqueRegistry();

		return instance;
	}

	public final Technique getTechnique(String name)
	{
		return (Technique)techniques.get(name);
	}
	
	public final void register(Technique t)
	{
		this.techniques.put(t.getName(), t);
	}
}
