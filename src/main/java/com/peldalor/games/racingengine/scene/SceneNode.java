/*
 * Holds a node's local transform (position, rotation stack, scale), the world transform derived
 * from it, and its child list. Setters mark the local matrix dirty. updateTransforms composes that
 * matrix when needed, multiplies it by the parent's world matrix and recurses into every child, so
 * a parent's world matrix must be current first. computeWorldRotation and transformPoint go the
 * other way, setting a world value and rederiving the local one.
 */
package com.peldalor.games.racingengine.scene;

import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.util.Clock;

import java.util.ArrayList;

public class SceneNode implements Cloneable {
	static Clock clock = new Clock();
		
	public String name;
	/**
	 * Only addChild sets this, to the parent's depth plus one, so roots stay at 0; SceneManager
	 * sorts dirty nodes by it.
	 */
	protected int depth = 0;
	protected SceneNode parent = null;
	protected Vector3 position = new Vector3();
	protected MatrixStack rotation = new MatrixStack();
	protected Vector3 scale = new Vector3(1.0f, 1.0f, 1.0f);
	protected Vector3 worldPosition = new Vector3();
	protected MatrixStack worldRotation = new MatrixStack();
	protected Vector3 worldScale = new Vector3(1f, 1f, 1f);
	
	public Matrix4 worldMatrix = new Matrix4();
	public Matrix4 localMatrix = new Matrix4();
	
	protected ArrayList children = null;
	/**
	 * Starts dirty so that a new node composes its local matrix on its first transform update.
	 */
	protected int dirtyFlags = DIRTY_MATRIX;
	protected boolean visited = false;
	
	public long creationTime = clock.now();
	
	/**
	 * SceneManager tests this bit to queue the node for a transform update.
	 */
	static final int DIRTY_MATRIX  = 1 << 0;
	/**
	 * Set when the local matrix is recomposed and cleared once the world matrix has been
	 * recomputed from it.
	 */
	private static final int DIRTY_WORLD   = 1 << 1;
	
	private final void updateWorld() {
		worldMatrix.compose(worldRotation, worldPosition, worldScale);
		// The pooled temporary is returned through Matrix4.release on both branches.
		Matrix4 temp = Matrix4.obtain();
		if (parent != null) {
			parent.worldMatrix.divide(worldMatrix.copyTo(temp), localMatrix);
		} else {
			localMatrix.set(worldMatrix);
		}
		
		Matrix4.release(temp);
		
		// Position and rotation are read back from the new local matrix, and the children are then
		// updated against this node's new world matrix.
		localMatrix.getTranslation(position);
		rotation.setFromMatrix(localMatrix);
		updateChildren();
	}
	
	private final void updateChildren() {
        // Update children (even those which have not been modified themselves).
        if (children != null)  {
        	for(int i=0;i<children.size();i++) {
				((SceneNode)children.get(i)).updateTransforms();
			}
        }
	}	
	

	private final void markDirty() {
        dirtyFlags |= DIRTY_MATRIX;
	}
	
	public Matrix4 getLocalMatrix() {
        if ((dirtyFlags & DIRTY_MATRIX) != 0)
        {
            // Recomposed lazily, so the returned matrix reflects setters called since the last
            // update.
            computeLocalMatrix();
        }
        return localMatrix;
	}
	
	public final SceneNode findChild(String name) {
		SceneNode child = null;
		SceneNode temp = null;
		
		if(children != null) {
			for(int i=0;i<children.size();i++) {
				temp = (SceneNode)children.get(i);
				// Only direct children are searched and the first match wins; each child checked
				// needs a non-null name, and null is returned when none matches.
				if (temp.name.equals (name)) {
					child = temp;
					break;
				}
			}
		}
		
		return child;
	}

	public final void setPosition2D(float x, float y) {
		position.set(x, y, 0);
		markDirty();
	}
	
	public final void setCreationTime(long time) {
		creationTime = time;
	}

	public final void setRotation(MatrixStack matrix) {
		rotation.set(matrix);
		markDirty();
	}
	
	/**
	 * Sets the rotation from Euler angles in degrees (MatrixStack.rotate); the position is left as
	 * it is.
	 */
	public final void setRotationAngles(Vector3 angles) {
		Vector3 temp = Vector3.obtain ();
		angles.copyTo(temp);
		rotation.rotate(temp);
		Vector3.release(temp);
		markDirty();
	}
	
	public final void addChild(SceneNode child) {
		if(children == null) {
			children = new ArrayList();
		}
		
		child.parent = this;
		// The depth comes from this node at call time and is not pushed down to the child's own
		// children.
		child.depth = child.parent.depth + 1;
		children.add(child);
	}

	public final MatrixStack computeWorldRotation(MatrixStack rotation) {
		this.worldRotation.set(rotation);
		// The local transform is rederived from the new world rotation; the returned object is the
		// node's own field.
		updateWorld();
		return this.worldRotation;
	}

	public final void setScale(Vector3 scale) {
		this.scale.set (scale);
		markDirty();
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final boolean hasChild(SceneNode child) {
		return children != null && children.contains(child);
	}

	public final SceneNode getChild(int i) {
		SceneNode child = null;
		
		if (children == null) {
			return child;
		}
		
		// Example: with two children, i = 2 throws this Error; with no child list, any index
		// returns null.
		if (i >= children.size()) {
			throw new Error("RacingEngine: No index " + i);
		}
		
		child = (SceneNode)children.get(i);
		
		return child;
	}

	public final void updateTransforms() {
		if ((dirtyFlags & DIRTY_MATRIX) != 0) {
			computeLocalMatrix();
		}
	
		// Update world matrix
		if (parent == null) {
			worldMatrix.set (localMatrix);
		} else {
			// World is parent world times local, which is why the parent's world matrix must be
			// current.
			Matrix4.multiply(parent.worldMatrix, localMatrix, worldMatrix);
		}
		
		worldMatrix.getTranslation(worldPosition);

		worldMatrix.getRotation(worldRotation);

		dirtyFlags &= ~DIRTY_WORLD;
		
		// This resets the flag that SceneManager's walk set, ready for the next frame.
		visited = false;
		
		updateChildren();
	}

	public final void setPosition(Vector3 position) {
		this.position.set (position);
		markDirty();
	}

	public final boolean removeChild(SceneNode child) {
		// Returns false when the node is not a direct child; the removed child keeps its depth.
		if (children == null || !children.remove(child)) {
			return false;
		}
		child.parent = null;
		return true;
	}

	@Override
	public Object clone() {
		return deepCopy();
	}
	
	public final Vector3 transformPoint(Vector3 vector) {
		// The argument becomes this node's world position, and updateWorld rederives the local
		// position; the returned vector is the node's own field.
		this.worldPosition.set (vector);
		updateWorld();
		return this.worldPosition;
	}	
	
	public final boolean removeAllChildren() {
		if(children != null) {
			// The cleared children keep their parent references, and the result is true either
			// way.
			children.clear();
		}
		return true;
	}

	/**
	 * Object.clone is shallow, so the local and world transforms and the matrices are copied by
	 * hand. Each copy gets a fresh creation time, and its children are deep-copied and repointed
	 * at the new parent.
	 */
	public SceneNode deepCopy() {
		try {
			// name, depth and parent come straight from the shallow clone, so the top copy refers
			// to the original's parent without being in that parent's child list.
			SceneNode cloned = (SceneNode)super.clone();
			cloned.creationTime = clock.now();
			cloned.position = this.position.copy();
			cloned.scale = this.scale.copy();
			cloned.rotation = this.rotation.copy();
			cloned.worldPosition = this.worldPosition.copy();
			cloned.worldRotation = this.worldRotation.copy();
			cloned.worldScale = this.worldScale.copy();
			cloned.localMatrix = this.localMatrix.copy();
			cloned.worldMatrix = this.worldMatrix.copy();
			if(this.children != null) {
				cloned.children = new ArrayList();
				SceneNode child;
				for(int i=0;i<this.children.size();i++) {
					// The call dispatches on the runtime class, so EntityNode children are copied
					// together with their components.
					child = ((SceneNode)this.children.get(i)).deepCopy();
					child.parent = cloned;
					cloned.children.add(child);
				}
			}
			
			return cloned;
		} catch (CloneNotSupportedException ce) {
			throw new AssertionError();
		}
	}
	
    public final int getChildCount()
    {
        return (children != null ? children.size() : 0);
    }	
    
	public final MatrixStack getRotation() {
		return rotation;
	}

	public final Vector3 getPosition() {
		return position;
	}

	public final SceneNode getParent() {
		return parent;
	}
	
	public final Matrix4 getWorldMatrix() {
		return worldMatrix;
	}

	public final Vector3 getWorldPosition() {
		return worldPosition;
	}

	public final Matrix4 computeLocalMatrix() {
        this.localMatrix.compose(rotation, position, scale);
        this.dirtyFlags &= ~DIRTY_MATRIX;
        this.dirtyFlags |= DIRTY_WORLD;

        return this.localMatrix;
    }
}
