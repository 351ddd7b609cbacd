// Stand-in for the ERP's formula evaluator (modelcore), on BeanShell (the ERP is not to be had).
package br.com.meldaria.modelcore.comercial;

import bsh.EvalError;
import bsh.Interpreter;

public class AvaliadorFormula {

  private final Interpreter bsh = new Interpreter();

  public Interpreter getBsh() {
    return bsh;
  }

  public void set(String name, Object value) throws EvalError {
    bsh.set(name, value);
  }

  public Object avalia(String formula) throws EvalError {
    return bsh.eval(formula);
  }

  public void registryAllStaticFunctions() throws EvalError {
    bsh.eval("import static java.lang.Math.*;");
  }

}
