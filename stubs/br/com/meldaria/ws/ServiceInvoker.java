// Stand-in for the ERP: the start. It plays the ERP's part, as its screens save a record and its buttons
// call a service (the ERP is not to be had).
//   ServiceInvoker save '<CentralBeneficio CODCBE="1" CODBEN="1" REFERENCIA="2026-12-15"/>'
//   ServiceInvoker CentralBeneficioSP.processar '<params codcbe="1"/>'
package br.com.meldaria.ws;

import br.com.meldaria.jape.core.JapeSession;
import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.wrapper.JapeFactory;
import br.com.meldaria.jape.wrapper.JapeWrapper;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.ejb.SessionBean;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ServiceInvoker {

  public static void main(String[] args) {
    try {
      Element body = new SAXBuilder().build(new StringReader("<requestBody>" + args[1] + "</requestBody>")).getRootElement();
      JapeSession.SessionHandle hnd = JapeSession.open();
      if ("save".equals(args[0])) {
        save((Element) body.getChildren().get(0));
      } else {
        String[] service = args[0].split("\\.");
        SessionBean bean = (SessionBean) Class.forName("br.com.meldaria.beneficio.model.services." + service[0] + "Session")
            .getDeclaredConstructor().newInstance();
        bean.setSessionContext(null);
        bean.getClass().getMethod(service[1], ServiceContext.class).invoke(bean, new ServiceContext(body));
      }
      JapeSession.close(hnd);
      System.out.println("OK");
    } catch (Exception e) {
      System.out.println((e instanceof InvocationTargetException ? e.getCause() : e).getMessage());
      System.exit(1);
    }
  }

  // Updates the record when its key is stored, else inserts it; numbers as BigDecimal, yyyy-mm-dd as Timestamp.
  private static void save(Element record) throws Exception {
    JapeWrapper dao = JapeFactory.dao(record.getName());
    DynamicVO vo = new DynamicVO();
    for (Object item : record.getAttributes()) {
      String value = ((Attribute) item).getValue();
      vo.setProperty(((Attribute) item).getName(), value.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(value)
          : value.matches("\\d{4}-\\d{2}-\\d{2}") ? Timestamp.valueOf(value + " 00:00:00") : value);
    }
    DynamicVO stored = dao.findStored(vo);
    if (stored == null) {
      dao.insert(vo);
    } else {
      stored.getFields().putAll(vo.getFields());
      dao.update(stored);
    }
  }

}
