// Stand-in for the ERP's platform library com.meldaria.util (the ERP is not to be had).
package com.meldaria.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {

  public static BigDecimal getRounded(BigDecimal value, int scale) {
    return value.setScale(scale, RoundingMode.HALF_UP);
  }

  public static BigDecimal getRounded(double value, int scale) {
    return getRounded(BigDecimal.valueOf(value), scale);
  }

}
