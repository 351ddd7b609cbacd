// Stand-in for the ERP's persistence layer (jape): a row to insert (the ERP is not to be had).
package br.com.meldaria.jape.wrapper.fluid;

import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.wrapper.JapeWrapper;

public class FluidCreateVO {

  private final JapeWrapper dao;
  private final DynamicVO vo = new DynamicVO();

  public FluidCreateVO(JapeWrapper dao) {
    this.dao = dao;
  }

  public FluidCreateVO set(String name, Object value) {
    vo.setProperty(name, value);
    return this;
  }

  public DynamicVO save() throws Exception {
    return dao.insert(vo);
  }

}
