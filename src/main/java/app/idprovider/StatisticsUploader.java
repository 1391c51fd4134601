/*
 * Runs periodically to upload identifier statistics. When any counter in IdentifierManager is
 * nonzero, it formats the oaid, vaid and aaid counter groups into one ContentValues row. It
 * bulk-inserts that row through the provider client's context's content resolver, then resets all
 * twelve counters.
 */
package app.idprovider;

import client.ProviderClient;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import java.util.Objects;

public class StatisticsUploader implements Runnable {
   public final IdentifierManager manager;

   public StatisticsUploader(IdentifierManager manager) {
      this.manager = manager;
   }

   @Override
   public void run() {
      // Returns early when the sum of all twelve counters is zero, so idle periods write nothing.
      if (IdentifierManager.oaidValidCount + IdentifierManager.oaidNullCount + IdentifierManager.oaidBackupValidCount + IdentifierManager.oaidBackupNullCount
            + (IdentifierManager.vaidValidCount + IdentifierManager.vaidNullCount + IdentifierManager.vaidBackupValidCount + IdentifierManager.vaidBackupNullCount)
            + (IdentifierManager.aaidValidCount + IdentifierManager.aaidNullCount + IdentifierManager.aaidBackupValidCount + IdentifierManager.aaidBackupNullCount) <= 0) {
         return;
      } else {
         ContentValues[] cvs = new ContentValues[1];
         ContentValues localContentValues = new ContentValues();
         // Each column holds a string such as "2,0;1,1" produced by formatIds.
         localContentValues.put("oaid", IdentifierManager.formatIds(
               manager,
               IdentifierManager.oaidValidCount,
               IdentifierManager.oaidNullCount,
               IdentifierManager.oaidBackupValidCount,
               IdentifierManager.oaidBackupNullCount));
         localContentValues.put("vaid", IdentifierManager.formatIds(
               manager,
               IdentifierManager.vaidValidCount,
               IdentifierManager.vaidNullCount,
               IdentifierManager.vaidBackupValidCount,
               IdentifierManager.vaidBackupNullCount));
         localContentValues.put("aaid", IdentifierManager.formatIds(
               manager,
               IdentifierManager.aaidValidCount,
               IdentifierManager.aaidNullCount,
               IdentifierManager.aaidBackupValidCount,
               IdentifierManager.aaidBackupNullCount));

         cvs[0] = localContentValues;

         ProviderClient client = IdentifierManager.provider;
         // A null provider throws here, before the counters are reset. scheduleWithFixedDelay also
         // suppresses later runs after an exception.
         Objects.requireNonNull(client);
         Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
         if (uri != null) {
            try {
               // Insert failures are logged and swallowed, so the counters are still reset below.
               Log.d("VMS_SDK_DB", "insert:" + client.context.getContentResolver().bulkInsert(uri, cvs));
            } catch (Exception e) {
               Log.e("VMS_SDK_DB", "return insert is error");
            }
         }

         // The counters are zeroed even when the insert failed, so those counts are not carried
         // over.
         IdentifierManager.aaidNullCount = 0;
         IdentifierManager.aaidValidCount = 0;
         IdentifierManager.vaidNullCount = 0;
         IdentifierManager.vaidValidCount = 0;
         IdentifierManager.oaidNullCount = 0;
         IdentifierManager.oaidValidCount = 0;
         IdentifierManager.aaidBackupNullCount = 0;
         IdentifierManager.aaidBackupValidCount = 0;
         IdentifierManager.vaidBackupNullCount = 0;
         IdentifierManager.vaidBackupValidCount = 0;
         IdentifierManager.oaidBackupNullCount = 0;
         IdentifierManager.oaidBackupValidCount = 0;
      }
   }
}
