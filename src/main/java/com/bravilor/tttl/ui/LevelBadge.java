package com.bravilor.tttl.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.TileScale;

public class LevelBadge extends Stack {

    /**
     * Smaller fonts are used when compact is set and for two-digit levels, so the number fits the
     * same background.
     */
    public LevelBadge(int level, boolean compact) {
        Image background = new Image(UiStyles.getInstance().getRegion("level"));
        add(background);

        Label.LabelStyle labelStyle = !compact
                ? UiStyles.getInstance().borderedLabelStyle(level < 10 ? TileScale.Medium : TileScale.Small)
                : UiStyles.getInstance().borderedLabelStyle(level < 10 ? TileScale.Small : TileScale.Tiny);

        Label boxLabel = new Label(String.valueOf(level), labelStyle);
        boxLabel.setAlignment(Align.center);
        add(boxLabel);
    }

}
