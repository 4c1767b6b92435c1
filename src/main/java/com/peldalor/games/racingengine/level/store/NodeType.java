package com.peldalor.games.racingengine.level.store;

/**
 * Enum for the node types.
 */
public enum NodeType {
  /**
   * Group node type
   */
  NODE_GROUP	( 0x1 ),
  /**
   * Skeleton root
   */
  SKELETON		( 0x3 ),
  /**
   * Mesh node type
   */
  MESH			( 0x4 );

  /**
   * These values must match the node type integers stored in the scene file, since readNode
   * compares against them.
   */
  private final int value;

  /**
   * Constructor.
   * 
   * @param v
   *          the int value.
   */
  NodeType( int v ) {
    value = v;
  }

  /**
   * Returns the value of the enum.
   * 
   * @return the int value.
   */
  public final int getValue() { return value; }
}
