// Stand-in for the ERP's platform library com.meldaria.util (the ERP is not to be had).
package com.meldaria.util;

import java.sql.Timestamp;

public class TimeUtils {

  public static long getMonthStart(long time) {
    return Timestamp.valueOf(new Timestamp(time).toLocalDateTime().toLocalDate().withDayOfMonth(1).atStartOfDay()).getTime();
  }

  public static Timestamp getNow() {
    return new Timestamp(System.currentTimeMillis());
  }

}
