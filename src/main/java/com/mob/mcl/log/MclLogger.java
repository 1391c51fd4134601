/*
 * Sends debug messages to the shared MobLog instance, each prefixed with a fixed tag; getInstance
 * returns the one instance, which is created when the class loads.
 */
package com.mob.mcl.log;

import com.mob.tools.MobLog;

public class MclLogger {
  private static MclLogger instance = new MclLogger();

  private MclLogger() {
  }

  public static MclLogger getInstance(){
    return instance;
  }

  public void debugLog(String msg) {
      MobLog.getInstance().d("[MC][MCL]" + msg);
    }

  public void debug(String msg) {
      MobLog.getInstance().d("[MC][MCL]" + msg);
    }

  public void debug(Throwable t) {
      MobLog.getInstance().d(t, "%s", "[MC][MCL]");
    }

  /**
   * Unlike debug(String), this puts a space between the tag and msg.
   */
  public void debug(String msg, Throwable t) {
      MobLog.getInstance().d(t, "%s", "[MC][MCL] " + msg);
    }
}
