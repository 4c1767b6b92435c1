/*
 * Locates a resource on shared external storage. The path is placed under ROOT_DIR unless flatten
 * is set, in which case it is used unchanged. All access goes through getFile. exists and
 * openStream first require the storage state to be mounted or mounted_ro, and otherwise return
 * false or null rather than throwing.
 */
package com.peldalor.games.racingengine.resource;

import android.os.Environment;

import com.peldalor.games.racingengine.EngineContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class ExternalResource extends Resource {
   /**
    * Evaluated once at class load, so EngineContext.activity must be set before this class is first
    * used.
    */
   public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/." + EngineContext.activity.getPackageName() + "/data";
   /**
    * When true, getPath is used as a full path instead of being joined to ROOT_DIR.
    */
   private boolean flatten;

   public ExternalResource(String path, ResourceType type) {
      this(path, type, false);
   }

   public ExternalResource(String path, ResourceType type, boolean flatten) {
      super(path, type);
      this.flatten = flatten;
   }

   @Override
   public final boolean exists() {
      boolean exists = false;
      if (Environment.getExternalStorageState().equals("mounted") || Environment.getExternalStorageState().equals("mounted_ro")) {
         exists = this.getFile().exists();
      }

      return exists;
   }

   @Override
   public final File getFile() {
      StringBuilder builder = new StringBuilder();
      if (this.flatten) {
         builder.append(this.getPath());
      } else {
         // Example: the path tracks/a.dat becomes ROOT_DIR/tracks/a.dat.
         builder.append(ROOT_DIR).append("/").append(this.getPath());
      }

      return new File(builder.toString());
   }

   @Override
   public final long getLength() {
      // File.length gives 0 for a missing file, and no storage-state check is made here.
      return this.getFile().length();
   }

   @Override
   public final InputStream openStream() {
      FileInputStream stream = null;
      if (Environment.getExternalStorageState().equals("mounted") || Environment.getExternalStorageState().equals("mounted_ro")) {
         File file = this.getFile();

         try {
            stream = new FileInputStream(file);
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         }
      }

      return stream;
   }
}
