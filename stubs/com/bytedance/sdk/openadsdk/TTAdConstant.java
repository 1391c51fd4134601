// Stands in for Pangle's TTAdConstant (orientation and show-scene constants).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;

    public enum RitScenes { CUSTOMIZE_SCENES, HOME_GET_PROPS }
}
