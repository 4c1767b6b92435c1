/*
 * Resolves a path against the app's private files directory; unlike ExternalResource, it never
 * checks storage state.
 */
package com.peldalor.games.racingengine.resource;

import com.peldalor.games.racingengine.EngineContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class InternalResource extends Resource {
   /**
    * Read once at class load, so EngineContext.activity must be set before first use.
    */
   public static final String rootDir = EngineContext.activity.getFilesDir().getPath();

   public InternalResource(String path, ResourceType type) {
      super(path, type);
   }

   @Override
   public final boolean exists() {
      return this.getFile().exists();
   }

   @Override
   public final File getFile() {
      // A new File is built on each call from rootDir and the stored path.
      return new File(rootDir, this.getPath());
   }

   @Override
   public final long getLength() {
      // A missing file reads as length 0.
      return this.getFile().length();
   }

   @Override
   public final InputStream openStream() {
      File file = this.getFile();

      InputStream stream;
      try {
         stream = new FileInputStream(file);
      } catch (FileNotFoundException e) {
         // A missing file throws a RuntimeException that carries no message or cause, rather than
         // returning null.
         throw new RuntimeException();
      }

      return stream;
   }
}
