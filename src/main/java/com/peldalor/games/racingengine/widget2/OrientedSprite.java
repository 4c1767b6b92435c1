/*
 * Sprite whose alpha clips a textured quad. applyAlpha rebuilds the quad so that only a fraction
 * of the width (Landscape) or height (Portrait) is drawn, with the texture coordinates cut by the
 * same fraction so the image is cropped rather than squeezed.
 */
package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.render3.QuadMeshBuilder;
import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;

public final class OrientedSprite extends AlphaNode {
    private Orientation orientation = Orientation.Landscape;    
    
    public OrientedSprite(String imageFile){
		// Only Landscape is reachable, because the two-argument constructor is private.
		this(imageFile, Orientation.Landscape);
    }
    
    private OrientedSprite(String imageFile, Orientation orientation) {
    	super();

		this.orientation = orientation;
    	
		//create a model for a plane
		final Mesh mesh = QuadMeshBuilder.getInstance().allocateMesh(1, null);
		mesh.enableNormals();
		setRenderer(mesh);
				
		//load the image to use
		TextureRegion image = TextureManager.getInstance().getRegion(imageFile);
		setModel(image);
		
		setContentSize(image.originalWidth, image.originalHeight);
    	setAlpha(alpha);    	
    }
    
	
	@Override
	public final void applyAlpha() {
		final Mesh mesh = getRenderer();
		final TextureRegion image = mesh.getTexture();
			
		mesh.rewindBuffers();
		
		Vector2 bv1 = Vector2.obtain();		
		Vector2 bv2 = Vector2.obtain();				
		Vector2 tv1 = Vector2.obtain();		
		Vector2 tv2 = Vector2.obtain();		
		
		if (orientation == Orientation.Landscape) {
			// Example: a 200x50 sprite with alpha 0.25 draws from (0,0) to (50,50), and the
			// texture region is cut at a quarter of its original width too.
			bv1.set(0, 0);bv2.set(this.getWidth() * alpha, this.getHeight());			
			tv1.set(0,0);tv2.set(image.originalWidth * alpha, image.originalHeight);
		} else {
			bv1.set(0, 0);bv2.set(this.getWidth(), this.getHeight() * alpha);
			tv1.set(0,0);tv2.set(image.originalWidth, image.originalHeight * alpha);
		}
		
		QuadMeshBuilder.getInstance().clipQuad(bv1, bv2, tv1, tv2, image, mesh);
		
		Vector2.recycle(bv1);			
		Vector2.recycle(bv2);							
		Vector2.recycle(tv1);			
		Vector2.recycle(tv2);
		
   		// The buffers are rewound again after clipQuad has written them, so later reads start from
   		// the beginning.
   		mesh.rewindBuffers();
	}
	
}
