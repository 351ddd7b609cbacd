// Stand-in for the ERP's persistence layer (jape): one row, its fields by column name (the ERP is not to be had).
package br.com.meldaria.jape.vo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicVO implements EntityVO {

  private final Map<String, Object> fields = new LinkedHashMap<>();

  public Map<String, Object> getFields() {
    return fields;
  }

  public Object getProperty(String name) {
    return fields.get(name);
  }

  public void setProperty(String name, Object value) {
    fields.put(name, value);
  }

  public String asString(String name) {
    Object value = getProperty(name);
    return value == null ? null : value.toString();
  }

  public int asInt(String name) {
    return asBigDecimalOrZero(name).intValue();
  }

  public BigDecimal asBigDecimal(String name) {
    Object value = getProperty(name);
    return value == null || value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
  }

  public BigDecimal asBigDecimalOrZero(String name) {
    BigDecimal value = asBigDecimal(name);
    return value == null ? BigDecimal.ZERO : value;
  }

  public double asDouble(String name) {
    return asBigDecimalOrZero(name).doubleValue();
  }

  public Timestamp asTimestamp(String name) {
    return (Timestamp) getProperty(name);
  }

  public DynamicVO buildClone() {
    DynamicVO clone = new DynamicVO();
    clone.fields.putAll(fields);
    return clone;
  }

}
