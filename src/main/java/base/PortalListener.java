package base;

import app.iptv.BaseFragment;

/**
 * The home shell as the screens see it: a screen hands another screen over to be shown in the
 * content area.
 */
public interface PortalListener {
    /**
     * Takes the screen to show; the boolean result goes back to the screen that asked.
     */
    boolean showFragment(BaseFragment fragment);
}
