/*
 * Checks that hasChild and removeChild look only at a node's own children, and that a failed
 * removal leaves the child's parent as it was.
 */
package com.peldalor.games.racingengine.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneNodeTest {

	@Test
	public void aNodeOnlyReportsAndRemovesItsOwnChildren() {
		SceneNode parent = new SceneNode();
		SceneNode holder = new SceneNode();
		SceneNode child = new SceneNode();
		// A node that never had children holds none and removes none.
		assertFalse(parent.hasChild(child));
		assertFalse(parent.removeChild(child));

		// Another node's child stays with it.
		holder.addChild(child);
		// The parent gets a child of its own, so removeChild searches a non-empty list and still
		// finds nothing.
		parent.addChild(new SceneNode());
		assertFalse(parent.removeChild(child));
		assertSame(holder, child.getParent());
		assertTrue(holder.removeChild(child));
		assertFalse(holder.hasChild(child));
	}
}
