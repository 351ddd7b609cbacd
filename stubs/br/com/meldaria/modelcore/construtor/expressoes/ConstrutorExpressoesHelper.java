// Stand-in for the ERP's expression builder helper (modelcore) (the ERP is not to be had).
package br.com.meldaria.modelcore.construtor.expressoes;

import br.com.meldaria.jape.sql.NativeSql;

public class ConstrutorExpressoesHelper {

  public static void removeBlockAndComments(NativeSql nsql) {
    String sql = nsql.getSql().toString().replaceAll("(?s)/\\*.*?\\*/|--[^\\n]*", "");
    nsql.getSql().setLength(0);
    nsql.getSql().append(sql);
  }

}
