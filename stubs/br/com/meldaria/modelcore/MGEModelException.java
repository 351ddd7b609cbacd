// Stand-in for the ERP's platform library modelcore (the ERP is not to be had).
package br.com.meldaria.modelcore;

public class MGEModelException extends Exception {

  private static final long serialVersionUID = 1L;

  public MGEModelException(String message) {
    super(message);
  }

  public MGEModelException(String message, Throwable cause) {
    super(message, cause);
  }

}
