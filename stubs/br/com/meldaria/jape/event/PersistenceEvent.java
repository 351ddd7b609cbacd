// Stand-in for the ERP's persistence layer (jape): what a listener is told of a save (the ERP is not to be had).
package br.com.meldaria.jape.event;

import br.com.meldaria.jape.vo.EntityVO;

public class PersistenceEvent {

  private final EntityVO vo;
  private final ModifingFields modifingFields;

  public PersistenceEvent(EntityVO vo, ModifingFields modifingFields) {
    this.vo = vo;
    this.modifingFields = modifingFields;
  }

  public EntityVO getVo() {
    return vo;
  }

  public ModifingFields getModifingFields() {
    return modifingFields;
  }

}
