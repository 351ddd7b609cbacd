// Stand-in for the ERP's persistence layer (jape): the one JDBC connection, on H2 (the ERP is not to be had).
package br.com.meldaria.jape.core;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class JapeSession {

  private static Connection connection;

  public static class SessionHandle {
  }

  public static Connection getConnection() throws SQLException {
    if (connection == null) {
      connection = DriverManager.getConnection(System.getProperty("jdbc.url", "jdbc:h2:./erp"));
      try (Statement statement = connection.createStatement()) {
        statement.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
      }
      connection.setAutoCommit(false);
    }
    return connection;
  }

  public static SessionHandle open() throws SQLException {
    getConnection();
    return new SessionHandle();
  }

  public static void close(SessionHandle hnd) {
    if (hnd != null) {
      try {
        connection.commit();
      } catch (SQLException e) {
        throw new IllegalStateException(e);
      }
    }
  }

}
