/*
 * Schedules and cancels exact alarms that start a service for a given work spec. Each work spec is
 * tied to an integer system id stored through the work database. That id is also the PendingIntent
 * request code, so scheduling again with the same id replaces the earlier alarm, and cancelAlarm
 * can find it.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

public abstract class AlarmScheduler {
   public static final String TAG = LogUtil.tagFor("Alarms");

   // Reuses the system id stored for the work spec, or allocates and stores a new one.
   public static void scheduleAlarm(Context context, WorkManagerConfig workManagerConfiguration, String workSpecId, long triggerAt) {
      WorkDatabase workDatabase = workManagerConfiguration.workDatabase;
      Logger2 systemIdInfoDao = (Logger2) workDatabase.systemIdInfoDao();
      SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
      if (systemIdInfo != null) {
         // Any existing alarm under the stored id is cancelled before the new one is set.
         cancelAlarm(context, workSpecId, systemIdInfo.systemId);
         int systemId = systemIdInfo.systemId;
         AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
         // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
         PendingIntent pendingIntent = PendingIntent.getService(context, systemId, AlarmIntentFactory.create(context, workSpecId), 201326592);
         if (alarmManager != null) {
            // Type 0 is RTC_WAKEUP, so triggerAt is a wall-clock time in milliseconds and the
            // alarm wakes the device. If there is no AlarmManager, nothing is scheduled.
            alarmManager.setExact(0, triggerAt, pendingIntent);
         }
      } else {
         AlarmIdStore idStore = new AlarmIdStore(workDatabase, (byte) 0);
         int alarmId;
         // Locking on the class stops two schedulers in this process from reading the same counter
         // value and sharing an alarm id.
         synchronized(AlarmIdStore.class) {
            alarmId = idStore.incrementCounter("next_alarm_manager_id");
         }
         // The id is stored so later calls for this work spec reuse it instead of allocating
         // another.
         systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, alarmId));
         AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
         PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, AlarmIntentFactory.create(context, workSpecId), 201326592);
         if (alarmManager != null) {
            alarmManager.setExact(0, triggerAt, pendingIntent);
         }
      }

   }

   public static void cancelAlarm(Context context, String workSpecId, int alarmId) {
      AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
      Intent intent = AlarmIntentFactory.create(context, workSpecId);
      // FLAG_NO_CREATE | FLAG_IMMUTABLE
      PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, intent, 603979776);
      // With NO_CREATE the lookup returns null when no matching alarm intent exists, so only a
      // live alarm is logged and cancelled.
      if (pendingIntent != null && alarmManager != null) {
         LogUtil logger = LogUtil.get();
         String message = "Cancelling existing alarm with (workSpecId, systemId) (" + workSpecId + ", " + alarmId + ")";
         Throwable[] throwables = new Throwable[0];
         logger.log(TAG, message, throwables);
         alarmManager.cancel(pendingIntent);
      }

   }
}
