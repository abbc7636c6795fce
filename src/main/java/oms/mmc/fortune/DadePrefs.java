/*
 * Keeps notification settings and a once-a-day rotating position in the "dade_data" preferences
 * file. Setters commit right away, and getters fall back to defaults when a key is missing.
 * getDailyPosition stores an index and the time it last moved. It moves the index forward by one
 * when a day has passed and returns the table value at that index.
 */
package oms.mmc.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

public final class DadePrefs
{
  /**
   * The daily result is always one of these ten values. Index 9 wraps back to 0.
   */
  static final int[] positions = {2, 7, 8, 9, 11, 15, 17, 18, 24, 25 };

  public static void setLastNotifyTime(Context context, long time)
  {
    context.getSharedPreferences("dade_data", Context.MODE_PRIVATE).edit().putLong("last_notify_time", time).commit();
  }

  public static void setLocalPushEnable(Context context, boolean enable)
  {
    context.getSharedPreferences("dade_data", Context.MODE_PRIVATE).edit().putBoolean("local_push_enable", enable).commit();
  }

  public static boolean isLocalPushEnable(Context context)
  {
    return context.getSharedPreferences("dade_data", Context.MODE_PRIVATE).getBoolean("local_push_enable", true);
  }

  public static long getLastNotifyTime(Context context)
  {
    // A result of -1 means no notification time has been stored yet.
    return context.getSharedPreferences("dade_data", Context.MODE_PRIVATE).getLong("last_notify_time", -1L);
  }

  // advances to the next position at most once per day, wrapping around
  public static int getDailyPosition(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences("dade_data", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    long savedDate = prefs.getLong("save_position_date", 0L);
    // On the first call there is no saved date yet. The current time and index 0 are stored, so
    // the call returns positions[0], which is 2.
    if (savedDate == 0L)
    {
      editor.putLong("save_position_date", System.currentTimeMillis());
      editor.putInt("save_position_pos", 0);
      editor.commit();
    }
    else
    {
      int savedPos = prefs.getInt("save_position_pos", 0);
      long now = System.currentTimeMillis();
      // A day is counted from the last advance rather than from midnight. A clock
      // set backwards gives a negative difference and no advance.
      if (now - savedDate >= DateUtils.DAY_IN_MILLIS)
      {
        int next = savedPos + 1;
        // For example, a saved index of 9 gives next = 10, which is the table length, so the index
        // resets to 0.
        if (next >= positions.length)
          next = 0;
        editor.putLong("save_position_date", now);
        editor.putInt("save_position_pos", next);
        editor.commit();
      }
    }
    int pos = context.getSharedPreferences("dade_data", Context.MODE_PRIVATE).getInt("save_position_pos", 0);
    // A stored index outside the table falls back to entry 0.
    if (pos >= positions.length)
      pos = 0;
    return positions[pos];
  }
}
