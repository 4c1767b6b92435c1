/*
 * Sets up and draws the game's OpenGL output. loadFonts fills the FontRegistry from asset fonts
 * and texture regions. init builds a SceneManager with a follow camera and opens the first scene,
 * and drawFrame clears the buffers, updates the scene and lets the scene director draw. The
 * surface callbacks store the current GL10 in EngineContext and re-initialise the GL state cache,
 * while pause and resume reset the registry's text buffer. drawFrame and the surface callbacks
 * depend on EngineContext.sceneManager, which init assigns, and drawFrame also uses the blendState
 * built there.
 */
package com.peldalor.games;

import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.racingengine.BaseRenderer;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.BlendMode;
import com.peldalor.games.racingengine.render.RenderState;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.render2.GlRenderer;
import com.peldalor.games.racingengine.render3.GlStateCache;
import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.scene.SceneManager;
import com.peldalor.games.racingengine.scene.camera.FollowCamera;
import com.peldalor.games.racingengine.texture.AssetTextureFile;
import com.peldalor.games.racingengine.texture.Texture;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.widget.font.FontRegistry;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.FontFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This Renderer handles all of the OpenGL drawing to the screen.
 */
public final class GameRenderer extends BaseRenderer {
	/**
	 * Applied before each frame is drawn: depth test off, depth writes off and premultiplied-alpha
	 * blending. It is built once in init.
	 */
	private RenderState blendState;

	/**
	 * Constructor.
	 * 
	 * @param view
	 *          GLSurfaceView instance.
	 */
	public GameRenderer(final GLSurfaceView view) {
		super(view);
	}
	
	// Load tất cả font có trong Game
	public static void loadFonts() {
		// Load font
		FontRegistry.clearInstance();

		String name = "fonts/textbuffer.jpg";
		AssetTextureFile file = new AssetTextureFile(name);
		
		int w = file.getWrappedWidth();
		int h = file.getWrappedHeight();
		// The region takes the file's wrapped width and height. File and texture are registered
		// with the TextureManager before the region is bound.
		TextureRegion tex = new TextureRegion("fonts/textbuffer", file, w, h);
		// The file and texture are added to the manager before bind() is called on the region.
		TextureManager.getInstance().addFile(file);
		TextureManager.getInstance().addTexture((Texture) tex);
		tex.bind();
		
		// text buffer
		FontRegistry registry = FontRegistry.getInstance();
		// A text object is created over the buffer region, and the arial_0 typeface is loaded
		// through EngineContext.resourceFactory's assets, so that factory must already be set.
		registry.createText(tex).registerTypeface("arial_0", Typeface.createFromAsset(
				EngineContext.resourceFactory.getAssets(), "Fonts/arial_0.ttf"));

		// Each bitmap font below follows the same steps. The .fnt file is read as a Resource and
		// parsed in Angle format. It is named by its .fnt path and given the texture region found
		// by its bare name, such as "enter_sansman", which must already be known to the
		// TextureManager.
		Resource resFile = EngineContext.resourceFactory.create("Fonts/enter_sansman.fnt");
		Resource resTex = EngineContext.resourceFactory.create("Fonts/enter_sansman.png");

		FontData fontData = new FontData(FontFormat.Angle, resFile);
		fontData.name = "Fonts/enter_sansman.fnt";
		fontData.texture = TextureManager.getInstance().findRegion("enter_sansman");
		registry.register(fontData);

		resFile = EngineContext.resourceFactory.create("Fonts/car_name.fnt");
		resTex = EngineContext.resourceFactory.create("Fonts/car_name.png");

		fontData = new FontData(FontFormat.Angle, resFile);
		fontData.name = "Fonts/car_name.fnt";
		fontData.texture = TextureManager.getInstance().findRegion("car_name");
		registry.register(fontData);
		
		// Load font coin trong cua hang
		resFile = EngineContext.resourceFactory.create("Fonts/store_coin.fnt");
		resTex = EngineContext.resourceFactory.create("Fonts/store_coin.png");

		fontData = new FontData(FontFormat.Angle, resFile);
		fontData.name = "Fonts/store_coin.fnt";
		fontData.texture = TextureManager.getInstance().findRegion("store_coin");
		registry.register(fontData);
		
		resFile = EngineContext.resourceFactory.create("Fonts/store_price.fnt");
		resTex = EngineContext.resourceFactory.create("Fonts/store_price.png");

		fontData = new FontData(FontFormat.Angle, resFile);
		fontData.name = "Fonts/store_price.fnt";
		fontData.texture = TextureManager.getInstance().findRegion("store_price");
		registry.register(fontData);
		
		resFile = EngineContext.resourceFactory.create("Fonts/Arial_Italic.fnt");
		resTex = EngineContext.resourceFactory.create("Fonts/Arial_Italic.png");

		fontData = new FontData(FontFormat.Angle, resFile);
		fontData.name = "Fonts/Arial_Italic.fnt";
		fontData.texture = TextureManager.getInstance().findRegion("Arial_Italic");
		registry.register(fontData);
		
		resFile = EngineContext.resourceFactory.create("Fonts/Arial_Regular.fnt");
		resTex = EngineContext.resourceFactory.create("Fonts/Arial_Regular.png");

		fontData = new FontData(FontFormat.Angle, resFile);
		fontData.name = "Fonts/Arial_Regular.fnt";
		fontData.texture = TextureManager.getInstance().findRegion("Arial_Regular");
		registry.register(fontData);
		
		resFile = EngineContext.resourceFactory.create("Fonts/store_price.fnt");
		resTex = EngineContext.resourceFactory.create("Fonts/store_price.png");

		fontData = new FontData(FontFormat.Angle, resFile);
		fontData.name = "Fonts/store_price.fnt";
		fontData.texture = TextureManager.getInstance().findRegion("store_price");
		registry.register(fontData);
		
		//--------------------------------------------------------------------------------//
		// Load font điểm số
		name = "Fonts/number/shuzi_03";
		// Splitting "Fonts/number/shuzi_03" on "/" gives ["Fonts", "number", "shuzi_03"], so
		// names[2] is the region name "shuzi_03".
		String[] names = name.split("/");
		TextureRegion region = TextureManager.getInstance().findRegion(names[2]);

		// Digit fonts are cut from one region with a character string, and the count passed always
		// equals that string's length: 10 for "0123456789".
		fontData = new FontData(region, "0123456789", 10, -5);
		fontData.name = name;
		registry.register(fontData);

		name = "Fonts/number/shuzi_01";
		names = name.split("/");
		region = TextureManager.getInstance().findRegion(names[2]);

		fontData = new FontData(region, "0123456789", 10, -6);
		fontData.name = name;
		registry.register(fontData);

		name = "Fonts/number/score_num";
		names = name.split("/");
		region = TextureManager.getInstance().findRegion(names[2]);

		fontData = new FontData(region, "0123456789", 10, -6);
		fontData.name = name;
		registry.register(fontData);
		
		name = "Fonts/number/boost_num";
		names = name.split("/");
		region = TextureManager.getInstance().findRegion(names[2]);

		// This font has 'x' before the digits, so the count is 11.
		fontData = new FontData(region, "x0123456789", 11, -4);
		fontData.name = name;
		registry.register(fontData);
		
		name = "Fonts/number/chart_rank_num";
		names = name.split("/");
		region = TextureManager.getInstance().findRegion(names[2]);
		
		fontData = new FontData(region, "0123456789", 10, -6);
		fontData.name = name;
		registry.register(fontData);
		
		name = "Fonts/number/chart_score_num";
		names = name.split("/");
		region = TextureManager.getInstance().findRegion(names[2]);
		
		fontData = new FontData(region, "0123456789", 10, -4);
		fontData.name = name;
		registry.register(fontData);
	}
	
	@Override
	public final void init() {
		// Reads the fonts group that GameActivity stored through GameGlobals.setScene.
		GameGlobals.getScene().fonts.bind();
		
		blendState = new RenderState();
		blendState.setDepthTest(false);
		blendState.setDepthWrite(false);
		blendState.setBlendMode(BlendMode.PremultAlpha);
		
		// Create our SceneManager.
		final SceneManager sceneManager = new SceneManager();
		
		// The renderer's state is cast to GlRenderer so that it can be handed the GL context
		// stored in EngineContext.gl.
		final GlRenderer glRenderer = ((GlRenderer) sceneManager.getRenderer().getState());
		
		glRenderer.setGl(EngineContext.gl);

		// Let's create a simple follow camera.
		final FollowCamera camera = new FollowCamera();
		// The camera is aimed using the origin and the point (0, 100, 100), and its view size is
		// taken from the renderer's current width and height.
		camera.lookAt(new Vector3(), new Vector3(0.0F, 100.0F, 100.0F));
		camera.setViewSize(EngineContext.renderer.getWidth(),
				EngineContext.renderer.getHeight());

		// Now let's set our camera into the sceneManager.
		sceneManager.getRenderer().setScene(camera);

		// and make this sceneManager available to the rest of our engine.
		EngineContext.sceneManager = sceneManager;

		// CoverScene is opened only after EngineContext.sceneManager has been assigned.
		EngineContext.sceneSwitcher.switchTo("CoverScene", false);
	}
	
	/**
	 * Draws one frame.
	 */
	@Override
	public final void drawFrame(final GL10 gl) {
		// Clear the screen and prepare the drawing buffers
		// for the sprites we are about to draw.
		gl.glDepthMask(true);
		// blendState turns depth writes off, and glClear leaves the depth buffer alone while the
		// depth mask is false. Re-enabling the depth and color masks here makes the clear cover
		// both buffers on every frame.
		gl.glColorMask(true, true, true, true);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				
		EngineContext.sceneManager.update();
		
		// The blend state is applied and the shared GlStateCache is reset after the scene update
		// and before the director draws.
		EngineContext.sceneManager.getRenderer().getState().applyState(blendState);
		GlStateCache.getInstance().reset();
		
		EngineContext.sceneDirector.draw(gl);
	}

    @Override
    public final void release() {
    	// Releasing the renderer flushes the shared texture manager.
    	EngineContext.textureManager.flush();
    }
    
    @Override
    public final void onPause() {
    	super.onPause();

    	// Dump text resource
    	if (FontRegistry.getInstance().getText() != null) {
    		FontRegistry.getInstance().getText().reset();
    	}
    }

    @Override
    public final void onLayout() {
    	EngineContext.sceneDirector.resetViewport();
    }
    
    @Override
    public final void onResume() {
    	super.onResume();
    	
    	// Dump text resource
    	if (FontRegistry.getInstance().getText() != null) {
    		FontRegistry.getInstance().getText().reset();
    	}
    }

    @Override
    public final void onSurfaceChanged(final GL10 gl, final int width, final int height) {
    	// Stored before anything else, because init hands EngineContext.gl to the GlRenderer; both
    	// surface callbacks keep it current.
    	EngineContext.gl = gl;
    	
        super.onSurfaceChanged(gl, width, height);

        // The state cache is re-initialised with each new GL10, and the scene renderer is then
        // resized.
        GlStateCache.getInstance().init(gl);
        
        EngineContext.sceneManager.getRenderer().resize();
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
    	EngineContext.gl = gl;
        super.onSurfaceCreated(gl, config);
        
        GlStateCache.getInstance().init(gl);
        
        EngineContext.sceneManager.getRenderer().resize();
    }
}
