// Stand-in for the ERP's persistence layer (jape): an entity's table over JDBC, running its listener
// on every insert and update (the ERP is not to be had).
package br.com.meldaria.jape.wrapper;

import br.com.meldaria.jape.core.JapeSession;
import br.com.meldaria.jape.event.ModifingFields;
import br.com.meldaria.jape.event.PersistenceEvent;
import br.com.meldaria.jape.event.PersistenceEventAdapter;
import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.wrapper.fluid.FluidCreateVO;
import br.com.meldaria.jape.wrapper.fluid.FluidUpdateVO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class JapeWrapper {

  private final String entityName;
  private final String table;
  private final PersistenceEventAdapter listener;
  private final List<String> primaryKey;

  public JapeWrapper(String entityName, String table, PersistenceEventAdapter listener) throws SQLException {
    this.entityName = entityName;
    this.table = table;
    this.listener = listener;
    TreeMap<Short, String> keys = new TreeMap<>();
    try (ResultSet rset = JapeSession.getConnection().getMetaData().getPrimaryKeys(null, null, table)) {
      while (rset.next()) {
        keys.put(rset.getShort("KEY_SEQ"), rset.getString("COLUMN_NAME"));
      }
    }
    primaryKey = new ArrayList<>(keys.values());
  }

  public String getEntityName() {
    return entityName;
  }

  public DynamicVO findByPK(Object... keys) throws SQLException {
    Collection<DynamicVO> rows = find(keyCriteria(), keys);
    return rows.isEmpty() ? null : rows.iterator().next();
  }

  public DynamicVO findStored(DynamicVO vo) throws SQLException {
    return findByPK(primaryKey.stream().map(vo::getProperty).toArray());
  }

  public Collection<DynamicVO> find(String where, Object... params) throws SQLException {
    List<DynamicVO> rows = new ArrayList<>();
    try (PreparedStatement stmt = prepare("SELECT * FROM " + table + " this WHERE " + where, params);
        ResultSet rset = stmt.executeQuery()) {
      ResultSetMetaData meta = rset.getMetaData();
      while (rset.next()) {
        DynamicVO vo = new DynamicVO();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
          vo.setProperty(meta.getColumnLabel(i), rset.getObject(i));
        }
        rows.add(vo);
      }
    }
    return rows;
  }

  public FluidCreateVO create() {
    return new FluidCreateVO(this);
  }

  public FluidUpdateVO prepareToUpdate(DynamicVO vo) {
    return new FluidUpdateVO(this, vo.buildClone());
  }

  public FluidUpdateVO prepareToUpdateByPK(Object... keys) throws SQLException {
    return prepareToUpdate(findByPK(keys));
  }

  public void deleteByCriteria(String where, Object... params) throws SQLException {
    execute("DELETE FROM " + table + " this WHERE " + where, params);
  }

  // Writes the non-null fields, takes a generated key back and returns the row as saved.
  public DynamicVO insert(DynamicVO vo) throws Exception {
    PersistenceEvent event = new PersistenceEvent(vo, null);
    listener.beforeInsert(event);
    Map<String, Object> fields = new LinkedHashMap<>(vo.getFields());
    fields.values().removeIf(Objects::isNull);
    String sql = "INSERT INTO " + table + " (" + String.join(", ", fields.keySet()) + ") VALUES ("
        + String.join(", ", Collections.nCopies(fields.size(), "?")) + ")";
    try (PreparedStatement stmt = JapeSession.getConnection().prepareStatement(sql, primaryKey.toArray(new String[0]))) {
      bind(stmt, fields.values().toArray());
      stmt.executeUpdate();
      ResultSet keys = stmt.getGeneratedKeys();
      keys.next();
      for (int i = 0; i < primaryKey.size(); i++) {
        vo.setProperty(primaryKey.get(i), keys.getObject(i + 1));
      }
    }
    listener.afterInsert(event);
    return findStored(vo);
  }

  public void update(DynamicVO vo) throws Exception {
    Object[] keys = primaryKey.stream().map(vo::getProperty).toArray();
    PersistenceEvent event = new PersistenceEvent(vo, new ModifingFields(findByPK(keys)));
    listener.beforeUpdate(event);
    List<Object> params = new ArrayList<>(vo.getFields().values());
    Collections.addAll(params, keys);
    execute("UPDATE " + table + " this SET " + vo.getFields().keySet().stream().map(c -> c + " = ?")
        .collect(Collectors.joining(", ")) + " WHERE " + keyCriteria(), params.toArray());
    listener.afterUpdate(event);
  }

  private String keyCriteria() {
    return primaryKey.stream().map(c -> "this." + c + " = ?").collect(Collectors.joining(" AND "));
  }

  private void execute(String sql, Object... params) throws SQLException {
    try (PreparedStatement stmt = prepare(sql, params)) {
      stmt.executeUpdate();
    }
  }

  private PreparedStatement prepare(String sql, Object... params) throws SQLException {
    PreparedStatement stmt = JapeSession.getConnection().prepareStatement(sql);
    bind(stmt, params);
    return stmt;
  }

  private static void bind(PreparedStatement stmt, Object[] params) throws SQLException {
    for (int i = 0; i < params.length; i++) {
      stmt.setObject(i + 1, params[i]);
    }
  }

}
