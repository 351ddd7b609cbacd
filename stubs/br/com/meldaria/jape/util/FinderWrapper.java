// Stand-in for the ERP's persistence layer (jape): a query on an entity (the ERP is not to be had).
package br.com.meldaria.jape.util;

public class FinderWrapper {

  public final String entityName;
  public final String where;
  public final Object[] params;
  public int maxResults = -1;

  public FinderWrapper(String entityName, String where, Object[] params) {
    this.entityName = entityName;
    this.where = where;
    this.params = params;
  }

  public void setMaxResults(int maxResults) {
    this.maxResults = maxResults;
  }

}
