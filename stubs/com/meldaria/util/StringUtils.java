// Stand-in for the ERP's platform library com.meldaria.util (the ERP is not to be had).
package com.meldaria.util;

public class StringUtils {

  public static boolean isEmpty(String value) {
    return value == null || value.trim().isEmpty();
  }

}
