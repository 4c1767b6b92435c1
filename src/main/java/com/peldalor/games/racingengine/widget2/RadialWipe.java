/*
 * Clock-style wipe: alpha sets how much of the image is drawn, as a fan of triangles from the
 * centre out to the image bounds. updateAnchorPointInPixels caches the centre, the texture-to-node
 * scale, the bounds in node units and eight boundary angles. applyAlpha turns alpha into a cut
 * angle, counts the boundary angles above it and emits one triangle per segment. edgeX and edgeY
 * give each triangle its edge points.
 */
package com.peldalor.games.racingengine.widget2;

import com.peldalor.games.racingengine.render3.QuadMeshBuilder;
import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.shading.TexCoord;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;

public final class RadialWipe extends AlphaNode
{
	private float[] angles = new float[8];
	private Rect bounds = new Rect();
	private float centerX, centerY, scaleX, scaleY;
	
	private boolean started = true;
	
	public RadialWipe(String textureFile){
		super();
		started = true;
		
		Mesh mesh = new Mesh();
		mesh.enableNormals();
		setRenderer(mesh);
		
		//load the image to use
		TextureRegion image = TextureManager.getInstance().getRegion(textureFile);
		setModel(image);
		
		setContentSize(image.originalWidth, image.originalHeight);
		setAlpha(alpha);
	}

	private void drawSegment(float x, float y, TextureRegion image, Mesh mesh) {
		Vector2 v1 = Vector2.obtain();
		Vector2 c1 = Vector2.obtain();
		TexCoord t1 = TexCoord.obtain();

		v1.set(x, y);
		v1.scaledTo(scaleX, scaleY, c1);
		image.toTexCoord(c1, t1);
		
		QuadMeshBuilder.getInstance().emitVertex(v1, t1, mesh);

		TexCoord.recycle(t1);
		Vector2.recycle(c1);	
		Vector2.recycle(v1);
	}
	
	/**
	 * Returns the x where a ray from the centre at this angle meets the bounds. Ranges between the
	 * corner angles pick the edge, and the top edge takes every angle outside the other three,
	 * including those above angles[1] or at or below angles[7].
	 */
	private float edgeX(float angle) {					
		float x = 0;
		
		//right edge
		if (angle <= angles[1] && angle > angles[3]) {			
			x = bounds.getRight();
		} else //bottom edge
		if (angle <= angles[3] && angle > angles[5])	{
			x = centerX + ((bounds.getBottom() - centerY) / MathUtil.tan(angle));
		} else //left edge
		if (angle <= angles[5] && angle > angles[7])	{
			x = bounds.getLeft();	
		} else { //top edge
			x = centerX + ((bounds.getTop() - centerY) / MathUtil.tan(angle));
		}
		
		return x;
	}
	
	private float edgeY(float angle) {
		float y = 0; //right edge
		if (angle <= angles[1] && angle > angles[3]) {			
			y = centerY + (bounds.getRight() - centerX) * MathUtil.tan(angle);
		} else //bottom edge
		if (angle <= angles[3] && angle > angles[5]) {
			y = bounds.getBottom();
		} else //left edge
		if (angle <= angles[5] && angle > angles[7]) {
			y = centerY + (bounds.getLeft() - centerX) * MathUtil.tan(angle);	
		} else { //top edge
			y = bounds.getTop();
		}
		
		return y;
	}	
	
	@Override
	protected final void updateAnchorPointInPixels() {
		super.updateAnchorPointInPixels();
		
		centerX = this.width / 2f; 
		centerY = this.height / 2f;

		// The scale maps node units to texture pixels: a 256-pixel-wide image shown 128 wide gives
		// scaleX 2. The model rect is divided by it to get bounds, and drawSegment applies the
		// same factors before toTexCoord.
		scaleX = getModel().originalWidth / this.width;
		scaleY = getModel().originalHeight / this.height;

		Rect modelRect = Rect.obtain();
		getModel().toRect(modelRect);
		
		float left = modelRect.getLeft() / scaleX;
		float bottom = modelRect.getBottom() / scaleY;
		float w = modelRect.getWidth() / scaleX;
		float h = modelRect.getHeight() / scaleY;
		Rect.recycle(modelRect);
		bounds.set(left, bottom, w, h);
		
        //angles of the axes and of the bounds' corners, seen from the centre
		angles[0] = 1.5707964f; 
        angles[1] = MathUtil.atan((bounds.getTop() - centerY) / (bounds.getRight() - centerX));
        angles[2] = 0;
        angles[3] = MathUtil.atan((bounds.getBottom() - centerY) / (bounds.getRight() - centerX));
        angles[4] = -1.5707964f; 
        // Left-hand corner angles are shifted by -pi so the list keeps decreasing from pi/2. For
        // square bounds centred on the node the eight values are pi/2, pi/4, 0, -pi/4, -pi/2,
        // -3pi/4, -pi, -5pi/4.
        angles[5] = MathUtil.atan((bounds.getBottom() - centerY) / (bounds.getLeft() - centerX)) - 3.1415927f;
        angles[6] = -3.1415927f;
        angles[7] = MathUtil.atan((bounds.getTop() - centerY) / (bounds.getLeft() - centerX)) - 3.1415927f;        
	}
	
	@Override
	public final void applyAlpha() {
		final Mesh mesh = getRenderer();
		final TextureRegion image = mesh.getTexture();
		
		//one triangle per remaining segment, from the centre to the edge
		
		float alphaAngle = 1.5707964f - 2f * (3.1415927f * alpha);

		int segmentCount = 0;
		
		while (segmentCount < angles.length) {						
			if (alphaAngle >= angles[segmentCount]) {
				break;				
			}
			segmentCount++;
		}

		//build the triangles to draw the remaining segments
		QuadMeshBuilder.getInstance().prepareBuffers(segmentCount * 3, mesh);
		for(int i = 0; i < segmentCount; i++) {
			final float angle1, angle2;
			
			// The last segment ends at the cut angle instead of the next boundary angle, which
			// draws the partial segment.
			if (i + 1 >= segmentCount) {
				angle1 = angles[i];
				angle2 = alphaAngle;
			} else {
				angle1 = angles[i];
				angle2 = angles[i + 1];
			}

			// Each triangle is emitted as the edge point at angle2, then the edge point at angle1,
			// then the centre; three vertices per segment match the prepareBuffers size.
			drawSegment(edgeX(angle2), edgeY(angle2), image, mesh);
			drawSegment(edgeX(angle1), edgeY(angle1), image, mesh);			
			drawSegment(centerX, centerY, image, mesh);
		}
		
		mesh.rewindBuffers();
		mesh.setCount(segmentCount * 3);	
		mesh.useTriangles();
	}
}
