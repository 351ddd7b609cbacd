/*
 * Tests the settlement service on the H2 tables. settlement() sets up one benefit with formulas,
 * settlement 1 and four lines. Each test then calls processar or concluir with codcbe 1 and reads
 * the tables back through rows(). JUnit runs the inherited emptyTables first, so only these rows
 * exist.
 */
package br.com.meldaria.beneficio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.meldaria.beneficio.model.services.CentralBeneficioSPSession;
import br.com.meldaria.ws.ServiceContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AcertoTest extends ErpTestSupport {

  private final CentralBeneficioSPSession bean = new CentralBeneficioSPSession();
  private ServiceContext cbe1;

  // Two employees, a dependent of the first and a manual line of a third, on its own event.
  @BeforeEach
  void settlement() throws Exception {
    sql("INSERT INTO TFPEVE VALUES (10, 'D', 'V'), (20, 'P', 'V'), (30, 'P', 'H')",
        "INSERT INTO TFPBEN (CODBEN, CODEMP, CODEVENTO, CODEVENTOEMP, CODCENCUS, CODCENCUSDIF, FORMULA, FORMULAIND) VALUES"
            + " (1, 1, 10, 20, 100, 200, 'EHBEN.equals(\"S\") ? (SEQUENCIA == 0 ? 50 : 30) : 120',"
            + " 'EHBEN.equals(\"S\") ? 0.25 : 0.75')",
        "INSERT INTO TFPCBE (CODCBE, CODBEN, REFERENCIA) VALUES (1, 1, '2026-12-01')",
        "INSERT INTO TFPCMV (CODCMV, CODCBE, CODEMP, CODFUNC, SEQUENCIA, MANUAL, CODEVENTO, VLRBEN, VLREMP) VALUES"
            + " (1, 1, 1, 1, 0, 'N', NULL, NULL, NULL), (2, 1, 1, 2, 0, 'N', NULL, NULL, NULL),"
            + " (3, 1, 1, 1, 1, 'N', NULL, NULL, NULL), (4, 1, 1, 7, 0, 'S', 30, 40, 0)");
    cbe1 = ctx("<params codcbe=\"1\"/>");
  }

  @Test
  void processarEvaluatesTheFormulasOfTheAutomaticLines() throws Exception {
    bean.processar(cbe1);
    assertEquals("50.00, 120.00, 0.25, 0.75; 50.00, 120.00, 0.25, 0.75; 30.00, 120.00, 0.25, 0.75; 40.00, 0.00, null, null",
        rows("SELECT VLRBEN, VLREMP, INDBEN, INDEMP FROM TFPCMV ORDER BY CODCMV"));
    // 50 + 50 + 30 + 40 = 170, 3 × 120 + 0 = 360, together 530.
    assertEquals("170.00, 360.00, 530.00", rows("SELECT VLRBEN, VLREMP, VLRFECHAMENTO FROM TFPCBE"));

    sql("UPDATE TFPBEN SET FORMULA = 'EHBEN.equals(\"S\") ? 10 : 20'");
    bean.processar(cbe1);
    // The rerun recomputes the totals rather than adding to them: 3 × 10 + 40 = 70 and 3 × 20 =
    // 60.
    assertEquals("70.00, 60.00, 130.00", rows("SELECT VLRBEN, VLREMP, VLRFECHAMENTO FROM TFPCBE"));
  }

  @Test
  void concluirPostsTheMovementsAndTheTitles() throws Exception {
    bean.processar(cbe1);
    sql("UPDATE TFPCBE SET VLRDIF = -5, NUMNOTA = 123, DTVENC = '2027-01-10'");
    bean.concluir(cbe1);
    // Two rows per line, one on the beneficiary's event and one on the company event 20, eight in
    // all; TIPEVENTO follows TFPEVE, so D for event 10.
    assertEquals("1, 1, 10, 0, 50.00, D; 1, 1, 10, 1, 30.00, D; 1, 1, 20, 0, 120.00, P; 1, 1, 20, 1, 120.00, P; "
        + "1, 2, 10, 0, 50.00, D; 1, 2, 20, 0, 120.00, P; 1, 7, 20, 1, 0.00, P; 1, 7, 30, 0, 40.00, P",
        rows("SELECT CODEMP, CODFUNC, CODEVENTO, SEQUENCIA, VLRMOV, TIPEVENTO FROM TFPMOV ORDER BY 1, 2, 3, 4"));
    assertEquals("2026-12-01 00:00:00.0", rows("SELECT DISTINCT REFERENCIA FROM TFPMOV"));
    // The closing 530 goes to cost center 100, and the difference of -5 goes to CODCENCUSDIF 200
    // as 5.00.
    assertEquals("530.00, 100, 123; 5.00, 200, 123", rows("SELECT VLRDESDOB, CODCENCUS, NUMNOTA FROM TGFFIN ORDER BY NUFIN"));
    assertEquals("CO", rows("SELECT STATUS FROM TFPCBE"));
  }

  @Test
  void refusalsLeaveTheSettlementAsItWas() throws Exception {
    String posted = "SELECT (SELECT COUNT(*) FROM TFPMOV), (SELECT COUNT(*) FROM TGFFIN), STATUS FROM TFPCBE";
    sql("UPDATE TFPCBE SET VLRDIF = 0.50");
    Exception refused = assertThrows(Exception.class, () -> bean.concluir(cbe1));
    assertEquals("Valor da diferença maior que 0,10. Favor verificar.", refused.getMessage());
    assertEquals("0, 0, null", rows(posted));

    // A difference of exactly 0.10 passes, even though processar was never called.
    sql("UPDATE TFPCBE SET VLRDIF = 0.10");
    bean.concluir(cbe1);
    assertEquals("8, 1, CO", rows(posted));
    refused = assertThrows(Exception.class, () -> bean.concluir(cbe1));
    assertEquals("Benefício já foi concluído e geração de financeiro já foi feita.", refused.getMessage());
    refused = assertThrows(Exception.class, () -> bean.processar(cbe1));
    assertEquals("Não é permitido alterar acerto concluído.", refused.getMessage());
    // processar was refused before it evaluated any automatic line, so their values are still
    // empty.
    assertEquals("null; null; null; 40.00", rows("SELECT VLRBEN FROM TFPCMV ORDER BY CODCMV"));
    assertEquals("8, 1, CO", rows(posted));
  }

}
