package app.base.core.core.common;

/**
 * Build switches of the settings menus.
 */
public class FeatureConfig {
    /**
     * A definition row shows its stream value in small type under the name; this build shows the
     * name alone.
     */
    public static boolean richTextEnabled = false;
}
