/*
 * Click listener for the cookie dialog's Ok button; each click dismisses the dialog, which also
 * removes it from its parent group.
 */
package com.bravilor.tttl.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CookieOkListener extends ClickListener {

    final CookieConsentDialog dialog;

    CookieOkListener(final CookieConsentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismiss();
    }
}
