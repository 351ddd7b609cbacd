// Stand-in for the ERP's platform library modelcore (the ERP is not to be had).
package br.com.meldaria.modelcore.util;

import br.com.meldaria.jape.EntityFacade;

public class EntityFacadeFactory {

  public static EntityFacade getDWFFacade() {
    return new EntityFacade();
  }

}
