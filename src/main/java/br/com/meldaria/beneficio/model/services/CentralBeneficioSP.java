/*
 * Remote EJB interface declaring four service calls: processar, concluir, vincular and
 * incluirManual. Each one takes the request's ServiceContext and may throw any Exception.
 */
package br.com.meldaria.beneficio.model.services;

import br.com.meldaria.ws.ServiceContext;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface CentralBeneficioSP extends EJBObject {

  public void processar(ServiceContext ctx) throws Exception, RemoteException;

  public void concluir(ServiceContext ctx) throws Exception, RemoteException;

  public void vincular(ServiceContext ctx) throws Exception, RemoteException;

  public void incluirManual(ServiceContext ctx) throws Exception, RemoteException;

}
