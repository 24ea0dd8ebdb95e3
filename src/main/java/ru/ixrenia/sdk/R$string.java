/*
 * Holds integer identifiers for string resources as compile-time constants.
 */
package ru.ixrenia.sdk;

public final class R$string {
    public static final int ux_api_url = 2132020450;
    public static final int ux_api_ver = 2132020451;
    public static final int uxfb_screenshots_count_hint = 2132020461;

}
