// Stand-in for the ERP's persistence layer (jape) (the ERP is not to be had).
package br.com.meldaria.jape;

import br.com.meldaria.jape.bmp.PersistentLocalEntity;
import br.com.meldaria.jape.core.JapeSession;
import br.com.meldaria.jape.dao.JdbcWrapper;
import br.com.meldaria.jape.util.FinderWrapper;
import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.vo.EntityVO;
import br.com.meldaria.jape.wrapper.JapeFactory;
import br.com.meldaria.jape.wrapper.JapeWrapper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.stream.Collectors;

public class EntityFacade {

  public JdbcWrapper getJdbcWrapper() throws SQLException {
    return new JdbcWrapper(JapeSession.getConnection());
  }

  public Collection<PersistentLocalEntity> findByDynamicFinder(FinderWrapper finder) throws Exception {
    JapeWrapper dao = JapeFactory.dao(finder.entityName);
    return dao.find(finder.where, finder.params).stream()
        .limit(finder.maxResults < 0 ? Long.MAX_VALUE : finder.maxResults)
        .map(vo -> new PersistentLocalEntity(dao, vo)).collect(Collectors.toList());
  }

  public DynamicVO createEntity(String entityName, EntityVO vo) throws Exception {
    return JapeFactory.dao(entityName).insert((DynamicVO) vo);
  }

}
