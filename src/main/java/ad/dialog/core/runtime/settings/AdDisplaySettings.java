/*
 * Process-wide holder, created on the first getInstance call, of one display mode for template
 * ads. The mode starts at 0, the int default, until setDisplayMode changes it.
 */
package ad.dialog.core.runtime.settings;

/**
 * How template ads show their close control: 0 a close button, 1 the ad label with its own close.
 */
public class AdDisplaySettings {
    private static AdDisplaySettings instance;
    private int displayMode;

    public static synchronized AdDisplaySettings getInstance() {
        if (instance == null) {
            instance = new AdDisplaySettings();
        }
        return instance;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }
}
