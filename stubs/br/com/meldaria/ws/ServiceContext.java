// Stand-in for the ERP's service layer (ws): the context of one service call (the ERP is not to be had).
package br.com.meldaria.ws;

import org.jdom.Element;

public class ServiceContext {

  private final Element requestBody;

  public ServiceContext(Element requestBody) {
    this.requestBody = requestBody;
  }

  public Element getRequestBody() {
    return requestBody;
  }

}
