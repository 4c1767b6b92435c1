/*
 * Keeps the scene data read from a resource in one shared, lazily created instance. load opens the
 * resource's stream, clears the shared SceneReader, reads the stream into it, and then points this
 * registry's four lists at the reader's lists. find searches the node list by name.
 */
package com.peldalor.games.racingengine.level.store;

import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.scene.EntityNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ResourceRegistry {
    private static ResourceRegistry instance = null;

    public ArrayList nodes = null;
    public ArrayList skeletons = null;
    public ArrayList animations = null;
    public ArrayList animationClips = null;

    private ResourceRegistry() {
    }

    public static ResourceRegistry getInstance() {
        if (instance == null) {
            // The instance is created on the first call, and later calls return that same object.
            instance = new ResourceRegistry();
        }
        return instance;
    }

    /**
     * Returns the first node whose name equals the given name, or null if none does. load must
     * have run first, since nodes stays null until then.
     */
    public final EntityNode find(String name) {
        EntityNode loop = null;
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext()) {
            if ((loop = (EntityNode) iterator.next()).name.equals(name))
                break;
            // Resetting to null here means that when no name matches, the loop ends with null and
            // the method returns null rather than the last node it looked at.
            loop = null;
        }
        return loop;
    }

    public final void load(Resource resource) {
        InputStream in = resource.openStream();
        SceneReader sceneLoader = SceneReader.getInstance();
        sceneLoader.clear();

        try {
            sceneLoader.load(in);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // These are reference assignments, so the registry and the reader share the same list
        // objects. animations is taken from the reader's hierarchies list.
        this.skeletons = sceneLoader.skeletons;
        this.animations = sceneLoader.hierarchies;
        this.nodes = sceneLoader.nodes;
        this.animationClips = sceneLoader.animationClips;
    }
}
