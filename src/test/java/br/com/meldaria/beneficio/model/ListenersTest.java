/*
 * Tests the entity listeners through JapeFactory daos, which run an entity's listener around each
 * insert and update. Each test checks the refusal message or the adjusted value, then the stored
 * row.
 */
package br.com.meldaria.beneficio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.meldaria.jape.wrapper.JapeFactory;
import br.com.meldaria.jape.wrapper.JapeWrapper;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

class ListenersTest extends ErpTestSupport {

  private static final BigDecimal ONE = BigDecimal.ONE;

  @Test
  void beneficioRefusesTheSameEventForBeneficiaryAndCompany() throws Exception {
    JapeWrapper dao = JapeFactory.dao("Beneficio");
    // Equal events are refused on insert before the INSERT runs, so no row is written.
    Exception refused = assertThrows(Exception.class,
        () -> dao.create().set("CODBEN", ONE).set("CODEVENTO", BigDecimal.TEN).set("CODEVENTOEMP", BigDecimal.TEN).save());
    assertEquals("O código do evento do beneficiário não pode ser igual ao código evento da empresa.", refused.getMessage());
    assertEquals("0", rows("SELECT COUNT(*) FROM TFPBEN"));

    dao.create().set("CODBEN", ONE).set("CODEVENTO", BigDecimal.TEN).set("CODEVENTOEMP", new BigDecimal(20)).save();
    // The same rule holds on update: making CODEVENTO 20 equal to CODEVENTOEMP is refused, and 10,
    // 20 stay stored.
    assertThrows(Exception.class, () -> dao.prepareToUpdateByPK(ONE).set("CODEVENTO", new BigDecimal(20)).update());
    assertEquals("10, 20", rows("SELECT CODEVENTO, CODEVENTOEMP FROM TFPBEN"));
  }

  @Test
  void settlementReferenceMovesToTheFirstDayOfItsMonth() throws Exception {
    JapeWrapper dao = JapeFactory.dao("CentralBeneficio");
    dao.create().set("CODCBE", ONE).set("CODBEN", ONE).set("REFERENCIA", Timestamp.valueOf("2026-12-15 10:30:00")).save();
    // The 15th at 10:30 is stored as the 1st at midnight.
    assertEquals("2026-12-01 00:00:00.0", rows("SELECT REFERENCIA FROM TFPCBE"));

    dao.prepareToUpdateByPK(ONE).set("REFERENCIA", Timestamp.valueOf("2027-01-20 00:00:00")).update();
    // An update applies the same rule.
    assertEquals("2027-01-01 00:00:00.0", rows("SELECT REFERENCIA FROM TFPCBE"));
  }

  @Test
  void concludedSettlementCannotBeChanged() throws Exception {
    // Inserted by plain SQL, so no listener runs and STATUS CO goes in as given.
    sql("INSERT INTO TFPCBE (CODCBE, CODBEN, REFERENCIA, STATUS) VALUES (1, 1, '2026-12-01', 'CO')");
    // Changing the reference of a row stored with STATUS CO is refused.
    Exception refused = assertThrows(Exception.class, () -> JapeFactory.dao("CentralBeneficio").prepareToUpdateByPK(ONE)
        .set("REFERENCIA", Timestamp.valueOf("2027-01-20 00:00:00")).update());
    assertEquals("Não é permitido alterar acerto concluído.", refused.getMessage());
    assertEquals("2026-12-01 00:00:00.0", rows("SELECT REFERENCIA FROM TFPCBE"));
  }

}
