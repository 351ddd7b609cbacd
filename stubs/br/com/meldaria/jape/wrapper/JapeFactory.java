// Stand-in for the ERP's persistence layer (jape): the data dictionary, entities.properties (the ERP is not to be had).
package br.com.meldaria.jape.wrapper;

import br.com.meldaria.jape.event.PersistenceEventAdapter;

import java.io.InputStream;
import java.util.Properties;

public class JapeFactory {

  private static final Properties ENTITIES = new Properties();

  public static JapeWrapper dao(String entity) throws Exception {
    if (ENTITIES.isEmpty()) {
      try (InputStream in = JapeFactory.class.getResourceAsStream("/entities.properties")) {
        ENTITIES.load(in);
      }
    }
    String[] definition = ENTITIES.getProperty(entity).split(",");
    PersistenceEventAdapter listener = definition.length > 1
        ? (PersistenceEventAdapter) Class.forName(definition[1]).getDeclaredConstructor().newInstance()
        : new PersistenceEventAdapter();
    return new JapeWrapper(entity, definition[0], listener);
  }

}
