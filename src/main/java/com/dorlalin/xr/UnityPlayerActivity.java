/*
 * Exposes UnityPlayerNativeActivity under this class name, adding no behaviour of its own.
 */
package com.dorlalin.xr;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
