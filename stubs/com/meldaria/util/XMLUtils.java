// Stand-in for the ERP's platform library com.meldaria.util (the ERP is not to be had).
package com.meldaria.util;

import java.math.BigDecimal;

import org.jdom.Element;

public class XMLUtils {

  public static Element getRequiredChild(Element parent, String name) throws Exception {
    Element child = parent.getChild(name);
    if (child == null) {
      throw new Exception("Elemento obrigatório não informado: " + name);
    }
    return child;
  }

  public static BigDecimal getRequiredAttributeAsBigDecimal(Element element, String name) throws Exception {
    BigDecimal value = getAttributeAsBigDecimal(element, name);
    if (value == null) {
      throw new Exception("Atributo obrigatório não informado: " + name);
    }
    return value;
  }

  public static BigDecimal getAttributeAsBigDecimal(Element element, String name) {
    String value = getAttributeAsString(element, name);
    return StringUtils.isEmpty(value) ? null : new BigDecimal(value.trim());
  }

  public static String getAttributeAsString(Element element, String name) {
    return element.getAttributeValue(name);
  }

}
