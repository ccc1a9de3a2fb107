/*
 * A store button for a purchasable product that shows a shortened product name on the left and the
 * price on the right, and starts a purchase when clicked.
 */
package com.bravilor.tttl.ui.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bravilor.tttl.UiStyles;
import com.bravilor.tttl.progress.BuyableProduct;
import com.bravilor.tttl.progress.TileScale;

public class PackButton extends TextButton {

    BuyableProduct pack;

    public PackButton(BuyableProduct pack, TextButtonStyle style) {
        super(pack.getDescription(), style);
        this.pack = pack;
        // reset clears the cells and children that the TextButton constructor added, so the
        // description text is not shown and the two labels below are the whole content.
        reset();
        // Each label is inset by 2% of the screen width from its own side.
        add(new Label(packName(pack), UiStyles.getInstance().goldLabelStyle(TileScale.Tiny))).
                left().
                padLeft(Gdx.graphics.getWidth() * 0.02f).
                row();
        add(new Label(pack.getPrice(), UiStyles.getInstance().tealLabelStyle(TileScale.Tiny))).
                right().
                expandX().
                padRight(Gdx.graphics.getWidth() * 0.02f);
        this.addListener(createClickListener());
    }

    private ClickListener createClickListener() {
        return new PurchaseClickListener(this);
    }

    // Shortens the product name so it fits on the button.
    private String packName(BuyableProduct pack) {
        // Only " Pack " with a space on both sides is removed. "Wrapping Diagonals Pack Two" first
        // becomes "Wrapping Diagonals Two" and then "Wrapping Diag. Two".
        return pack.getName().replace(" Pack ", " ").replace("Wrapping Diagonals", "Wrapping Diag.");
    }
}
