/*
 * Rejects a benefit record whose CODEVENTO equals its CODEVENTOEMP. Both before-hooks take the
 * record from the persistence event and share one check, so inserts and updates obey the same
 * rule.
 */
package br.com.meldaria.beneficio.model.entitylisteners;

import br.com.meldaria.jape.event.PersistenceEvent;
import br.com.meldaria.jape.event.PersistenceEventAdapter;
import br.com.meldaria.jape.vo.DynamicVO;

public class BeneficioListener extends PersistenceEventAdapter {

  private static final long serialVersionUID = 1L;

  @Override
  public void afterInsert(PersistenceEvent event) throws Exception {

  }

  @Override
  public void afterUpdate(PersistenceEvent event) throws Exception {

  }

  @Override
  public void beforeInsert(PersistenceEvent event) throws Exception {
    DynamicVO benVO = (DynamicVO) event.getVo();
    validaBeneficio(benVO);
  }

  @Override
  public void beforeUpdate(PersistenceEvent event) throws Exception {
    DynamicVO benVO = (DynamicVO) event.getVo();
    validaBeneficio(benVO);

  }

  /**
   * The exception leaves beforeInsert or beforeUpdate, so the write does not go through. For
   * example, CODEVENTO 10 with CODEVENTOEMP 10 fails, while 10 with 11 passes.
   */
  private void validaBeneficio(DynamicVO benVO) throws Exception {

    if (benVO.asInt("CODEVENTO") == benVO.asInt("CODEVENTOEMP")) {

      throw new Exception("O código do evento do beneficiário não pode ser igual ao código evento da empresa.");
    }

  }

}
