/*
 * Lazily builds one shared identifier manager, only once a system property reports support, and
 * counts how often each identifier lookup gave a value or null. The constructor starts a
 * background HandlerThread whose handler receives typed request messages, and creates the provider
 * client. getInstance must set appContext before construction, because the constructor reads it.
 * On first creation getInstance also schedules StatisticsUploader with a repeating 600-second
 * delay. That task reads the static counters filled by recordIdResult, formats them with formatIds
 * and then resets them.
 */
package app.idprovider;

import client.ConfigStore;
import client.ProviderClient;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IdentifierManager {
   /**
    * Captured by the first getInstance call that has a usable context; later contexts are ignored.
    */
   public static Context appContext;
   public static String vmsVersion;
   public static HandlerThread workThread;
   public static Handler workHandler;
   public static ConfigStore configStore;
   /**
    * Volatile because StatisticsUploader reads it from the scheduler thread.
    */
   public static volatile ProviderClient provider;
   public static String aaidCache = null;
   public static String vaidCache = null;
   /**
    * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
    */
   public static volatile IdentifierManager instance;
   /**
    * Cached only once true; while false, every isSupported call reads the properties again.
    */
   public static boolean supported;
   public static Object lock = new Object();

   //统计中间变量
   public static int oaidValidCount;
   /**
    * Each identifier has four counters: primary valid and null, and backup valid and null.
    * recordIdResult fills them, and StatisticsUploader zeroes them after each upload attempt.
    */
   public static int oaidNullCount;
   public static int oaidBackupValidCount;
   public static int oaidBackupNullCount;
   public static int vaidValidCount;
   public static int vaidNullCount;
   public static int vaidBackupValidCount;
   public static int vaidBackupNullCount;
   public static int aaidValidCount;
   public static int aaidNullCount;
   public static int aaidBackupValidCount;
   public static int aaidBackupNullCount;

   public IdentifierManager() {
      // The thread must be started before getLooper, which returns null for a thread that is not
      // alive.
      workThread = new HandlerThread("SqlWorkThread");
      workThread.start();
      workHandler = new WorkHandler(workThread.getLooper());
      provider = new ProviderClient(appContext, 2);
      PackageManager pm = appContext.getPackageManager();

      int versionCode;
      try {
         // When the named package is absent, the exception is printed and construction still
         // completes.
         versionCode = pm.getPackageInfo("com.vivo.vms", 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
   }

   // Reads a system property through the hidden android.os.SystemProperties class
   public static String getSystemProperty(String propName, String defaultValue) {
      try {
         // The receiver passed to invoke below is ignored because get is static.
         Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
         Method getMethod = SystemPropertiesClass.getMethod("get", String.class, String.class);
         // On success the property value replaces defaultValue, with "0" as the property fallback.
         // On any reflection failure the caller's defaultValue is returned unchanged.
         defaultValue = (String) getMethod.invoke(SystemPropertiesClass, propName, "0");
      } catch (Exception e) {
         Log.e("VMS_SDK_Client", "getProperty: invoke is error" + e.getMessage());
      } catch (Throwable t) {
         ;
      }

      return defaultValue;
   }

   /**
    * Joins the counts as valid,null;backupValid,backupNull; for example, counts 3, 1, 0 and 2 give
    * "3,1;0,2".
    */
   public static String formatIds(IdentifierManager manager, int valid, int nullC, int backupValid, int backupNull) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(valid).append(",").append(nullC).append(";").append(backupValid).append(",").append(backupNull);
      return stringBuffer.toString();
   }

   public static boolean isSupported() {
      if (!supported) {
         // Either property equal to "1" enables support.
         supported = "1".equals(
                     getSystemProperty("persist.sys.identifierid.supported", "0")
                  )
                  || "1".equals(
                     getSystemProperty("persist.sys.identifierid", "0")
            );
      }

      return supported;
   }

   public static IdentifierManager getInstance(Context context) {
      if (!isSupported()) {
         return null;
      } else {
         if (appContext == null) {
            if (context == null) {
               return null;
            }

            Context lContext = context.getApplicationContext();
            // Falls back to the given context when getApplicationContext returns null.
            appContext = lContext != null ? lContext : context;
         }

         // Double-checked locking, so concurrent callers create only one instance and one
         // scheduler.
         if (instance == null) {
            synchronized (IdentifierManager.class) {
               if (instance == null) {
                  instance = new IdentifierManager();
                  // Single-thread scheduler: the first run is 600 seconds after creation, then
                  // each run starts 600 seconds after the previous one finishes.
                  ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
                  scheduledExecutor.scheduleWithFixedDelay(
                        new StatisticsUploader(instance),
                        600L,
                        600L,
                        TimeUnit.SECONDS
                  );
               }
            }
         }

         return instance;
      }
   }


   /**
    * Codes 0, 1 and 2 count oaid, vaid and aaid results; 8, 9 and 10 count their backup results. A
    * null id counts as null and any other string, including an empty one, as valid. Other codes
    * are ignored.
    */
   public static void recordIdResult(int code, String id) {
      switch (code) {
         case 0:
            if (id == null) {
               oaidNullCount++;
            } else {
               oaidValidCount++;
            }
            break;
         case 1:
            if (id == null) {
               vaidNullCount++;
            } else {
               vaidValidCount++;
            }
            break;
         case 2:
            if (id == null) {
               aaidNullCount++;
            } else {
               aaidValidCount++;
            }
            break;
         case 8:
            if (id == null) {
               oaidBackupNullCount++;
            } else {
               oaidBackupValidCount++;
            }
            break;
         case 9:
            if (id == null) {
               vaidBackupNullCount++;
            } else {
               vaidBackupValidCount++;
            }
            break;
         case 10:
            if (id == null) {
               aaidBackupNullCount++;
            } else {
               aaidBackupValidCount++;
            }
            break;
         default:
            break;
      }

   }

   /**
    * Posts a message with what 11 to the work thread. The bundle always carries the type, but
    * carries appid only for types 1, 2 and 6, so other types drop appId.
    */
   public void sendTypedRequest(int type, String appId) {
      Message msg = workHandler.obtainMessage();
      msg.what = 11;
      Bundle bundle = new Bundle();
      bundle.putInt("type", type);
      if (type == 1 || type == 2 || type == 6) {
         bundle.putString("appid", appId);
      }

      msg.setData(bundle);
      workHandler.sendMessage(msg);
   }
}
