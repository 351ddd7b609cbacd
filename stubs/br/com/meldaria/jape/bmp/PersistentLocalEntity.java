// Stand-in for the ERP's persistence layer (jape): a stored row of an entity (the ERP is not to be had).
package br.com.meldaria.jape.bmp;

import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.vo.EntityVO;
import br.com.meldaria.jape.wrapper.JapeWrapper;

public class PersistentLocalEntity {

  private final JapeWrapper dao;
  private EntityVO vo;

  public PersistentLocalEntity(JapeWrapper dao, EntityVO vo) {
    this.dao = dao;
    this.vo = vo;
  }

  public EntityVO getValueObject() {
    return vo;
  }

  public void setValueObject(EntityVO vo) throws Exception {
    dao.update((DynamicVO) vo);
    this.vo = vo;
  }

}
