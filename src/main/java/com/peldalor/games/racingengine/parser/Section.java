/*
 * Node of the tree that ScriptParser builds. It has a name and an argument, which is an empty
 * string when the line gave none, plus child sections and properties, each kept in file order.
 */
package com.peldalor.games.racingengine.parser;

import java.util.ArrayList;

public final class Section
{
	public ArrayList children = new ArrayList();
	public ArrayList properties = new ArrayList();

	public String name;
	public String argument;

	public Section(String name, String argument)
	{
		this.name = name;
		this.argument = argument;
	}

	public final void addChild(Section child)
	{
		children.add(child);
	}
}
