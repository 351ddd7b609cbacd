// Stand-in for the ERP's platform library com.meldaria.util (the ERP is not to be had).
package com.meldaria.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class JdbcUtils {

  public static void closeResultSet(ResultSet rset) throws SQLException {
    if (rset != null) {
      rset.close();
    }
  }

}
