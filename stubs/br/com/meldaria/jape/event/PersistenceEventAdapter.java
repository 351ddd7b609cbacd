// Stand-in for the ERP's persistence layer (jape): an entity listener that does nothing until overridden (the ERP is not to be had).
package br.com.meldaria.jape.event;

public class PersistenceEventAdapter {

  public void beforeInsert(PersistenceEvent event) throws Exception {
  }

  public void afterInsert(PersistenceEvent event) throws Exception {
  }

  public void beforeUpdate(PersistenceEvent event) throws Exception {
  }

  public void afterUpdate(PersistenceEvent event) throws Exception {
  }

}
