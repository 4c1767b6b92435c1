/*
 * Holds one name and value pair that ScriptParser builds from a property line.
 */
package com.peldalor.games.racingengine.parser;

public final class Property
{
	public String name;
	public String value;

	public Property(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
