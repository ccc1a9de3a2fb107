/*
 * Loads and caches the game's graphics. The constructor registers FreeType and texture loaders,
 * blocks until the i18n bundle and splash texture are in the AssetManager, and queues the sprite
 * atlas. Separately, loadAtlas reads the atlas file into the TextureAtlas that backs every region
 * lookup. Regions, region drawables and nine-patches are built on first request under a lowercased
 * name and cached in maps. Fonts are generated per FrameStyle and TileScale on first request. The
 * static instance is the last Assets constructed, and getAssetManager reads it.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader.I18NBundleParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.bravilor.tttl.progress.FrameStyle;
import com.bravilor.tttl.progress.TileMetrics;
import com.bravilor.tttl.progress.TileScale;

import java.util.HashMap;
import java.util.Map;

public class Assets {
    private static Assets instance;
    private AssetManager assetManager;
    private Map<String, TextureRegion> regions;
    private Map<String, NinePatchDrawable> ninePatches;
    private Map<String, Drawable> drawables;
    private Map<String, Integer> borderSizes;

    private Map<FrameStyle, FreeTypeFontGenerator> fontGenerators;
    /**
     * Outer keys are pre-filled by FontCacheMap, so getFont can look up any style's inner scale
     * map without a null check.
     */
    public Map<FrameStyle, Map<TileScale, BitmapFont>> fonts;
    private TextureAtlas atlas;

    /**
     * One parameter object is shared by every font generation; getFont overwrites its size and
     * borderWidth on each generation, so no value carries over between calls.
     */
    private FreeTypeFontParameter fontParameter = new FreeTypeFontParameter();

    public Assets() {
        instance = this;
        assetManager = new AssetManager();
        initMaps();

        // loadLoaders runs before queueAssets and ends in finishLoading, so only the bundle and
        // splash texture are sure to be loaded when the constructor returns; the atlas queued
        // afterwards waits for a later update or finishLoading on the manager.
        loadLoaders();
        queueAssets();
    }

    private void initMaps() {
        ninePatches = new HashMap<>();
        regions = new HashMap<>();
        drawables = new HashMap<>();
        fontGenerators = new FontGeneratorMap(this);
        fonts = new FontCacheMap(this);
        borderSizes = new NinePatchBorderMap(this);
    }

    private void queueAssets() {
        TextureParameter param = new TextureParameter();
        param.magFilter = param.minFilter = TextureFilter.Linear;
        param.genMipMaps = true;

        assetManager.load("sprites/spritesheet.atlas", TextureAtlas.class);
    }

    private void loadLoaders() {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(
                resolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        assetManager.setLoader(Texture.class, new TextureLoader(resolver));


        // The locale is read from MainGame's instance, so that instance must exist before Assets
        // is constructed.
        assetManager.load("i18n/TTTLBundle", I18NBundle.class,
                new I18NBundleParameter(MainGame.getInstance().getLocale()));
        assetManager.load("splash.png", Texture.class);

        assetManager.finishLoading();
    }

    public Drawable getDrawable(String drawableName) {
        final String lowerCaseKey = drawableName.toLowerCase();
        if (!drawables.containsKey(lowerCaseKey)) {
            final TextureRegion region = getRegion(lowerCaseKey);
            final TextureRegionDrawable drawable = new TextureRegionDrawable(region);
            drawables.put(lowerCaseKey, drawable);
        }
        return drawables.get(lowerCaseKey);
    }

    /**
     * Must run before getRegion, getDrawable or getNinePatch, because atlas is only assigned here
     * and region lookups read it directly.
     */
    public void loadAtlas() {
        this.atlas = new TextureAtlas(Gdx.files.internal("sprites/spritesheet.atlas"));
    }

    public NinePatchDrawable getNinePatch(String ninePatchName) {
        final String lowerCaseKey = ninePatchName.toLowerCase();

        // Only names present in NinePatchBorderMap work here: for any other name borderSizes.get
        // returns null, and unboxing it to int throws NullPointerException.
        if (!ninePatches.containsKey(lowerCaseKey)) {
            final TextureRegion region = getRegion(lowerCaseKey);
            final int borderSize = borderSizes.get(lowerCaseKey);
            final NinePatchDrawable drawable = new NinePatchDrawable(
                    new NinePatch(region, borderSize, borderSize, borderSize, borderSize));
            ninePatches.put(lowerCaseKey, drawable);
        }
        return ninePatches.get(lowerCaseKey);
    }

    /**
     * The base size is 6.3% of screen width (0.9 × 0.07) times the scale factor. For example, 1080
     * px × 0.063 × a getScale() of 1.0 = 68.04, which is passed with 15 to TileMetrics.clampedSize
     * and truncated to int.
     */
    public static int scaledFontSize(TileScale scale) {
        return (int) TileMetrics.clampedSize(15.0f, Gdx.graphics.getWidth() * 0.9f * 0.07f * scale.getScale());
    }


    public TextureRegion getRegion(String regionName) {
        final String lowerCaseKey = regionName.toLowerCase();
        if (!regions.containsKey(lowerCaseKey)) {
            // findRegion returns null for an unknown name; that null is cached too, so later calls
            // return null without searching again.
            final AtlasRegion region = atlas.findRegion(lowerCaseKey);
            regions.put(lowerCaseKey, region);
        }
        return regions.get(lowerCaseKey);
    }

    public BitmapFont getFont(TileScale scale, FrameStyle style) {
        int size = scaledFontSize(scale);
        int downscaling = 1;
        if (size < 6) {
            size = 6;
        }

        final Map<TileScale, BitmapFont> bitmapFontCache = fonts.get(style);

        // large fonts are generated smaller and scaled up when drawn
        if (size > 200) {
            // For a bordered style, size 150 gives downscaling 2, so glyphs render at 75 px with a
            // 7.5 px border and are drawn at scale 2. Size 250 gives 4, so they render at 62 px
            // (integer division) with a 6.25 px border.
            downscaling = 4;
        } else if (size > 70) {
            downscaling = 2;
        }

        // The cache key is the scale alone, so a font generated once keeps its size even if the
        // screen width later changes.
        if (!bitmapFontCache.containsKey(scale)) {

            System.out.println("Generating font sized " + size + " for " + style + " (" + scale + ")");
            final FreeTypeFontGenerator generator = fontGenerators.get(style);
            final FreeTypeFontParameter params = this.fontParameter;

            generator.setMaxTextureSize(2048);
            if (style.isBordered()) {
                params.borderWidth = size / 10.0f;
            } else {
                params.borderWidth = 0;
            }
            params.size = size / downscaling;
            if (downscaling != 1) {
                params.borderWidth = params.borderWidth / downscaling;
            }
            BitmapFont font = null;
            try {
                font = generator.generateFont(fontParameter);
                if (downscaling != 1) {
                    font.getData().setScale(downscaling, downscaling);
                    // Linear filtering smooths the magnified glyph texture; unscaled fonts keep
                    // whatever filter the generator set.
                    font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                }
            } catch (final GdxRuntimeException e) {
                // On failure font stays null and that null is cached for this scale, so later
                // calls return null instead of generating again.
                System.err.println(e.getMessage());
            }
            bitmapFontCache.put(scale, font);
        }
        return bitmapFontCache.get(scale);
    }

    /**
     * Reads the static instance, so an Assets must have been constructed first.
     */
    public static AssetManager getAssetManager() {
        return instance.assetManager;
    }
}
