/*
 * Groups textures under one name, so a single bind or release reaches every member. Each member
 * receives the call in order. For regions that means queueing an add or remove request with the
 * TextureManager. register puts the group itself into the texture cache under its name.
 */
package com.peldalor.games.racingengine.texture;

import java.util.ArrayList;

/**
 * @brief 贴图群
 *
 */
public final class TextureGroup implements ManagedTexture{
    /**
     * Both groups built without a name share this key, so only the first of them can be
     * registered.
     */
    public static String DEFAULT_NAME = "general";

    private String name;
    private ArrayList textures = null;

    private boolean loaded = false;
    private ArrayList children = null;

    public TextureGroup(){
        textures = new ArrayList();
        name = DEFAULT_NAME;
    }

    public TextureGroup(final String name){
        this();

        this.name = name;
    }

    public final void addTexture(Texture texture){
        textures.add(texture);
    }

    /**
     * A group whose name is already in the cache is logged and not stored.
     */
    public final void register(){
        TextureManager.getInstance().addTexture(this);
    }

    @Override
    public final String getKey(){
        return this.name;
    }

    @Override
    public final void bind(){
        // Each member's bind is called once per group bind, so a region in the group queues one
        // add request each time.
        final int size = textures.size();

        for(int i = 0; i < size; i++){
            ((Texture)textures.get(i)).bind();
        }

        // Child groups are visited only when a children list exists.
        if(null == children){
            return;
        }

        for(int i = 0; i < children.size(); i++){
            ((ManagedTexture)children.get(i)).bind();
        }
    }

    @Override
    public final void release(){
        // Mirrors bind, so each member gets one release for every bind.
        for(int i = 0; i < textures.size(); i++){
            ((Texture)textures.get(i)).release();
        }

        if(null == children){
            return;
        }

        for(int i = 0; i < children.size(); i++){
            ((ManagedTexture)children.get(i)).release();
        }
    }
}
