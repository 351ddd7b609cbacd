/*
 * Session bean that links to one benefit every employee with SITUACAO 1 in a company, optionally
 * only one department. vincularFuncionarios reads codben (required), coddep and codemp from the
 * params element and loads the benefit. It then queries the employees not yet linked and saves one
 * FuncionarioBeneficio row each. Failures go through SPBeanUtils with the SessionContext kept by
 * setSessionContext, and the Jape session is closed in finally.
 */
package br.com.meldaria.beneficio.model.services;

import br.com.meldaria.jape.core.JapeSession;
import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.wrapper.JapeFactory;
import br.com.meldaria.jape.wrapper.JapeWrapper;
import br.com.meldaria.jape.wrapper.fluid.FluidCreateVO;
import br.com.meldaria.modelcore.MGEModelException;
import br.com.meldaria.modelcore.util.SPBeanUtils;
import br.com.meldaria.ws.ServiceContext;

import com.meldaria.util.XMLUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.jdom.Element;

public class BeneficioSPBean implements SessionBean {

  private static final long serialVersionUID = 1L;

  protected SessionContext context;

  public void vincularFuncionarios(ServiceContext ctx) throws MGEModelException {
    // Declared before the try so the finally block can reach it.
    JapeSession.SessionHandle hnd = null;

    try {
      Element params = XMLUtils.getRequiredChild(ctx.getRequestBody(), "params");
      BigDecimal codben = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codben");
      BigDecimal coddep = XMLUtils.getAttributeAsBigDecimal(params, "coddep");
      BigDecimal codemp = XMLUtils.getAttributeAsBigDecimal(params, "codemp");

      hnd = JapeSession.open();

      JapeWrapper benDAO = JapeFactory.dao("Beneficio");

      DynamicVO benVO = benDAO.findByPK(codben);

      // When the request gives no codemp, the company comes from the benefit's own CODEMP.
      if (codemp == null) {
        codemp = benVO.asBigDecimal("CODEMP");
      }

      JapeWrapper funDAO = JapeFactory.dao("Funcionario");

      Collection<DynamicVO> funColl = null;

      // NOT EXISTS on TFPFBE skips employees who already hold this benefit in their company. A
      // second run with the same parameters therefore creates no duplicates.
      if (coddep == null) {
        funColl = funDAO.find(" this.SITUACAO = 1 AND this.CODEMP = ? AND " +
            "NOT EXISTS(SELECT 1 FROM TFPFBE " +
            "WHERE CODEMP=this.CODEMP AND CODFUNC=this.CODFUNC AND CODBEN = ?)", codemp, codben);
      } else {
        funColl = funDAO.find(" this.SITUACAO = 1 AND this.CODEMP = ? AND this.CODDEP = ? AND " +
            "NOT EXISTS(SELECT 1 FROM TFPFBE " +
            "WHERE CODEMP=this.CODEMP AND CODFUNC=this.CODFUNC AND CODBEN = ?)", codemp, coddep, codben);
      }

      JapeWrapper funcionarioBenDAO = JapeFactory.dao("FuncionarioBeneficio");

      FluidCreateVO funcionarioBenVO = null;

      for (DynamicVO funcionarioVO : funColl) {
        // Each row takes CODEMP and CODFUNC from the employee found, so it matches the subquery's
        // key.
        funcionarioBenVO = funcionarioBenDAO.create();
        funcionarioBenVO.set("CODBEN", codben);
        funcionarioBenVO.set("CODEMP", funcionarioVO.getProperty("CODEMP"));
        funcionarioBenVO.set("CODFUNC", funcionarioVO.getProperty("CODFUNC"));
        funcionarioBenVO.save();
      }

    } catch (Exception e) {
      e.printStackTrace();
      throwExceptionRollingBack(e);
    } finally {
      JapeSession.close(hnd);
    }

  }

  protected void setupContext(ServiceContext ctx) throws Exception {
    SPBeanUtils.setupContext(ctx);
  }

  protected void throwExceptionRollingBack(Throwable e) throws MGEModelException {
    SPBeanUtils.throwExceptionRollingBack(e, context);
  }

  @Override
  public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException {
    context = ctx;
  }

  @Override
  public void ejbActivate() throws EJBException, RemoteException {

  }

  @Override
  public void ejbPassivate() throws EJBException, RemoteException {

  }

  @Override
  public void ejbRemove() throws EJBException, RemoteException {

  }

}
