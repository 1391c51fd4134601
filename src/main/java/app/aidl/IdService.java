/*
 * Declares a Binder-based service interface whose Stub holds a default transaction code and a
 * Proxy that keeps a remote IBinder and returns it from asBinder.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IdService extends IInterface {
   abstract class Stub extends Binder implements IdService {
      public static final int CODE_DEFAULT = 0;

      public static class Proxy implements IdService {
         public IBinder remote;
         public Proxy(IBinder basicProxy) {
            remote = basicProxy;
         }

         @Override
         public IBinder asBinder() {
            return remote;
         }
      }
   }
}
