/*
 * Turns a parsed material script into Technique objects. load parses the holder's stream into a
 * Section tree and registers one Technique per direct child of the root with TechniqueRegistry. It
 * then builds and returns a Technique for the root itself. parseMaterial reads only sections named
 * material and walks their pass, texture_unit and texture_frames sections into Pass and
 * TextureStage objects. It resolves texture names through TextureManager and skips sections with
 * any other name.
 */
package com.peldalor.games.racingengine.holder.material;

import com.peldalor.games.racingengine.holder.ResourceHolder;
import com.peldalor.games.racingengine.render.Pass;
import com.peldalor.games.racingengine.render.Technique;
import com.peldalor.games.racingengine.render.TechniqueRegistry;
import com.peldalor.games.racingengine.render.TextureStage;
import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.parser.Property;
import com.peldalor.games.racingengine.parser.ScriptParser;
import com.peldalor.games.racingengine.parser.Section;
import com.peldalor.games.racingengine.texture.TextureManager;

import java.io.IOException;
import java.util.ArrayList;

public final class MaterialLoader {
   private static MaterialLoader instance;

   private MaterialLoader() {
   }

   public static MaterialLoader getInstance() {
      if (instance == null) {
         instance = new MaterialLoader();
      }

      return instance;
   }

   public static Technique load(ResourceHolder holder) {
      Resource resource = holder.resource;

      Section root;
      try {
         root = ScriptParser.getInstance().parse(resource.openStream());
      } catch (IOException e) {
         // Read failures surface as an unchecked Error that wraps the IOException.
         throw new Error(e);
      }

      for (Section child : (ArrayList<Section>) root.children) {
         // A child not named material yields null, which is handed to register as is.
         Technique childTechnique = parseMaterial(child);
         TechniqueRegistry.getInstance().register(childTechnique);
      }

      return parseMaterial(root);
   }

   private static Technique parseMaterial(Section section) {
      Technique technique = null;
      // Any other section name returns null.
      if (section.name.equals("material")) {
         technique = new Technique(section.argument);

         for (Property property : (ArrayList<Property>) section.properties) {
            if (property.name.equals("queue_id")) {
               // Integer.valueOf throws NumberFormatException for a non-integer value.
               technique.setAlphaRef(Integer.valueOf(property.value).intValue());
            } else if (property.name.equals("transparent")) {
               // Boolean.valueOf gives true only for "true" in any letter case; any other value
               // sets false.
               technique.setAlphaTest((Boolean.valueOf(property.value)).booleanValue());
            } else if (property.name.equals("depth_write")) {
               technique.setDepthWrite((Boolean.valueOf(property.value)).booleanValue());
            } else if (!property.name.equals("depth_func") && property.name.equals("depth_test")) {
               technique.setDepthTest((Boolean.valueOf(property.value)).booleanValue());
            }
         }

         for (Section passSection : (ArrayList<Section>) section.children) {
            if (passSection.name.equals("pass")) {
               Pass pass = new Pass();

               for (Section unitSection : (ArrayList<Section>) passSection.children) {
                  if (unitSection.name.equals("texture_unit")) {
                     TextureStage stage = new TextureStage();

                     // Frame textures are added before the unit's own texture properties, so they
                     // come first in the stage.
                     for (Section framesSection : (ArrayList<Section>) unitSection.children) {
                        if (framesSection.name.equals("texture_frames")) {
                           for (Property frame : (ArrayList<Property>) framesSection.properties) {
                              // Only the text before the first dot is used: "smoke.1.png" looks up
                              // region "smoke".
                              if (frame.name.equals("texture")) {
                                 // frame textures are referenced without their file extension
                                 stage.addTexture(TextureManager.getInstance().findRegion(frame.value.split("\\.")[0]));
                              }
                           }
                        }
                     }

                     for (Property property : (ArrayList<Property>) unitSection.properties) {
                        if (property.name.equals("texture")) {
                           stage.addTexture(TextureManager.getInstance().findRegion(property.value));
                        } else if (property.name.equals("scale")) {
                           // "2 3" scales by 2 and 3; a single value such as "2" is used for both
                           // axes.
                           String[] parts = property.value.split("\\s+");
                           if (parts.length > 1) {
                              stage.setScale(Float.valueOf(parts[0]).floatValue(), Float.valueOf(parts[1]).floatValue());
                           } else {
                              float scale = Float.valueOf(parts[0]);
                              stage.setScale(scale, scale);
                           }
                        }
                     }

                     pass.addStage(stage);
                  }
               }

               technique.addPass(pass);
            }
         }
      }

      return technique;
   }
}
