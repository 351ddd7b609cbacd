// Stand-in for the ERP's benefits payroll helper (modelcore) (the ERP is not to be had).
package br.com.meldaria.modelcore.mgeben.model;

import br.com.meldaria.jape.dao.JdbcWrapper;
import br.com.meldaria.jape.sql.NativeSql;
import br.com.meldaria.modelcore.comercial.AvaliadorFormula;

public class AvaliadorFolhaBeneficioHelper {

  public static AvaliadorFormula inicializaContexto() {
    return new AvaliadorFormula();
  }

  public static NativeSql loadTFPCMV(JdbcWrapper jdbc) {
    NativeSql nsql = new NativeSql(jdbc);
    nsql.appendSql("SELECT * FROM TFPCMV WHERE CODCMV = ?");
    return nsql;
  }

}
