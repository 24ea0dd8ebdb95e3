/*
 * Integer resource identifiers for three string resources in this package.
 */
package com.vk.api.sdk;

public final class R$string {
  public static final int vk_captcha_hint = 2132020495;
  
  public static final int vk_confirm = 2132020496;
  
  public static final int vk_message_login_error = 2132020497;
}
