/*
 * Declares no methods, so implementing it requires no code.
 */
package com.gd.sdk.listener;

public interface FacebookGetPromotionDetailsCodeListener {
}
