/*
 * Base for the tests: the nine tables are emptied before each test, sql() writes and commits data,
 * rows() flattens a query to one string and ctx() wraps params XML in a ServiceContext. All of
 * them share the stub's single JapeSession connection, which has autocommit off.
 */
package br.com.meldaria.beneficio.model;

import br.com.meldaria.jape.core.JapeSession;
import br.com.meldaria.ws.ServiceContext;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeEach;

// Test data over the add-on's H2 database, committed as the ERP's screens would have saved it.
public abstract class ErpTestSupport {

  @BeforeEach
  void emptyTables() throws Exception {
    sql("DELETE FROM TFPBEN", "DELETE FROM TFPCBE", "DELETE FROM TFPCMV", "DELETE FROM TFPFUN", "DELETE FROM TFPFBE",
        "DELETE FROM TFPDFB", "DELETE FROM TFPEVE", "DELETE FROM TFPMOV", "DELETE FROM TGFFIN");
  }

  protected static void sql(String... statements) throws Exception {
    Connection connection = JapeSession.getConnection();
    try (Statement stmt = connection.createStatement()) {
      for (String statement : statements) {
        stmt.execute(statement);
      }
    }
    // Committed so that a rollback by the code under test, as
    // SPBeanUtils.throwExceptionRollingBack does, cannot undo the test data.
    connection.commit();
  }

  // The rows of a query, columns joined by ", " and rows by "; ".
  protected static String rows(String query) throws Exception {
    List<String> rows = new ArrayList<>();
    try (Statement stmt = JapeSession.getConnection().createStatement(); ResultSet rset = stmt.executeQuery(query)) {
      while (rset.next()) {
        List<String> row = new ArrayList<>();
        for (int i = 1; i <= rset.getMetaData().getColumnCount(); i++) {
          // String.valueOf turns SQL NULL into "null" and keeps the BigDecimal scale, e.g.
          // "50.00", which is the form the assertions compare.
          row.add(String.valueOf(rset.getObject(i)));
        }
        rows.add(String.join(", ", row));
      }
    }
    return String.join("; ", rows);
  }

  protected static ServiceContext ctx(String params) throws Exception {
    // For example, ctx("<params codcbe=\"1\"/>") parses <requestBody><params
    // codcbe="1"/></requestBody> and hands its root element to ServiceContext.
    return new ServiceContext(new SAXBuilder().build(new StringReader("<requestBody>" + params + "</requestBody>")).getRootElement());
  }

}
