/*
 * Pins each central benefit record's REFERENCIA to the first moment of its month and refuses
 * changes to records already concluded. Both hooks rewrite REFERENCIA through
 * TimeUtils.getMonthStart before saving. On update, STATUS is checked before any field is touched.
 */
package br.com.meldaria.beneficio.model.entitylisteners;

import br.com.meldaria.jape.event.ModifingFields;
import br.com.meldaria.jape.event.PersistenceEvent;
import br.com.meldaria.jape.event.PersistenceEventAdapter;
import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.modelcore.MGEModelException;

import com.meldaria.util.TimeUtils;

import java.sql.Timestamp;

public class CentralBeneficioListener extends PersistenceEventAdapter {

  private static final long serialVersionUID = 1L;

  @Override
  public void beforeInsert(PersistenceEvent event) throws Exception {

    DynamicVO vo = (DynamicVO) event.getVo();

    vo.setProperty("REFERENCIA",
        new Timestamp(TimeUtils.getMonthStart(vo.asTimestamp("REFERENCIA").getTime())));

  }

  @Override
  public void beforeUpdate(PersistenceEvent event) throws Exception {

    DynamicVO vo = (DynamicVO) event.getVo();

    ModifingFields modFields = event.getModifingFields();

    // Uses the value stored before this update, so a record that was CO stays locked, while one
    // being set to CO now still passes.
    if ("CO".equals(modFields.getOldValue("STATUS"))) {
      throw new MGEModelException("Não é permitido alterar acerto concluído.");
    }

    vo.setProperty("REFERENCIA",
        new Timestamp(TimeUtils.getMonthStart(vo.asTimestamp("REFERENCIA").getTime())));

    // Asks for the modified fields to be evaluated again, because REFERENCIA was rewritten above.
    modFields.setReavaliate(true);

  }

}
