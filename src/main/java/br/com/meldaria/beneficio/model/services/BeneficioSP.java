/*
 * Remote EJB interface for one service call, vincularFuncionarios, which BeneficioSPBean
 * implements with the request's ServiceContext.
 */
package br.com.meldaria.beneficio.model.services;

import br.com.meldaria.modelcore.MGEModelException;
import br.com.meldaria.ws.ServiceContext;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface BeneficioSP extends EJBObject {

  public void vincularFuncionarios(ServiceContext ctx) throws MGEModelException, RemoteException;

}
