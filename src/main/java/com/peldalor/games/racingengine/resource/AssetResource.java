/*
 * Reads files packed in the app's assets through the AssetManager held by
 * EngineContext.resourceFactory.
 */
package com.peldalor.games.racingengine.resource;

import android.content.res.AssetFileDescriptor;

import com.peldalor.games.GameActivity;
import com.peldalor.games.racingengine.EngineContext;

import java.io.File;
import java.io.InputStream;

public final class AssetResource extends Resource {
   public AssetResource(String path, ResourceType type) {
      super(path, type);
   }

   @Override
   public final boolean exists() {
      // No lookup is made; every asset is reported as existing.
      return true;
   }

   @Override
   public final File getFile() {
      // Always null, and toString prints it as "null".
      return null;
   }

   @Override
   public final long getLength() {
      long length = 0L;

      // Any failure to open a descriptor leaves the length at 0, which readText treats as an
      // unknown length.
      try (AssetFileDescriptor fd = EngineContext.resourceFactory.getAssets().openFd(this.getPath())) {
         length = fd.getLength();
      } catch (Exception e) {
      }

      return length;
   }

   @Override
   public final InputStream openStream() {
      // openEncryptedAsset throws nothing: any failure gives a null stream.
      return GameActivity.openEncryptedAsset(EngineContext.resourceFactory.getAssets(), this.getPath());
   }
}
