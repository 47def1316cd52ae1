package core.sdk.base.util.ui;

import core.sdk.base.util.ui.dialog.DimenUtils;

/** Dialogs the app registers for later display. */
public final class DialogRegistry {
    public static DimenUtils authDialog;

    private DialogRegistry() {
    }
}
