/*
 * Owns the texture caches and turns bind and release requests into GL loads and deletes. Regions
 * call requestAdd and requestRemove from any thread; these only edit two queues under a lock.
 * processPending, called on the thread that owns the GL context, drains the queues. It loads a
 * file when its first reference arrives and deletes it when the last one goes. Regions and groups
 * are registered by key in the texture cache; image files live in the file cache by location.
 */
package com.peldalor.games.racingengine.texture;

import android.util.Log;

import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.util.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class TextureManager{
    private static TextureManager instance = null;

    /**
     * Loads minus deletes performed by processPending.
     */
    private int pendingCount = 0;
    /**
     * Set whenever processPending loads or deletes a file.
     */
    private boolean dirty = false;

    private final TextureCache cache = new TextureCache();
    private final TextureFileCache fileCache = new TextureFileCache();

    /**
     * Regions waiting for a retain or a release; both lists are changed only while lock is held.
     */
    private final ArrayList pendingAdd = new ArrayList();
    private final ArrayList pendingRemove = new ArrayList();
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * When true, processPending stops adding after 30 ms and leaves the rest queued.
     */
    public boolean loadingEnabled;

    private TextureManager(){
    }

    public static TextureManager getInstance(){
        if(null == instance){
            synchronized(TextureManager.class){
                if(null == instance){
                    instance = new TextureManager();
                }
            }
        }

        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance starts with empty caches and queues.
     */
    public static void reset(){
        instance = null;
    }

    public static void noop(){
    }

    /**
     * Each add variant throws TextureException for a null or already registered location.
     */
    public final TextureFile addFile(Resource resource){
        return fileCache.add(resource);
    }

    public final TextureFile addFile(Resource resource, int width, int height){
        return fileCache.add(resource, width, height);
    }

    public final void addFile(TextureFile textureFile){
        fileCache.add(textureFile);
    }

    public final TextureFile getFile(String key){
        return fileCache.get(key);
    }

    public final boolean containsTexture(String key){
        return cache.textures.containsKey(key);
    }

    public final void addTexture(Texture texture){
        // The first texture registered under a key is kept; a later one with the same key is
        // logged and dropped.
        if(cache.textures.containsKey(texture.getKey())){
            Log.e("textureManger", "texture already in cache: " + texture.getKey());
        }else{
            cache.put(texture);
        }
    }

    public final void requestAdd(TextureRegion texture){
        lock.lock();

        try{
            // A queued release of the same region cancels this request instead of adding one. For
            // example, a release followed by a bind before processing leaves both queues as they
            // were.
            int index = pendingRemove.indexOf(texture);
            if(-1 != index){
                pendingRemove.remove(index);
            }else{
                pendingAdd.add(texture);
            }
        }finally{
            lock.unlock();
        }
    }

    public final void requestRemove(TextureRegion texture){
        lock.lock();

        try{
            // Symmetric with requestAdd: a queued add is cancelled rather than queueing a release.
            int index = pendingAdd.indexOf(texture);
            if(-1 != index){
                pendingAdd.remove(index);
            }else{
                pendingRemove.add(texture);
            }
        }finally{
            lock.unlock();
        }
    }

    /**
     处理待加载和待释放的贴图队列.loadingEnabled为真且加载超过30毫秒时,剩余部分留到下次处理.
     *
     */
    public final void processPending(){
        // tryLock keeps the caller from waiting while another thread edits the queues; the work is
        // simply left for a later call.
        if(lock.tryLock()){
            try{
                long startTime = System.currentTimeMillis();

                TextureFile file;

                // Walking from the end lets remove(i) drop the current item without shifting
                // unvisited ones.
                for(int i = pendingAdd.size() - 1; i >= 0; i--){
                    file = ((TextureRegion)pendingAdd.get(i)).getTextureFile();

                    // Only the first reference loads the file into GL; later requests just raise
                    // the count.
                    if(0 == file.getRefCount()){
                        System.currentTimeMillis();

                        file.load();
                        pendingCount++;
                        dirty = true;
                    }

                    file.retain();
                    pendingAdd.remove(i);

                    // The time check runs after each item; an early return also skips the release
                    // queue for this call.
                    if(loadingEnabled && (System.currentTimeMillis() - startTime) > 30L){
                        return;
                    }
                }

                for(int i = pendingRemove.size() - 1; i >= 0; i--){
                    file = ((TextureRegion)pendingRemove.get(i)).getTextureFile();

                    // The count drops once per processed release request, and the GL texture is
                    // deleted when it reaches 0.
                    file.release();
                    pendingRemove.remove(i);

                    if(0 == file.getRefCount()){
                        TextureUtil.deleteTexture(file);
                        pendingCount--;

                        dirty = true;
                        // Resets the id to -1 so the file reads as unloaded if it is requested
                        // again.
                        file.unbind();
                    }
                }
            }finally{
                lock.unlock();
            }
        }
    }

    /**
     * Blocks on the lock, then calls load again on every cached file that still has references,
     * whatever its current id.
     */
    public final void flush(){
        lock.lock();

        TextureFile file;

        try{
            for(Map.Entry entry : (Set<Map.Entry>)fileCache.files.entrySet()){
                file = (TextureFile)entry.getValue();

                if(file.getRefCount() > 0){
                    file.load();
                }
            }
        }finally{
            lock.unlock();
        }
    }

    public final TextureRegion getRegion(String path){
        return findRegion(path);
    }

    /**
     * Every region loaded from each url is registered in the cache and, when a group is given,
     * added to it. Duplicate keys are only logged.
     */
    public final void loadTextures(String[] urls, TextureGroup group){
        ArrayList list;

        for(int i = 0; i < urls.length; i++){
            list = TextureLoader.loadTextures(urls[i]);

            final int size = list.size();

            for(int ii = 0; ii < size; ii++){
                TextureRegion region = (TextureRegion)list.get(ii);

                addTexture(region);

                if(null != group){
                    group.addTexture(region);
                }
            }
        }
    }

    public final TextureRegion findRegion(String key){
        Texture texture = cache.get(key);

        // An unknown key, or a key naming a group, is logged and null is returned.
        if((null == texture) || !(texture instanceof TextureRegion)){
            Logger.warn(this, "can't get texture: " + key);
            return null;
        }

        return (TextureRegion)texture;
    }

    /**
     * Looks only at the add queue; pending releases do not count.
     */
    public final boolean isEmpty(){
        return pendingAdd.size() == 0;
    }
}
