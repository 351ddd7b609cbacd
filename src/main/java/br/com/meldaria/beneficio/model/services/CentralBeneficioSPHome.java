/*
 * EJB home interface for the CentralBeneficioSP component; create returns its component interface,
 * and the two constants are its lookup names.
 */
package br.com.meldaria.beneficio.model.services;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CentralBeneficioSPHome extends EJBHome
{
	public static final String COMP_NAME = "java:comp/env/ejb/CentralBeneficioSP";
	public static final String JNDI_NAME = "br/com/meldaria/beneficio/model/services/CentralBeneficioSP";
	
	public CentralBeneficioSP create() throws CreateException, RemoteException;
}
