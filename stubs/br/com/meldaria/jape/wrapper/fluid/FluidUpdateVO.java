// Stand-in for the ERP's persistence layer (jape): a stored row to update (the ERP is not to be had).
package br.com.meldaria.jape.wrapper.fluid;

import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.wrapper.JapeWrapper;

public class FluidUpdateVO {

  private final JapeWrapper dao;
  private final DynamicVO vo;

  public FluidUpdateVO(JapeWrapper dao, DynamicVO vo) {
    this.dao = dao;
    this.vo = vo;
  }

  public FluidUpdateVO set(String name, Object value) {
    vo.setProperty(name, value);
    return this;
  }

  public void update() throws Exception {
    dao.update(vo);
  }

}
