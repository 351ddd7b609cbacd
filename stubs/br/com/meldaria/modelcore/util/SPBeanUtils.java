// Stand-in for the ERP's platform library modelcore (the ERP is not to be had).
package br.com.meldaria.modelcore.util;

import br.com.meldaria.jape.core.JapeSession;
import br.com.meldaria.modelcore.MGEModelException;
import br.com.meldaria.ws.ServiceContext;

import java.sql.SQLException;

import javax.ejb.SessionContext;

public class SPBeanUtils {

  public static void setupContext(ServiceContext ctx) throws Exception {
    // The ERP sets up its user and request context here; the stand-in has none.
  }

  // No EJB container rolls the transaction back here, so the stand-in does it itself.
  public static void throwExceptionRollingBack(Throwable e, SessionContext context) throws MGEModelException {
    try {
      JapeSession.getConnection().rollback();
    } catch (SQLException rollbackError) {
      e.addSuppressed(rollbackError);
    }
    throw new MGEModelException(e.getMessage(), e);
  }

}
