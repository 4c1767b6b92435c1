/*
 * Builds the Resource subclass for a path and ResourceType, and holds the AssetManager that
 * AssetResource reads through.
 */
package com.peldalor.games.racingengine.resource;

import android.content.res.AssetManager;

public final class ResourceFactory {
   private static int[] ordinalMap;
   private AssetManager assets;

   public static Resource create(String path) {
      // Defaults to an asset resource.
      return create(path, ResourceType.Asset);
   }

   public static Resource create(String path, ResourceType type) {
      Resource resource = null;
      // Asset, External and Internal map to cases 1, 2 and 5. Zip and Absolute map to 3 and 4,
      // which fall to default and yield null.
      switch(getOrdinalMap()[type.ordinal()]) {
      case 1:
         resource = new AssetResource(path, type);
         break;
      case 2:
         resource = new ExternalResource(path, type);
         break;
      case 5:
         resource = new InternalResource(path, type);
         break;
      default:
         break;
      }

      return resource;
   }

   /**
    * Built once on first use and then cached. Each catch lets the table still fill if a constant
    * is missing at run time, leaving its slot 0, which create treats as no match.
    */
   private static int[] getOrdinalMap() {
      int[] map = ordinalMap;
      if (map == null) {
         map = new int[ResourceType.values().length];

         try {
            map[ResourceType.Absolute.ordinal()] = 4;
         } catch (NoSuchFieldError e) {
         }

         try {
            map[ResourceType.Asset.ordinal()] = 1;
         } catch (NoSuchFieldError e) {
         }

         try {
            map[ResourceType.External.ordinal()] = 2;
         } catch (NoSuchFieldError e) {
         }

         try {
            map[ResourceType.Internal.ordinal()] = 5;
         } catch (NoSuchFieldError e) {
         }

         try {
            map[ResourceType.Zip.ordinal()] = 3;
         } catch (NoSuchFieldError e) {
         }

         ordinalMap = map;
      }

      return map;
   }

   public final AssetManager getAssets() {
      return this.assets;
   }

   public final void setAssets(AssetManager assets) {
      this.assets = assets;
   }
}
