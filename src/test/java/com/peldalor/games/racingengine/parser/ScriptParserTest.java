/*
 * Feeds short texts to the ScriptParser singleton and checks the Section and Property tree it
 * returns. Sections keep their name and argument, properties keep the rest of their line as one
 * value, and comment lines are skipped.
 */
package com.peldalor.games.racingengine.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptParserTest {

	/**
	 * Encodes the text as UTF-8 bytes and parses them from a stream.
	 */
	private static Section parse(String text) throws Exception {
		return ScriptParser.getInstance().parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
	}

	@Test
	public void readsNestedSectionsPropertiesAndSkipsComments() throws Exception {
		// The stray line after the last brace must add no section, so the root still has one
		// child.
		Section root = parse("// header\nmaterial road {\n  queue_id 42\n  // note\n"
				+ "  pass {\n    texture_unit {\n      scale 1 2\n    }\n  }\n}\nstray line\n");
		assertEquals(1, root.children.size());
		Section material = (Section) root.children.get(0);
		assertEquals("material", material.name);
		assertEquals("road", material.argument);
		// The comment inside the material adds no property, so queue_id is the only one.
		assertEquals(1, material.properties.size());
		Property layer = (Property) material.properties.get(0);
		assertEquals("queue_id", layer.name);
		assertEquals("42", layer.value);
		Section unit = (Section) ((Section) material.children.get(0)).children.get(0);
		assertEquals("1 2", ((Property) unit.properties.get(0)).value);
	}

	@Test
	public void keepsEveryValueOfALineWithMoreThanTenTokens() throws Exception {
		// Eleven values follow the name, twelve tokens in all, and all of them must stay in the
		// value.
		Section root = parse("lanes {\n  offsets 1 2 3 4 5 6 7 8 9 10 11\n}\n");
		Property offsets = (Property) ((Section) root.children.get(0)).properties.get(0);
		assertEquals("1 2 3 4 5 6 7 8 9 10 11", offsets.value);
	}
}
