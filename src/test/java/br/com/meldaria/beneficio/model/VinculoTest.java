/*
 * Tests how benefit links and settlement lines are built. BeneficioSPSession.vincularFuncionarios
 * links employees to benefit 1, CentralBeneficioSPSession.vincular fills the settlement lines, and
 * incluirManual adds a manual line. The first two tests call twice to show that nothing is
 * duplicated.
 */
package br.com.meldaria.beneficio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.meldaria.beneficio.model.services.BeneficioSPSession;
import br.com.meldaria.beneficio.model.services.CentralBeneficioSPSession;

import org.junit.jupiter.api.Test;

class VinculoTest extends ErpTestSupport {

  private final CentralBeneficioSPSession central = new CentralBeneficioSPSession();

  @Test
  void vincularFuncionariosLinksTheActiveUnlinkedEmployeesOfTheCompany() throws Exception {
    // Company 1 has employees 1, 2 and 4 active and 3 inactive, with 4 already linked and 2 in
    // department 6; company 2 has one active employee.
    sql("INSERT INTO TFPBEN (CODBEN, CODEMP, CODEVENTO, CODEVENTOEMP) VALUES (1, 1, 10, 20)",
        "INSERT INTO TFPFUN (CODEMP, CODFUNC, SITUACAO, CODDEP) VALUES (1, 1, 1, 5), (1, 2, 1, 6), (1, 3, 0, 5), (1, 4, 1, 5), (2, 1, 1, 5)",
        "INSERT INTO TFPFBE VALUES (1, 4, 1)");
    BeneficioSPSession bean = new BeneficioSPSession();
    String linked = "SELECT CODEMP, CODFUNC FROM TFPFBE WHERE CODBEN = 1 ORDER BY 1, 2";

    bean.vincularFuncionarios(ctx("<params codben=\"1\" coddep=\"5\"/>"));
    // With coddep 5 only employee 1 is added: 3 is inactive, 4 is already linked and 2 is in
    // another department.
    assertEquals("1, 1; 1, 4", rows(linked));
    bean.vincularFuncionarios(ctx("<params codben=\"1\"/>"));
    bean.vincularFuncionarios(ctx("<params codben=\"1\"/>"));
    // Without coddep employee 2 joins, and the repeated call adds no duplicate; company 2's
    // employee stays out until codemp names it.
    assertEquals("1, 1; 1, 2; 1, 4", rows(linked));
    bean.vincularFuncionarios(ctx("<params codben=\"1\" codemp=\"2\"/>"));
    assertEquals("1, 1; 1, 2; 1, 4; 2, 1", rows(linked));
  }

  @Test
  void vincularReplacesTheAutomaticLinesAndKeepsTheManualOnes() throws Exception {
    sql("INSERT INTO TFPCBE (CODCBE, CODBEN, REFERENCIA) VALUES (1, 1, '2026-12-01')",
        "INSERT INTO TFPFBE VALUES (1, 1, 1), (1, 2, 1), (1, 9, 2)", "INSERT INTO TFPDFB VALUES (1, 1, 1, 1)",
        "INSERT INTO TFPCMV (CODCMV, CODCBE, CODEMP, CODFUNC, SEQUENCIA, MANUAL) VALUES (5, 1, 1, 7, 0, 'S')");

    central.vincular(ctx("<params codcbe=\"1\"/>"));
    central.vincular(ctx("<params codcbe=\"1\"/>"));
    // Employee 1 also gets a SEQUENCIA 1 line beside SEQUENCIA 0, and the manual line for employee
    // 7 is kept.
    assertEquals("1, 1, 0, N; 1, 1, 1, N; 1, 2, 0, N; 1, 7, 0, S",
        rows("SELECT CODEMP, CODFUNC, SEQUENCIA, MANUAL FROM TFPCMV WHERE CODCBE = 1 ORDER BY 1, 2, 3"));
    // Only four lines exist after two calls, so the second call left no extra automatic lines
    // beside the first's.
    assertEquals("5; 6; 7; 8", rows("SELECT CODCMV FROM TFPCMV ORDER BY 1"));
  }

  @Test
  void incluirManualAddsAManualLineAndRefusesAMissingValue() throws Exception {
    central.incluirManual(ctx("<params codcbe=\"1\" codemp=\"1\" codfunc=\"7\" codevento=\"30\" vlrben=\"45.50\""
        + " qtdite=\"2\" vlrextraben=\"null\"/>"));
    // The omitted VLREMP and VLREXTRAEMP and the "null" vlrextraben come out as 0.00, and
    // SEQUENCIA as 0.
    assertEquals("1, 1, 1, 7, 30, 0, S, 45.50, 0.00, 0.00, 0.00, 2", rows("SELECT CODCMV, CODCBE, CODEMP, CODFUNC,"
        + " CODEVENTO, SEQUENCIA, MANUAL, VLRBEN, VLREMP, VLREXTRABEN, VLREXTRAEMP, QTDITE FROM TFPCMV"));

    Exception refused = assertThrows(Exception.class,
        () -> central.incluirManual(ctx("<params codcbe=\"1\" codemp=\"1\" codfunc=\"8\" codevento=\"30\"/>")));
    // The message names the missing vlrben, and nothing is inserted.
    assertTrue(refused.getMessage().contains("vlrben"), refused.getMessage());
    assertEquals("1", rows("SELECT COUNT(*) FROM TFPCMV"));
  }

}
