/*
 * Builds scene2d label, button, checkbox and slider styles on first request and caches them; label
 * and button styles get one map per kind, keyed by TileScale. Fonts come from Assets.getFont and
 * backgrounds from Assets.getNinePatch or getDrawable, so Assets must have its atlas loaded before
 * any style is requested. Those drawables are shared cached objects, so a size set on one here
 * changes it for every other style that uses it. The static instance is the last UiStyles
 * constructed.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.bravilor.tttl.progress.FrameStyle;
import com.bravilor.tttl.progress.TileScale;

import java.util.HashMap;
import java.util.Map;

public class UiStyles {
    private static UiStyles instance;
    /**
     * These are shared static Color objects: every style built here references them directly, so
     * mutating one recolours all of those styles at once.
     */
    private static Color goldColor = new Color(1.00f, 0.784f, 0.0f, 1f);
    private static Color tealColor = new Color(0.08f, 0.75f, 0.77f, 1f);
    private static Color magentaColor = new Color(0.97f, 0.00f, 0.65f, 1f);
    private Map<TileScale, TextButtonStyle> primaryButtonStyles;
    private Map<TileScale, TextButtonStyle> secondaryButtonStyles;
    private Map<TileScale, TextButtonStyle> tertiaryButtonStyles;
    private Map<TileScale, LabelStyle> goldLabelStyles;
    private Map<TileScale, LabelStyle> tealLabelStyles;
    private Map<TileScale, LabelStyle> magentaLabelStyles;
    private Map<TileScale, LabelStyle> borderedLabelStyles;
    private Map<TileScale, LabelStyle> spareLabelStylesA;
    private Map<TileScale, LabelStyle> spareLabelStylesB;
    private CheckBoxStyle checkBoxStyle;
    private SliderStyle sliderStyle;
    private Assets assets;

    public UiStyles(Assets assets) {
        // getInstance returns this object until another UiStyles is constructed.
        instance = this;
        this.assets = assets;
        initMaps();
    }

    public static UiStyles getInstance() {
        return instance;
    }

    private void initMaps() {
        goldLabelStyles = new HashMap<>();
        tealLabelStyles = new HashMap<>();
        magentaLabelStyles = new HashMap<>();
        borderedLabelStyles = new HashMap<>();
        spareLabelStylesA = new HashMap<>();
        spareLabelStylesB = new HashMap<>();
        primaryButtonStyles = new HashMap<>();
        secondaryButtonStyles = new HashMap<>();
        tertiaryButtonStyles = new HashMap<>();
    }

    public LabelStyle borderedLabelStyle(TileScale scale) {
        if (!borderedLabelStyles.containsKey(scale)) {
            final LabelStyle style = new LabelStyle();
            // Uses the same gold as goldLabelStyle but with the MainBordered font, whose glyphs
            // getFont generates with a border one tenth of the size.
            style.font = assets.getFont(scale, FrameStyle.MainBordered);
            style.fontColor = goldColor;
            // If font generation failed, style.font is null, and the style is cached in that
            // state.
            borderedLabelStyles.put(scale, style);
        }
        return borderedLabelStyles.get(scale);
    }

    public TextButtonStyle primaryButtonStyle(TileScale scale) {
        if (!primaryButtonStyles.containsKey(scale)) {
            final TextButtonStyle style = new TextButtonStyle();
            style.font = assets.getFont(scale, FrameStyle.Main);
            style.fontColor = goldColor;
            // up and down are the same drawable, so the pressed state looks like the released one;
            // it is also the object whose minimum size getSliderStyle sets for the knob.
            style.up = assets.getNinePatch("primarybutton");
            style.down = assets.getNinePatch("primarybutton");
            primaryButtonStyles.put(scale, style);
        }
        return primaryButtonStyles.get(scale);
    }

    public TextButtonStyle secondaryButtonStyle(TileScale scale) {
        if (!secondaryButtonStyles.containsKey(scale)) {
            final TextButtonStyle style = new TextButtonStyle();
            style.font = assets.getFont(scale, FrameStyle.Main);
            style.fontColor = tealColor;
            style.up = assets.getNinePatch("secondarybutton");
            style.down = assets.getNinePatch("secondarybutton");
            secondaryButtonStyles.put(scale, style);
        }
        return secondaryButtonStyles.get(scale);
    }

    public LabelStyle magentaLabelStyle(TileScale scale) {
        if (!magentaLabelStyles.containsKey(scale)) {
            final LabelStyle style = new LabelStyle();
            style.font = assets.getFont(scale, FrameStyle.Main);
            style.fontColor = magentaColor;
            magentaLabelStyles.put(scale, style);
        }
        return magentaLabelStyles.get(scale);
    }

    public TextButtonStyle tertiaryButtonStyle(TileScale scale) {
        if (!tertiaryButtonStyles.containsKey(scale)) {
            final TextButtonStyle style = new TextButtonStyle();
            style.font = assets.getFont(scale, FrameStyle.Main);
            style.fontColor = magentaColor;
            style.up = assets.getNinePatch("tertiarybutton");
            style.down = assets.getNinePatch("tertiarybutton");
            tertiaryButtonStyles.put(scale, style);
        }
        return tertiaryButtonStyles.get(scale);
    }

    public LabelStyle goldLabelStyle(TileScale scale) {
        if (!goldLabelStyles.containsKey(scale)) {
            final LabelStyle style = new LabelStyle();
            style.font = assets.getFont(scale, FrameStyle.Main);
            style.fontColor = goldColor;
            goldLabelStyles.put(scale, style);
        }
        return goldLabelStyles.get(scale);
    }

    public CheckBoxStyle getCheckBoxStyle() {
        if (this.checkBoxStyle == null) {
            this.checkBoxStyle = new CheckBoxStyle();
            // Fixed to the Small scale and the bordered font, whatever scale other styles use.
            this.checkBoxStyle.font = assets.getFont(TileScale.Small, FrameStyle.MainBordered);
            // getDrawable returns the drawable cached in Assets, so the sizes set below also apply
            // to anything else drawing checkbox_unchecked or checkbox_checked.
            this.checkBoxStyle.checkboxOff = assets.getDrawable("checkbox_unchecked");
            // The minimum size is 8% of screen width as read on the first call; for example, 1080
            // px gives 86.4 px. Later width changes are not applied because the style is cached.
            this.checkBoxStyle.checkboxOff.setMinHeight(Gdx.graphics.getWidth() * 0.08f);
            this.checkBoxStyle.checkboxOff.setMinWidth(Gdx.graphics.getWidth() * 0.08f);
            this.checkBoxStyle.checkboxOn = assets.getDrawable("checkbox_checked");
            this.checkBoxStyle.checkboxOn.setMinHeight(Gdx.graphics.getWidth() * 0.08f);
            this.checkBoxStyle.checkboxOn.setMinWidth(Gdx.graphics.getWidth() * 0.08f);
        }
        return checkBoxStyle;
    }

    /**
     * Delegates to Assets.getRegion, which may return null for a name missing from the atlas.
     */
    public TextureRegion getRegion(String regionName) {
        return assets.getRegion(regionName);
    }

    public SliderStyle getSliderStyle() {
        if (this.sliderStyle == null) {
            this.sliderStyle = new SliderStyle();
            // getNinePatch hands back Assets' cached drawables, so the minimum sizes set below
            // also change every primaryButtonStyle's up and down and any other use of
            // windowbackground.
            sliderStyle.background = getNinePatch("windowbackground");
            sliderStyle.knob = getNinePatch("primarybutton");
            // The track's minimum height is 6% of screen width (1080 px gives 64.8 px) and its
            // minimum width is 30 px; the knob is 8% square (86.4 px).
            sliderStyle.background.setMinHeight(Gdx.graphics.getWidth() * 0.06f);
            sliderStyle.background.setMinWidth(30);
            sliderStyle.knob.setMinHeight(Gdx.graphics.getWidth() * 0.08f);
            sliderStyle.knob.setMinWidth(Gdx.graphics.getWidth() * 0.08f);
        }
        return sliderStyle;
    }

    public LabelStyle tealLabelStyle(TileScale scale) {
        if (!tealLabelStyles.containsKey(scale)) {
            final LabelStyle style = new LabelStyle();
            style.font = assets.getFont(scale, FrameStyle.Main);
            style.fontColor = tealColor;
            tealLabelStyles.put(scale, style);
        }
        return tealLabelStyles.get(scale);
    }

    /** Teal, the colour of the secondary buttons. */
    public LabelStyle secondaryLabelStyle(TileScale scale) {
        // Returns the same cached object as tealLabelStyle for that scale, so a change to one
        // shows in the other.
        return tealLabelStyle(scale);
    }

    public NinePatchDrawable getNinePatch(String ninePatchName) {
        return assets.getNinePatch(ninePatchName);
    }
}
