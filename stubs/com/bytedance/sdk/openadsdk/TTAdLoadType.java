// Stands in for Pangle's TTAdLoadType.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { LOAD, PRELOAD }
