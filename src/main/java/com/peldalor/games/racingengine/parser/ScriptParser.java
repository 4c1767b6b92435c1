package com.peldalor.games.racingengine.parser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

// Singleton to parse a file into a tree structure
public final class ScriptParser
{
	/**
	 * Holds per-parse state in line and tokens, so only one parse may run at a time.
	 */
	private static ScriptParser instance;
	
	private String line; // the current line being parsed
	private LineTokens tokens = new LineTokens(this); // reused holder for tokens in line

	private ScriptParser()
	{
	}

	public static ScriptParser getInstance()
	{
		if (instance == null)
			instance = new ScriptParser();

		return instance;
	}


	// parse the block between '{' and '}'
	private void parseBlock(BufferedReader input, Section section) throws IOException 
	{		
		// Reads until a line starting with "}" or the end of the stream. An unterminated block
		// simply ends at EOF and keeps what was read.
		while ((line = input.readLine()) != null)
		{
			if (!splitLine(line, "\\s+", tokens))
				continue;

			// Name and count are copied out before recursing, because the nested parseBlock
			// overwrites the shared tokens.
			String sectionName = tokens.parts[0];
			int count = tokens.count;
			
			// Any line whose first token is "}" closes the block. Tokens after it are ignored.
			if (sectionName.equals("}")) // end of block detected
				break;
			
			// ignore comments
			if (sectionName.startsWith("//"))
				continue;

			if (count >= 2 && tokens.lastPart().equals("{")) // block start detected
			{
				// new child section detected
				Section child;
					
				// Only parts[1] becomes the argument. "wheel front {" gives name wheel and
				// argument front, and any further tokens before "{" are dropped.
				if (count > 2) // then it is type section with argument(2nd)
					child = new Section(sectionName, tokens.parts[1]);
				else
					child = new Section(sectionName, "");

				// parse this child section
				parseBlock(input, child);

				// add the child to this section
				section.addChild(child);
			}
			else if (count > 1) // it is a property
			{
				// that's a property, parts are joined with rest of the line
				Property property = new Property(sectionName, tokens.joinArgs());

				// add the property to the section
				section.properties.add(property);
			}
			else // it is invalid entry, ignore it
			{
				// A lone token such as "{" lands here. parts still holds tokens from earlier,
				// longer lines and null slots, so the logged array can show stale entries.
				Log.e("RacingEngine", "ERR format: " + Arrays.toString(tokens.parts));
			}
		}
	}

	// split a string with given delimiter into pre-allocated parts
	private static boolean splitLine(String line, String delim, LineTokens lt)
	{
		// ignore comments
		if (line.startsWith("//"))
			return false;

		// parse line and tokenize it
		final String[] split;
		split = line.split(delim);

		final int length = split.length;
		// split drops trailing empty strings. A whitespace-only line gives length 0, an empty line
		// gives one empty string, and an indented "//" appears as the second element. Any line
		// whose second token begins with "//" is skipped as well.
		if (length == 0 || (length == 1 && split[0].length() == 0)
				|| (length > 1 && split[1].startsWith("//"))) // detect // alone after spaces
			return false;

		// A line with more tokens than parts can hold gets a larger array.
		if (length > lt.parts.length) {
			lt.parts = new String[length];
		}

		// Leading whitespace yields an empty first element ("  a b" gives ["", "a", "b"]). It is
		// dropped so that parts[0] is always the first real token.
		if (split[0].length() == 0)
		{
			System.arraycopy(split, 1, lt.parts, 0, length - 1);
			lt.count = length - 1;
		}
		else
		{
			System.arraycopy(split, 0, lt.parts, 0, length);
			lt.count = length;
		}

		return true;
	}

	// parse the whole stream into a tree below a root section
	public final Section parse(InputStream is) throws IOException
	{
		// wrap the input stream
		BufferedReader input = new BufferedReader(new InputStreamReader(is));

		// allocate and initialize the root section
		Section root = new Section("root", "root");

		while ((line = input.readLine()) != null)
		{
			if (!splitLine(line, "\\s+", tokens))
				continue;

			int partCount = tokens.count;

			String sectionName = tokens.parts[0];

			// at root level only section starts are read, everything else is skipped
			if (partCount < 2 || !tokens.lastPart().equals("{"))
			{
				continue;
			}

			// new child section detected
			Section child;

			if (partCount > 2) // new section with argument(2nd)
				child = new Section(sectionName, tokens.parts[1]);
			else				
				child = new Section(sectionName, ""); // new section, don't look for argument
					
			// parse this child section
			parseBlock(input, child);

			// add the child to the root section
			root.addChild(child);
		}
		
		// root exists even for an empty stream. Its children are the top-level sections in file
		// order.
		return root;
	}
}
