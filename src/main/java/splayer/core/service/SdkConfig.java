/*
 * Holds a single constant: the default version code, 58.
 */
package splayer.core.service;

public final class SdkConfig {

    public static final Integer DEFAULT_VERSION_CODE = 58;
}
