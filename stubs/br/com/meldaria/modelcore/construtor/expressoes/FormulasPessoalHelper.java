// Stand-in for the ERP's payroll formula functions (modelcore) (the ERP is not to be had).
package br.com.meldaria.modelcore.construtor.expressoes;

import bsh.Interpreter;

public class FormulasPessoalHelper {

  public static void injectFunctions(Interpreter bsh) {
    // The ERP's payroll functions are not to be had: the stand-in has none to inject.
  }

}
