// Stand-in for the ERP's formula helper (ctbz) (the ERP is not to be had).
package br.com.meldaria.ctbz.model.helper;

import bsh.EvalError;
import bsh.Interpreter;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

// Each column or entry becomes a variable of its own name; numbers as double, as BeanShell cannot compute with BigDecimal.
public class FormulaHelper {

  public static void addVars(Interpreter bsh, ResultSet rset, String prefix, boolean overwrite) throws SQLException, EvalError {
    ResultSetMetaData meta = rset.getMetaData();
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      set(bsh, meta.getColumnLabel(i), rset.getObject(i));
    }
  }

  public static void addVars(Interpreter bsh, Map<?, ?> vars, String prefix, boolean overwrite) throws EvalError {
    for (Map.Entry<?, ?> var : vars.entrySet()) {
      set(bsh, var.getKey().toString(), var.getValue());
    }
  }

  private static void set(Interpreter bsh, String name, Object value) throws EvalError {
    bsh.set(name, value instanceof Number ? ((Number) value).doubleValue() : value);
  }

}
