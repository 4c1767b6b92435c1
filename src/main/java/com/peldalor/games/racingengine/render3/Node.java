/*
 * Scene-graph node that keeps a 2D placement (position, rotation in degrees, scale, normalized
 * anchor) plus child nodes, and turns that placement into a cached affine transform for hit tests,
 * coordinate conversion and bounding boxes. Every placement setter marks both the transform and
 * its inverse dirty, and they are rebuilt on the next read by buildTransform or
 * convertFromParentSpace. A node counts as attached only when its root is a CameraView; adding or
 * removing a child under such a root runs onEnter or onExit down the subtree, which sets depth and
 * lets subclasses acquire or free resources. applyTransform repeats the same mapping on the GL
 * matrix stack for drawing.
 */
package com.peldalor.games.racingengine.render3;

import com.peldalor.games.racingengine.render.AffineTransform;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render.Vector2;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Node implements Cloneable {
    protected float width, height;
    protected float rotation, vertexZ;
    /**
     * anchorPoint is a fraction of the content size, and anchorPointInPixels is that fraction
     * times width and height, kept in step by updateAnchorPointInPixels and setAnchorPoint.
     */
    protected Vector2 position, scale, anchorPoint, anchorPointInPixels;
    protected AffineTransform transform, inverseTransform;
    /**
     * transformDirty guards the cached transform and inverseDirty its cached inverse;
     * relativeAnchor false adds a shift by the anchor so that the local origin, not the anchor,
     * lands on position.
     */
    protected boolean transformDirty, inverseDirty, relativeAnchor;
    protected ArrayList children;
    protected Node parent;
    /**
     * depth is set by onEnter as the distance from the root, with the root at 0.
     */
    protected int depth, level, uniqueId;
    protected String name;

    public Node() {
        position = new Vector2();
        scale = new Vector2(1.0f, 1.0f);
        // With the default anchor (0,0), anchorPointInPixels stays zero, and the local origin sits
        // on position.
        anchorPoint = new Vector2(0.0f, 0.0f);
        anchorPointInPixels = new Vector2();
        transformDirty = true;
        inverseDirty = true;
        relativeAnchor = true;
    }

    public final void addChild(Node node) {
        if (children == null)
            children = new ArrayList();
        // Reparenting needs an explicit removeChild first; the check runs before the node is
        // touched, so a rejected node keeps its old parent.
        if (node.parent != null) {
            throw new NodeParentException(this, "can't add a node already have a parent");
        }
        // The parent link must exist before the attachment test, because isAttachedToScene walks
        // parent links up to the root.
        node.parent = this;
        children.add(node);
        if (node.isAttachedToScene())
            node.onEnter();
    }

    public final void addChild(Node node, int z) {
        if (children == null)
            children = new ArrayList();
        if (node.parent != null) {
            throw new NodeParentException(this, "can't add a node already have a parent");
        }
        // z counts from the front when it is non-negative and from the end when it is negative;
        // e.g. with 3 children, z=-1 inserts at index 3 (append) and z=-2 inserts at index 2; any
        // other value also appends.
        if (z <= getChildrenCount() && z >= 0)
            children.add(z, node);
        else if (z < 0 && z >= -getChildrenCount() - 1)
            children.add(getChildrenCount() + z + 1, node);
        else
            children.add(node);
        node.parent = this;
        if (node.isAttachedToScene())
            node.onEnter();
    }

    public final void setName(String str) {
        name = str;
    }

    public final float getBoundingBoxHeight() {
        float boundingBox;
        // Unrotated fast path: the height is only scaled, and abs keeps flipped scales positive,
        // e.g. height 10 with scale.y -2 gives 20.
        if (rotation == 0) {
            boundingBox = MathUtil.abs(height * scale.y);
        } else {
            // Rect comes from a pool and must be recycled once its height has been read; it is not
            // kept past this call.
            Rect rect = Rect.obtain();

            getBoundingBoxInParent(rect);
            boundingBox = rect.getHeight();
            Rect.recycle(rect);
        }
        return boundingBox;
    }

    public final float getBoundingBoxWidth() {
        float boundingBox;
        if (rotation == 0) {
            boundingBox = MathUtil.abs(width * scale.x);
        } else {
            Rect rect = Rect.obtain();

            getBoundingBoxInParent(rect);
            boundingBox = rect.getWidth();
            Rect.recycle(rect);
        }
        return boundingBox;
    }

    /**
     * Rotation is in degrees, and both dirty flags are set so the transform and its inverse are
     * rebuilt lazily on next use; the other scale and position setters follow the same rule.
     */
    public final void setRotation(float deg) {
        rotation = deg;
        inverseDirty = true;
        transformDirty = true;
    }

    public final void setScale(float scale) {
        this.scale.set(scale, scale);
        inverseDirty = true;
        transformDirty = true;
    }

    public final int getChildrenCount() {
        return children == null ? 0 : children.size();
    }

    public final void setScaleX(float scaleX) {
        scale.x = scaleX;
        inverseDirty = true;
        transformDirty = true;
    }

    public final void setScaleY(float scaleY) {
        scale.y = scaleY;
        inverseDirty = true;
        transformDirty = true;
    }

    public final void setScale(float scaleX, float scaleY) {
        scale.set(scaleX, scaleY);
        inverseDirty = true;
        transformDirty = true;
    }

    public void setContentSize(float width, float height) {
        // Equal sizes return early, so neither the anchor pixels nor anything a subclass rebuilds
        // in updateAnchorPointInPixels is recomputed.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            updateAnchorPointInPixels();
        }
    }

    public final float getHeight() {
        return height;
    }

    public final float getWidth() {
        return width;
    }

    public final String getName() {
        return name;
    }

    public final void setWidth(float width) {
        // Width and height changes go through setContentSize so the anchor pixels follow the new
        // size.
        setContentSize(width, height);
    }

    public final void setHeight(float height) {
        setContentSize(width, height);
    }

    public final Node getParent() {
        return parent;
    }

    /**
     * Returns the live vector; writing its fields directly does not mark the transform dirty, so
     * changes should go through setPosition.
     */
    public final Vector2 getPosition() {
        return position;
    }

    public final float getPositionX() {
        return position.x;
    }

    public final float getPositionY() {
        return position.y;
    }

    public final float getRotation() {
        return rotation;
    }

    public final Vector2 getScale() {
        return scale;
    }

    public final boolean isAttachedToScene() {
        // Climbs to the root on every call, so the cost grows with tree depth.
        Node parent = this;
        while (parent.parent != null)
            parent = parent.parent;

        return (parent instanceof CameraView);
    }

    protected void onEnter() {
        if (parent != null) {
            depth = parent.depth + 1;
        } else {
            depth = 0;
        }

        // Uses getChild so subclasses that override it, such as the SceneNode cast, are honored
        // during recursion.
        int cnt = getChildrenCount();
        for (int i = 0; i < cnt; i++)
            getChild(i).onEnter();
    }

    protected void updateAnchorPointInPixels() {
        // Example: anchor (0.5, 0.5) on a 100×40 node gives (50, 20).
        anchorPointInPixels.set(anchorPoint.x * width, anchorPoint.y * height);
        transformDirty = true;
        inverseDirty = true;
    }

    public final Vector2 convertToParentSpaceAR(float x, float y, Vector2 v) {
        // x and y are fractions of the content size, as in convertToParentSpace; the mapped point
        // is then combined with position through subtract, and the result is written into v.
        convertToParentSpace(x, y, v);
        return position.subtract(v, v);
    }

    public final void setPositionX(float x) {
        setPosition(x, position.y);
    }

    public final void setPositionY(float y) {
        setPosition(position.x, y);
    }

    public final void setPosition(Vector2 p) {
        setPosition(p.x, p.y);
    }

    public final void setPosition(float x, float y) {
        position.set(x, y);
        inverseDirty = true;
        transformDirty = true;
    }

    public final Vector2 convertToParentSpace(float x, float y, Vector2 v) {
        // Input is normalized to the content size, e.g. (0.5, 0.5) on 100×40 becomes local (50,
        // 20) before the local transform maps it into parent coordinates; v is overwritten and
        // returned.
        v.set(width * x, height * y);
        buildTransform().mapPoint(v, v);
        return v;
    }

    public final Vector2 convertFromParentSpace(float x, float y, Vector2 v) {
        // Unlike convertToParentSpace, x and y here are parent coordinates rather than fractions,
        // and the result is in local pixels.
        v.set(x, y);
        if (inverseDirty) {
            inverseTransform = buildTransform().createInverse();
            inverseDirty = false;
        }
        // The inverse is cached separately and only recreated while inverseDirty is set, so
        // repeated hit tests reuse it.
        inverseTransform.mapPoint(v, v);

        return v;
    }

    public boolean containsPoint(float x, float y) {
        // Bounds are strict in local coordinates, so points on the edges, such as x == 0 or x ==
        // width, are outside.
        return x > 0 && x < width && y > 0 && y < height;
    }

    // Rebuilds the local transform only when position, rotation, scale or anchor changed.
    private AffineTransform buildTransform() {
        if (transformDirty) {
            if (transform == null) {
                transform = new AffineTransform();
            }

            transform.setIdentity();

            // When the anchor is not relative, this extra shift cancels the final -anchor
            // translate for the origin, so local (0,0) maps onto position.
            if (!relativeAnchor)
                transform.translate(anchorPointInPixels.x, anchorPointInPixels.y);

            // The steps are composed so that the anchor pixel is the pivot for rotation and scale;
            // e.g. anchor pixels (50,20) and position (200,100) with no rotation and scale 1 send
            // local (50,20) to (200,100).
            transform.translate(position.x, position.y);
            // degrees to radians
            transform.rotate(-rotation * 0.017453292f);
            transform.scale(scale.x, scale.y);
            transform.translate(-anchorPointInPixels.x, -anchorPointInPixels.y);

            transformDirty = false;
        }
        return transform;
    }

    public final Rect getBoundingBoxInWorld(Rect boundingBox) {
        // Copies the cached local transform so that concatenating parents does not corrupt it.
        AffineTransform transform = new AffineTransform(buildTransform());
        Node parent = this.parent;
        while (parent != null) {
            // Each ancestor's own cached transform is folded in, in order from the nearest parent
            // up to the root.
            transform.concatParent(parent.buildTransform());
            parent = parent.parent;
        }
        Rect rect = Rect.obtain();
        rect.set(0, 0, width, height);
        // boundingBox is an output parameter; it receives the world-space rect and is also
        // returned.
        transform.mapRect(rect, boundingBox);
        Rect.recycle(rect);
        return boundingBox;
    }

    public final boolean removeChild(Node child) {
        // onExit runs while the parent link still exists, because the attachment test walks up
        // through it.
        if (child.isAttachedToScene())
            child.onExit();
        children.remove(child);
        child.parent = null;
        // Always reports success once the child has been detached.
        return true;
    }

    protected void onExit() {
        int cnt = getChildrenCount();
        for (int i = 0; i < cnt; i++) {
            getChild(i).onExit();
        }
    }

    public Node getChild(int index) {
        return (Node) children.get(index);
    }

    public final Node removeChild(int index) {
        Node child = (Node) children.get(index);
        if (child.isAttachedToScene())
            child.onExit();
        children.remove(index);
        child.parent = null;
        return child;
    }

    public final void removeAllChildren() {
        // Each child is exited and unlinked before the list is cleared; a node with no list yet
        // just returns.
        int last_size = getChildrenCount();
        for (int i = 0; i < last_size; i++) {
            Node child = getChild(i);
            if (child.isAttachedToScene())
                child.onExit();
            child.parent = null;
        }
        if (children != null)
            children.clear();
    }

    public final Rect getBoundingBoxInParent(Rect boundingBox) {
        // Only this node's own transform is used, so the rect is in the parent's coordinates, not
        // world coordinates.
        AffineTransform transform = buildTransform();
        Rect rect = Rect.obtain();
        rect.set(0, 0, width, height);
        transform.mapRect(rect, boundingBox);
        Rect.recycle(rect);
        return boundingBox;
    }

    public final void setAnchorPoint(float x, float y) {
        anchorPoint.set(x, y);
        // Recomputed inline rather than through updateAnchorPointInPixels, so subclass overrides
        // of that method do not run on anchor changes.
        anchorPointInPixels.set(anchorPoint.x * width, anchorPoint.y * height);
        transformDirty = true;
        inverseDirty = true;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public Node copy() {
        Node node = null;
        try {
            // Object.clone copies fields shallowly; the vectors and transforms are then replaced
            // with copies so the new node can move independently, and parent is cleared so the
            // copy starts detached.
            node = (Node) super.clone();
            node.parent = null;
            node.scale = scale.copy();
            node.position = position.copy();
            node.anchorPoint = anchorPoint.copy();
            node.anchorPointInPixels = anchorPointInPixels.copy();
            if (transform != null) {
                node.transform = transform.copy();
                if (inverseTransform != null)
                    node.inverseTransform = inverseTransform.copy();
            }
            if (children != null) {
                node.children = new ArrayList();
                for (int i = 0; i < children.size(); i++) {
                    // Children are copied recursively and relinked to the copy; onEnter is not
                    // called for them.
                    Node child = ((Node) children.get(i)).copy();
                    child.parent = node;
                    node.children.add(child);
                }
            }

        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
        return node;
    }

    public final ArrayList getChildren() {
        // Returns the live list, or null if no child was ever added.
        return children;
    }

    protected final void applyTransform(GL10 gl) {
        // Builds the same mapping as buildTransform on the current GL matrix, plus vertexZ as
        // depth; for a relative anchor, the leading -anchor shift cancels the +anchor in the next
        // translate, and calls that would be identity are skipped.
        if (relativeAnchor && !anchorPointInPixels.equals(Vector2.ZERO))
            gl.glTranslatef(-anchorPointInPixels.x, -anchorPointInPixels.y, 0.0f);

        if (!anchorPointInPixels.equals(Vector2.ZERO)) {
            gl.glTranslatef(position.x + anchorPointInPixels.x, position.y + anchorPointInPixels.y, vertexZ);
        } else {
            gl.glTranslatef(position.x, position.y, vertexZ);
        }

        if (rotation != 0.0f) {
            // glRotatef takes degrees about the z axis, so rotation is passed without conversion
            // but is negated, as in buildTransform.
            gl.glRotatef(-rotation, 0.0f, 0.0f, 1.0f);
        }

        if (!scale.equals(Vector2.ONE)) {
            gl.glScalef(scale.x, scale.y, 1.0f);
        }

        if (!anchorPointInPixels.equals(Vector2.ZERO))
            gl.glTranslatef(-anchorPointInPixels.x, -anchorPointInPixels.y, 0.0f);
    }

    @Override
    public String toString() {
        return "FlatNode [_width=" + width + ", _height=" + height + ", _position=" + position + ", _scale=" + scale + ", _rotation=" + rotation + ", vertexZ=" + vertexZ + ", dit=" + depth + ", level=" + level + ", anchorPoint=" + anchorPoint + ", anchorPointInPixels=" + anchorPointInPixels + ", isRelativeAnchorPoint=" + relativeAnchor + ", _uid=" + uniqueId + ", _name=" + name + ", _children=" + children + "]";
    }
}
