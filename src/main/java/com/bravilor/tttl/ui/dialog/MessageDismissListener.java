package com.bravilor.tttl.ui.dialog;

class MessageDismissListener implements b.a.k {
    final MessageDialog messageDialog;

    MessageDismissListener(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        // When the show sequence ends, the dialog dismisses itself, which also removes it from its
        // parent.
        messageDialog.dismiss();
    }
}
