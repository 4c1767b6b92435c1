/*
 * Drawable scene node that pairs the Node transform with a Mesh, a tint color, visibility, an
 * optional draw offset and an optional Timeline. Unless a mesh was supplied through setRenderer,
 * the mesh is a textured quad rebuilt from the current model whenever the content size changes.
 * Textures are bound when the node enters an attached scene and released when it leaves, and
 * setModel and setRenderer swap them in place while attached. update advances animations down the
 * tree, and draw pushes transform and color, draws the mesh, then children inside that state, then
 * pops.
 */
package com.peldalor.games.racingengine.render3;

import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.Color;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.timeline.Timeline;
import com.peldalor.games.racingengine.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class SceneNode extends Node {
    protected Mesh renderer;
    protected boolean visible;
    protected Timeline animation;
    protected Color color;
    protected Vector2 offset;
    /**
     * hasOffset is true only while the offset is nonzero, letting drawRenderer skip both
     * translations; rendererSet marks a mesh that size changes must not replace.
     */
    protected boolean hasOffset, rendererSet;

    public SceneNode() {
        visible = true;
        color = new Color();
        offset = new Vector2();
        hasOffset = false;
        rendererSet = false;
    }

    /**
     * A null model yields no mesh; otherwise a quad of the current width and height is built, with
     * the current mesh passed to the builder, and then textured and given normals.
     */
    private Mesh createRenderer(TextureRegion model) {
        Mesh renderer;
        if (model == null) {
            renderer = null;
        } else {
            QuadMeshBuilder.getInstance();
            renderer = QuadMeshBuilder.buildQuad(model, getWidth(), getHeight(), this.renderer);
            renderer.setTexture(model);
            renderer.enableNormals();
        }
        return renderer;
    }

    @Override
    public final Node getChild(int index) {
        return getSceneChild(index);
    }

    public void update(long deltaMilli) {
        if (animation != null)
            animation.update((float) deltaMilli / 1000.0f);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((SceneNode) children.get(i)).update(deltaMilli);
            }

        }
    }

    public final void setColor(Color color) {
        // Values are copied into the node's own Color, so the caller's object is not retained.
        this.color.set(color);
    }

    /**
     * mesh must be non-null. Setting rendererSet stops later size or anchor changes from
     * replacing this mesh with a rebuilt quad.
     */
    public final void setRenderer(Mesh mesh) {
        // Texture counts only change while attached; a detached node binds its texture later in
        // onEnter.
        if (isAttachedToScene()) {
            if (renderer != null && renderer.getTexture() != null)
                renderer.getTexture().release();
            if (mesh.getTexture() != null)
                mesh.getTexture().bind();
        }
        renderer = mesh;
        renderer.setEffect(this);
        rendererSet = true;
    }

    public final void setModel(TextureRegion model) {
        // A model with the same key as the current one is a no-op, so no release or bind happens.
        if (getModel() != null && getModel().getKey().equals(model.getKey()))
            return;
        if (isAttachedToScene()) {
            if (getModel() != null)
                getModel().release();
            model.bind();
        }
        // A mesh from setRenderer keeps its geometry and only changes texture; otherwise a fresh
        // quad is built for the new model.
        if (rendererSet) {
            renderer.setTexture(model);
        } else {
            renderer = createRenderer(model);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Hidden nodes never report hits, whatever their bounds.
        if (!visible)
            return false;
        else
            return super.containsPoint(x, y);
    }

    @Override
    public final Node copy() {
        SceneNode node = (SceneNode) super.copy();
        if (renderer != null) {
            // The copy gets its own mesh from acquire, pointed at the copy as its effect, instead
            // of sharing the original's mesh field.
            Mesh mesh = renderer.acquire();
            mesh.setEffect(node);
            node.renderer = mesh;
        }
        return node;
    }

    public void draw(GL10 gl) {
        if (visible) {
            // Children draw after the mesh but before afterDraw, so they inherit this node's
            // matrix and color push.
            beforeDraw(gl);
            drawRenderer(gl);
            drawChildren(gl);
            afterDraw(gl);
        }
    }

    public final void drawChildren(GL10 gl) {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((SceneNode) children.get(i)).draw(gl);
            }
        }
    }

    public final SceneNode getSceneChild(int index) {
        return (SceneNode) super.getChild(index);
    }

    protected void drawRenderer(GL10 gl) {
        if (renderer != null) {
            if (hasOffset)
                gl.glTranslatef(offset.x, offset.y, 0.0f);

            GlStateCache.getInstance().draw(renderer);

            if (hasOffset)
                gl.glTranslatef(-offset.x, -offset.y, 0.0f);
        }
    }

    protected void beforeDraw(GL10 gl) {
        // The matrix push must be paired with the pop in afterDraw, and the color push with
        // popColor, to keep both stacks balanced.
        gl.glPushMatrix();
        applyTransform(gl);
        if (color != null) {
            GlStateCache.getInstance().pushColor(color);
        }
    }

    protected void afterDraw(GL10 gl) {
        gl.glPopMatrix();
        if (color != null) {
            GlStateCache.getInstance().popColor();
        }
    }

    public final void setOffset(float x, float y) {
        offset.set(x, y);
        if (x != 0 || y != 0)
            hasOffset = true;
        else
            hasOffset = false;
    }

    public final void setOpacity(float opacity) {
        // Any earlier tint is replaced by Color.DEFAULT, and only alpha takes the given opacity.
        color.set(Color.DEFAULT);
        color.alpha = opacity;
    }

    @Override
    protected void updateAnchorPointInPixels() {
        super.updateAnchorPointInPixels();
        // After a size change, an auto-built quad is rebuilt to the new dimensions from the
        // current model.
        if (!rendererSet) {
            renderer = createRenderer(getModel());
        }
    }

    @Override
    protected void onEnter() {
        // The depth update and children run first, then this node's texture is bound.
        super.onEnter();
        if (renderer != null) {
            TextureRegion region = renderer.getTexture();
            if (region != null) {
                region.bind();
            }
        }
    }

    @Override
    protected void onExit() {
        // This node's texture is released before its children exit.
        if (renderer != null) {
            TextureRegion region = renderer.getTexture();
            if (region != null) {
                region.release();
            }
        }
        super.onExit();
    }

    public final float getOpacity() {
        return color.alpha;
    }

    @Override
    public String toString() {
        return "SceneNode [_visible=" + visible + ", animation=" + animation + ", _width=" + width + ", _height=" + height + ", _position=" + position + ", _scale=" + scale + ", _rotation=" + rotation + ", vertexZ=" + vertexZ + ", dit=" + depth + ", level=" + level + ", anchorPoint=" + anchorPoint + ", anchorPointInPixels=" + anchorPointInPixels + ", isRelativeAnchorPoint=" + relativeAnchor + ", _uid=" + uniqueId + ", _name=" + name + ", _children=" + children + "]";
    }

    public final Color getColor() {
        return color;
    }

    public final Mesh getRenderer() {
        return renderer;
    }

    public final TextureRegion getModel() {
        // The model is whatever texture the current mesh holds, or null without a mesh.
        return renderer != null ? renderer.getTexture() : null;
    }

    public final boolean isVisible() {
        return visible;
    }
}
