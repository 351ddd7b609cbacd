/*
 * EJB home for BeneficioSP: create() returns the remote interface, and the constants hold its
 * environment and JNDI names.
 */
package br.com.meldaria.beneficio.model.services;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface BeneficioSPHome extends EJBHome {

  final static String COMP_NAME = "java:comp/env/ejb/BeneficioSP";

  final static String JNDI_NAME = "br/com/meldaria/beneficio/model/services/BeneficioSP";

  public BeneficioSP create() throws CreateException, RemoteException;

}
