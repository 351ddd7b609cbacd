// Stand-in for the ERP's persistence layer (jape) (the ERP is not to be had).
package br.com.meldaria.jape.dao;

import java.sql.Connection;

public class JdbcWrapper {

  private final Connection connection;

  public JdbcWrapper(Connection connection) {
    this.connection = connection;
  }

  public Connection getConnection() {
    return connection;
  }

  public static void closeSession(JdbcWrapper jdbc) {
    // The one connection belongs to JapeSession, which commits it on close.
  }

}
