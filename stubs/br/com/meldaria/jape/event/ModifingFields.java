// Stand-in for the ERP's persistence layer (jape): the row as stored before an update (the ERP is not to be had).
package br.com.meldaria.jape.event;

import br.com.meldaria.jape.vo.DynamicVO;

public class ModifingFields {

  private final DynamicVO stored;

  public ModifingFields(DynamicVO stored) {
    this.stored = stored;
  }

  public Object getOldValue(String name) {
    return stored.getProperty(name);
  }

  public void setReavaliate(boolean reavaliate) {
    // The stand-in always writes the whole row as the listener left it: there is nothing to reevaluate.
  }

}
