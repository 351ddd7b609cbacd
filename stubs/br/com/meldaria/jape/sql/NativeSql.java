// Stand-in for the ERP's persistence layer (jape): a native query over JDBC (the ERP is not to be had).
package br.com.meldaria.jape.sql;

import br.com.meldaria.jape.dao.JdbcWrapper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NativeSql {

  private final JdbcWrapper jdbc;
  private final StringBuilder sql = new StringBuilder();
  private final List<Object> parameters = new ArrayList<>();
  private boolean reuseStatements;
  private PreparedStatement statement;

  public NativeSql(JdbcWrapper jdbc) {
    this.jdbc = jdbc;
  }

  public StringBuilder getSql() {
    return sql;
  }

  public void appendSql(String text) {
    sql.append(text);
  }

  public void addParameter(Object value) {
    parameters.add(value);
  }

  public void setParameter(int index, Object value) {
    parameters.set(index, value);
  }

  public void setReuseStatements(boolean reuseStatements) {
    this.reuseStatements = reuseStatements;
  }

  public ResultSet executeQuery() throws SQLException {
    if (statement == null || !reuseStatements) {
      releaseResources(this);
      statement = jdbc.getConnection().prepareStatement(sql.toString());
    }
    for (int i = 0; i < parameters.size(); i++) {
      statement.setObject(i + 1, parameters.get(i));
    }
    return statement.executeQuery();
  }

  public static void releaseResources(NativeSql nsql) throws SQLException {
    if (nsql != null && nsql.statement != null) {
      nsql.statement.close();
    }
  }

}
