/*
 * Base for every resource kind. It stores a path, wrapped in a File, plus a ResourceType.
 * Existence, length, File lookup and stream opening are left to subclasses. getText builds on
 * openStream and getLength to read the whole content as text. equals and hashCode both use only
 * the path and the type.
 */
package com.peldalor.games.racingengine.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Resource implements Cloneable {
   protected File file;
   protected ResourceType type = ResourceType.Asset;

   public Resource() {
   }

   public Resource(String path, ResourceType type) {
      this.file = new File(path);
      this.type = type;
   }

   private String readText() {
      // The length only sizes the builder; 0, as from a failed asset lookup, falls back to 512.
      int length = (int)this.getLength();
      if (length == 0) {
         length = 512;
      }

      StringBuilder builder = new StringBuilder(length);
      InputStreamReader reader = null;
      try {
         // Uses the platform default charset and reads in 256-char chunks until the end of the
         // stream.
         reader = new InputStreamReader(this.openStream());
         char[] chars = new char[256];
         int read = reader.read(chars);
         while (read != -1) {
            builder.append(chars, 0, read);
            read = reader.read(chars);
         }

         return builder.toString();
      } catch (IOException e) {
         // Read errors become unchecked and name the resource via toString.
         throw new RuntimeException("Error reading file: " + this, e);
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
            }
         }
      }
   }

   public abstract boolean exists();

   public abstract File getFile();

   public abstract long getLength();

   public abstract InputStream openStream();

   public final String getExtension() {
      // Takes the text after the last dot: a/car.obj gives obj, and a path with no dot comes back
      // whole.
      String[] parts = this.file.getPath().split("[.]");
      return parts[parts.length - 1];
   }

   @Override
   public boolean equals(Object other) {
      boolean result = false;
      if (this != other) {
         if (other == null) {
            return result;
         }

         // The classes must match exactly, so an AssetResource never equals an ExternalResource
         // with the same path and type.
         if (this.getClass() != other.getClass()) {
            return result;
         }

         Resource resource = (Resource)other;
         String path = this.file.getPath();
         if (path == null) {
            if (resource.file.getPath() != null) {
               return result;
            }
         } else if (!path.equals(resource.file.getPath())) {
            return result;
         }

         if (this.type != resource.type) {
            return result;
         }
      }

      result = true;
      return result;
   }

   public final String getPath() {
      return this.file.getPath();
   }

   public final ResourceType getType() {
      return this.type;
   }

   public final String getLocation() {
      return this.file.getPath();
   }

   @Override
   public int hashCode() {
      int pathHash;
      if (this.file.getPath() == null) {
         pathHash = 0;
      } else {
         pathHash = this.file.getPath().hashCode();
      }

      int typeHash = 0;
      // The result equals 31 * (31 + pathHash) + typeHash, built from the same fields that equals
      // compares.
      int result = pathHash + 31;
      if (this.type != null) {
         typeHash = this.type.hashCode();
      }

      return result * 31 + typeHash;
   }

   public final String getText() {
      return this.readText();
   }

   @Override
   public String toString() {
      // The path appears twice, then getFile's result, which is null for assets.
      StringBuilder builder = (new StringBuilder(String.valueOf(this.file.getPath()))).append("(").append(this.type).append(") uri: ").append(this.file.getPath()).append(" file: ");
      return builder.append(this.getFile()).toString();
   }
}
