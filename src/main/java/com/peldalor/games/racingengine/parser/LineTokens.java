package com.peldalor.games.racingengine.parser;

// holding structure much like an string array but with additional methods
final class LineTokens
{
	final ScriptParser parser;
	public int count; // may be less than array's actual size
	public String[] parts;
	
	public LineTokens(ScriptParser p)
	{
		this.parser = p;
		// splitLine gives a line with more than 10 tokens a larger array.
		parts = new String[10]; // room for up to 10 tokens
	}

	// @return all arguments joined by space ("arg1 arg2 ...")
	public final String joinArgs() 
	{ 
		final int end = this.count;
		
		// A new string is built only for two or more arguments. Count 4 with parts [k, a, b, c]
		// gives "a b c", and count 2 returns parts[1] as is.
		if (end - 1 > 1)
		{
			StringBuffer tmp = new StringBuffer();
			for (int i = 1; i < end; ++i) {
				tmp.append(this.parts[i]);
				if (i < end - 1){
					tmp.append(" ");
				}
			}
			
			return tmp.toString();
		}
		else
			return this.parts[1];
	}
	
	public final String lastPart() 
	{ 
		// Requires count >= 1, which splitLine guarantees whenever it returns true.
		return this.parts[this.count - 1];
	}
}
