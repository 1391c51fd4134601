package tracker;

import stat.SkinUtils;

/**
 * The statistics of one payment: its events are collected in skinUtils.
 */
public class StatTracker {
    public final SkinUtils skinUtils = new SkinUtils();
}
