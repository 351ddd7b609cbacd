/*
 * Serves a benefit central record, chosen by the request's codcbe attribute, through four entry
 * points that share one pattern: open a JapeSession, work through the Jape DAOs, and on any
 * exception hand off to SPBeanUtils with the stored session context. vincular rebuilds the
 * record's non-manual Beneficiario rows from TFPFBE/TFPDFB, and incluirManual adds a manual row.
 * processar evaluates the benefit's formulas per row and writes the totals. concluir reads the
 * VLRBEN/VLREMP/VLRFECHAMENTO values that processar writes, turns each row into two movements plus
 * a financial record, and sets STATUS to CO.
 */
package br.com.meldaria.beneficio.model.services;

import br.com.meldaria.ctbz.model.helper.FormulaHelper;
import br.com.meldaria.jape.EntityFacade;
import br.com.meldaria.jape.bmp.PersistentLocalEntity;
import br.com.meldaria.jape.core.JapeSession;
import br.com.meldaria.jape.dao.JdbcWrapper;
import br.com.meldaria.jape.sql.NativeSql;
import br.com.meldaria.jape.util.FinderWrapper;
import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.jape.wrapper.JapeFactory;
import br.com.meldaria.jape.wrapper.JapeWrapper;
import br.com.meldaria.jape.wrapper.fluid.FluidCreateVO;
import br.com.meldaria.jape.wrapper.fluid.FluidUpdateVO;
import br.com.meldaria.modelcore.MGEModelException;
import br.com.meldaria.modelcore.comercial.AvaliadorFormula;
import br.com.meldaria.modelcore.construtor.expressoes.ConstrutorExpressoesHelper;
import br.com.meldaria.modelcore.construtor.expressoes.FormulasPessoalHelper;
import br.com.meldaria.modelcore.mgeben.model.AvaliadorFolhaBeneficioHelper;
import br.com.meldaria.modelcore.util.EntityFacadeFactory;
import br.com.meldaria.modelcore.util.SPBeanUtils;
import br.com.meldaria.ws.ServiceContext;

import com.meldaria.util.BigDecimalUtil;
import com.meldaria.util.JdbcUtils;
import com.meldaria.util.StringUtils;
import com.meldaria.util.TimeUtils;
import com.meldaria.util.XMLUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.jdom.Element;

public class CentralBeneficioSPBean implements SessionBean
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set by setSessionContext and passed to SPBeanUtils on rollback; it is null until the
	 * container calls that method.
	 */
	protected SessionContext context;
	
	/**
	 * Computes each Beneficiario row's beneficiary and company shares for central record codcbe,
	 * then stores the summed totals on that record.
	 */
	public void processar(ServiceContext ctx) throws Exception 
	{
		Element params = XMLUtils.getRequiredChild(ctx.getRequestBody(), "params");
		
		BigDecimal codcbe = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codcbe");
		
		JapeSession.SessionHandle hnd = null;
		JdbcWrapper jdbc = null;
		NativeSql nsqlTFPCMV = null;
		
		try
		{
			hnd = JapeSession.open();
			
			EntityFacade dwf = EntityFacadeFactory.getDWFFacade();
			
			jdbc = dwf.getJdbcWrapper();
			
            JapeWrapper cbeDAO = JapeFactory.dao("CentralBeneficio");
            JapeWrapper benDAO = JapeFactory.dao("Beneficio");
            
			DynamicVO cbeVO = cbeDAO.findByPK(codcbe);
			DynamicVO benVO = benDAO.findByPK(cbeVO.getProperty("CODBEN"));
			
			String formula = benVO.asString("FORMULA");
			String formulaInd = benVO.asString("FORMULAIND");
			BigDecimal codBeneficio = benVO.asBigDecimal("CODBEN");
			
			// One evaluator serves every row; each row's TFPCMV columns and the vars map are
			// loaded into it before each evaluation.
			AvaliadorFormula avaliador = AvaliadorFolhaBeneficioHelper.inicializaContexto();
			avaliador.registryAllStaticFunctions();
			avaliador.set("codBen", codBeneficio);
			FormulasPessoalHelper.injectFunctions(avaliador.getBsh());
			
			nsqlTFPCMV = AvaliadorFolhaBeneficioHelper.loadTFPCMV(jdbc);

			ConstrutorExpressoesHelper.removeBlockAndComments(nsqlTFPCMV);
			// Adds a placeholder so parameter 0 exists; the loop replaces it with each row's
			// CODCMV.
			nsqlTFPCMV.addParameter(BigDecimal.ONE);

			// The same query runs once per row, so its statement is reused.
			nsqlTFPCMV.setReuseStatements(true);

			ResultSet rset = null;
			
			FinderWrapper finderCmv = new FinderWrapper("Beneficiario", " this.CODCBE = ?", new Object[] { codcbe });
			finderCmv.setMaxResults(-1);
			Collection<PersistentLocalEntity> cmvColl = dwf.findByDynamicFinder(finderCmv);
			
			// Holds the EHBEN flag that the formulas see as "vars": S for the beneficiary share, N
			// for the company share.
			Map vars = new HashMap(); // Colocaremos aqui as variaveis

			Object result = null;
			
			BigDecimal sumBen = BigDecimal.ZERO;
			BigDecimal sumEmp = BigDecimal.ZERO;
			
			for (PersistentLocalEntity cmvEntity : cmvColl) 
			{
				DynamicVO cmvVO = (DynamicVO) cmvEntity.getValueObject();

				// Binds the current row's CODCMV to the TFPCMV query, replacing the placeholder or
				// the previous row's value.
				nsqlTFPCMV.setParameter(0, cmvVO.getProperty("CODCMV")); // Codigo do beneficiario para as formulas
				// Carregaremos as variaveis
				try 
				{
					rset = nsqlTFPCMV.executeQuery();

					// Only the first result row is used; no row aborts the whole run with an
					// exception.
					if (rset.next()) 
					{
						// Resets EHBEN to S for each row, because the previous row left it at N.
						vars.put("EHBEN", "S");
	
						FormulaHelper.addVars(avaliador.getBsh(), rset, "TFPCMV", true);
					}
					else	
					{
						throw new Exception("Variáveis utilizadas não foram encontradas.");
					}
				} 
				finally 
				{
					JdbcUtils.closeResultSet(rset);
				}
				
				// Manual rows are not evaluated; their stored values are only rounded and summed,
				// with a null VLRBEN counted as zero.
				if ("S".equals(cmvVO.asString("MANUAL"))) 
				{
					BigDecimal value = BigDecimalUtil.getRounded(cmvVO.asBigDecimalOrZero("VLRBEN"), 2);
					sumBen = sumBen.add(value);
					
					value = BigDecimalUtil.getRounded(cmvVO.asDouble("VLREMP"), 2);
					sumEmp = sumEmp.add(value);
				} 
				else
				{
					 // Variaveis necessárias
					FormulaHelper.addVars(avaliador.getBsh(), vars, "vars", true);
					
					// Participacao Beneficiario/Contribuicao
					result = avaliador.avalia(formula);
					// A null or non-numeric result leaves VLRBEN unchanged and adds nothing to
					// sumBen.
					if ((result != null) && (result instanceof Number)) 
					{
						BigDecimal value = BigDecimalUtil.getRounded(((Number) result).doubleValue(), 2);
						cmvVO.setProperty("VLRBEN", value);

						sumBen = sumBen.add(value);
					}

					// The same formula is evaluated a second time with EHBEN set to N, so the
					// formula itself must branch on vars to produce the company share.
					vars.put("EHBEN", "N");
					FormulaHelper.addVars(avaliador.getBsh(), vars, "vars", true);
					
					// Participacao Empresa
					result = avaliador.avalia(formula);
					if ((result != null) && (result instanceof Number)) 
					{
						// Goes through floatValue, so the company share is taken at float
						// precision before rounding, while the beneficiary share uses the double
						// value.
						BigDecimal value = BigDecimalUtil.getRounded(BigDecimal.valueOf(((Number) result).floatValue()),2);
						cmvVO.setProperty("VLREMP", value);

						sumEmp = sumEmp.add(value);
					}
					
					// The index formula is optional; its results go to INDBEN/INDEMP and are not
					// added to either total.
					if (!StringUtils.isEmpty(formulaInd)) 
					{
						vars.put("EHBEN", "S");
						FormulaHelper.addVars(avaliador.getBsh(), vars,"vars", true);
						
						// Participacao Beneficiario/Índice Contribuicao
						result = avaliador.avalia(formulaInd);
						if ((result != null) && (result instanceof Number)) 
						{
							BigDecimal value = BigDecimalUtil.getRounded(((Number) result).doubleValue(), 2);
							cmvVO.setProperty("INDBEN", value);
						}

						vars.put("EHBEN", "N");
						FormulaHelper.addVars(avaliador.getBsh(), vars,"vars", true);
						
						// Participacao Empresa/Índice Contribuicao
						result = avaliador.avalia(formulaInd);
						if ((result != null) && (result instanceof Number)) 
						{
							BigDecimal value = BigDecimalUtil.getRounded(BigDecimal.valueOf(((Number) result).floatValue()),2);
							cmvVO.setProperty("INDEMP", value);
						}
					}
				}

				// Writes the modified value object back to the entity, so the computed
				// VLRBEN/VLREMP/INDBEN/INDEMP are stored on the row.
				cmvEntity.setValueObject(cmvVO);
			}
			
			// Totals are stored after the loop; for example, sumBen 100.00 and sumEmp 50.00 give
			// VLRFECHAMENTO 150.00.
			FluidUpdateVO cbeUpVO = cbeDAO.prepareToUpdateByPK(codcbe);
			cbeUpVO.set("VLRBEN", BigDecimalUtil.getRounded(sumBen, 2));
			cbeUpVO.set("VLREMP", BigDecimalUtil.getRounded(sumEmp, 2));
			cbeUpVO.set("VLRFECHAMENTO", BigDecimalUtil.getRounded(sumEmp.add(sumBen), 2));

			cbeUpVO.update();
		} 
		catch (Exception e)
		{
			throwExceptionRollingBack(e);
		} 
		finally
		{
			// Resources are released in reverse order of acquisition whether or not processing
			// failed.
			NativeSql.releaseResources(nsqlTFPCMV);
			JdbcWrapper.closeSession(jdbc);
			JapeSession.close(hnd);
		}
	}
	
	/**
	 * Generates payroll movements and a financial record from a processed central record, then
	 * marks it concluded.
	 */
	public void concluir(ServiceContext ctx) throws Exception 
	{
		Element params = XMLUtils.getRequiredChild(ctx.getRequestBody(), "params");
		BigDecimal codcbe = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codcbe");
		
		JapeSession.SessionHandle hnd = null;

		try 
		{
			hnd = JapeSession.open();
			
			JapeWrapper cbeDAO = JapeFactory.dao("CentralBeneficio");
			JapeWrapper cmvDAO = JapeFactory.dao("Beneficiario");
			JapeWrapper movDAO = JapeFactory.dao("MovimentoEFixo");
			JapeWrapper finDAO = JapeFactory.dao("Financeiro");
			JapeWrapper benDAO = JapeFactory.dao("Beneficio");
			JapeWrapper eveDAO = JapeFactory.dao("EventosPessoal");
			
			DynamicVO cbeVO = cbeDAO.findByPK(codcbe);
			
			// STATUS CO is set only at the end of this method, so this check blocks a second run
			// from generating everything again.
			if ("CO".equals(cbeVO.asString("STATUS")))
				throw new Exception("Benefício já foi concluído e geração de financeiro já foi feita.");
			
			DynamicVO benVO = benDAO.findByPK(cbeVO.getProperty("CODBEN"));
			DynamicVO eveVO = eveDAO.findByPK(benVO.getProperty("CODEVENTO"));
			DynamicVO eveEmpVO = eveDAO.findByPK(benVO.getProperty("CODEVENTOEMP"));
			
			// Rejects a VLRDIF above 0.10; for example, 0.15 fails and 0.10 passes. A null VLRDIF
			// counts as zero.
			if (BigDecimal.valueOf(0.10).compareTo(cbeVO.asBigDecimalOrZero("VLRDIF")) < 0)
				throw new MGEModelException("Valor da diferença maior que 0,10. Favor verificar.");
			
			Collection<DynamicVO> cmvColl = cmvDAO.find(" this.CODCBE = ? ", codcbe);
			FluidCreateVO movNeVO = null;
			// Each row yields two movements: the beneficiary movement with VLRBEN and the company
			// movement with VLREMP.
			for (DynamicVO cmvVO : cmvColl)
			{
	     		movNeVO = movDAO.create();
	     		
				movNeVO.set("REFERENCIA", cbeVO.getProperty("REFERENCIA"));
				movNeVO.set("CODEMP", cmvVO.getProperty("CODEMP"));
				movNeVO.set("CODFUNC", cmvVO.getProperty("CODFUNC"));
				movNeVO.set("TIPMOV", "M");
				// Manual rows carry their own event; the other rows use the benefit's CODEVENTO.
				if ("S".equals(cmvVO.asString("MANUAL")))
					movNeVO.set("CODEVENTO", cmvVO.getProperty("CODEVENTO"));
				else
					movNeVO.set("CODEVENTO", benVO.getProperty("CODEVENTO"));
				movNeVO.set("SEQUENCIA", cmvVO.getProperty("SEQUENCIA"));
				movNeVO.set("CODCBE", cmvVO.getProperty("CODCBE"));
				// TIPEVENTO and UNIDADE come from the same event chosen for CODEVENTO just above.
				DynamicVO eveMovVO = "S".equals(cmvVO.asString("MANUAL")) ? eveDAO.findByPK(cmvVO.getProperty("CODEVENTO")) : eveVO;
				movNeVO.set("TIPEVENTO", eveMovVO.getProperty("TIPEVENTO"));
				movNeVO.set("UNIDADE", eveMovVO.getProperty("UNIDADE"));
				movNeVO.set("VLRMOV", cmvVO.getProperty("VLRBEN"));

				movNeVO.save();
	     		
	     		movNeVO = movDAO.create();
	     		
				movNeVO.set("REFERENCIA", cbeVO.getProperty("REFERENCIA"));
				movNeVO.set("CODEMP", cmvVO.getProperty("CODEMP"));
				movNeVO.set("CODFUNC", cmvVO.getProperty("CODFUNC"));
				movNeVO.set("TIPMOV", "M");
				// The company movement always uses the benefit's CODEVENTOEMP, and for manual rows
				// its SEQUENCIA is fixed at 1 instead of the row's own.
				movNeVO.set("CODEVENTO", benVO.getProperty("CODEVENTOEMP"));
				if ("S".equals(cmvVO.asString("MANUAL")))
					movNeVO.set("SEQUENCIA", BigDecimal.ONE);
				else
					movNeVO.set("SEQUENCIA", cmvVO.getProperty("SEQUENCIA"));
				movNeVO.set("CODCBE", cmvVO.getProperty("CODCBE"));
				movNeVO.set("TIPEVENTO", eveEmpVO.getProperty("TIPEVENTO"));
				movNeVO.set("UNIDADE", eveEmpVO.getProperty("UNIDADE"));
				movNeVO.set("VLRMOV", cmvVO.getProperty("VLREMP"));

				movNeVO.save();
			}
			
			// One financial record covers the whole central record. RECDESP is -1, the amount is
			// VLRFECHAMENTO, and most accounting codes come from the benefit.
			FluidCreateVO finVO = finDAO.create();
			
			finVO.set("DTENTSAI", TimeUtils.getNow());
			finVO.set("DTNEG", TimeUtils.getNow());
			finVO.set("RECDESP", BigDecimal.ONE.negate());
			finVO.set("PROVISAO", "N");
			finVO.set("CODPARC", benVO.getProperty("CODPARC"));
			finVO.set("CODEMP", benVO.getProperty("CODEMP"));
			finVO.set("CODCTABCOINT", benVO.getProperty("CODCTABCOINT"));
			finVO.set("CODBCO", benVO.getProperty("CODBCO"));
			finVO.set("CODPROJ", benVO.getProperty("CODPROJ"));
			finVO.set("CODTIPTIT", benVO.getProperty("CODTIPTIT"));
			finVO.set("CODNAT", benVO.getProperty("CODNAT"));
			finVO.set("CODTIPOPER", benVO.getProperty("CODTIPOPER"));
			finVO.set("CODCENCUS", benVO.getProperty("CODCENCUS"));
			finVO.set("NUMNOTA", cbeVO.getProperty("NUMNOTA"));
 			finVO.set("VLRDESDOB", cbeVO.getProperty("VLRFECHAMENTO"));
 			finVO.set("DTVENC", cbeVO.getProperty("DTVENC"));
 			finVO.set("CODCBE", cbeVO.getProperty("CODCBE"));
 			
			DynamicVO finCreatedVO = finVO.save();
			
			// When VLRDIF is below -0.10, for example -0.25, a second record of 0.25 is cloned
			// from the first and charged to CODCENCUSDIF. Values from -0.10 to 0.10 add nothing,
			// and values above 0.10 were already rejected.
			if (BigDecimal.valueOf(-0.10).compareTo(cbeVO.asBigDecimalOrZero("VLRDIF")) > 0)
			{
				// The clone keeps every other field of the saved record; NUFIN is cleared and the
				// amount and cost center are replaced.
				DynamicVO finDifVO = finCreatedVO.buildClone();
				
				finDifVO.setProperty("NUFIN", null);
				finDifVO.setProperty("VLRDESDOB", cbeVO.asBigDecimalOrZero("VLRDIF").abs());
				finDifVO.setProperty("CODCENCUS", benVO.getProperty("CODCENCUSDIF"));
				
				EntityFacade dwf = EntityFacadeFactory.getDWFFacade();
				dwf.createEntity(finDAO.getEntityName(), finDifVO);
			}
			// Runs last, so STATUS becomes CO only after all movements and financial records are
			// saved.
			cbeDAO.prepareToUpdate(cbeVO).set("STATUS", "CO").update();
		} 
		catch (Exception e)
		{
			throwExceptionRollingBack(e);
		} 
		finally
		{
			JapeSession.close(hnd);
		}
	}
	
	/**
	 * Replaces the record's automatic Beneficiario rows with one row per employee tied to its
	 * benefit.
	 */
	public void vincular(ServiceContext ctx) throws Exception 
	{
		Element params = XMLUtils.getRequiredChild(ctx.getRequestBody(), "params");
		BigDecimal codcbe = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codcbe");
		
		JapeSession.SessionHandle hnd = null;
		JdbcWrapper jdbc = null;
		NativeSql nsql = null;
		ResultSet rset = null;
		
		try 
		{
			hnd = JapeSession.open();
			
			EntityFacade dwf = EntityFacadeFactory.getDWFFacade();
			
			jdbc = dwf.getJdbcWrapper();
			
			nsql = new NativeSql(jdbc);
			
			// Unions TFPFBE rows, given SEQUENCIA 0, with TFPDFB rows and their own SEQUENCIA,
			// then keeps those whose CODBEN matches the central record's benefit.
			nsql.appendSql(" SELECT  ");
			nsql.appendSql(" 	CODEMP, ");
			nsql.appendSql(" 	CODFUNC, ");
			nsql.appendSql(" 	SEQUENCIA ");
			nsql.appendSql(" FROM ( ");
			nsql.appendSql(" SELECT  ");
			nsql.appendSql("   CODFUNC, ");
			nsql.appendSql("   CODEMP, ");
			nsql.appendSql("   CODBEN, ");
			nsql.appendSql("   0 SEQUENCIA ");
			nsql.appendSql(" FROM TFPFBE ");
			nsql.appendSql(" UNION ALL ");
			nsql.appendSql(" SELECT  ");
			nsql.appendSql("   CODFUNC, ");
			nsql.appendSql("   CODEMP, ");
			nsql.appendSql("   CODBEN, ");
			nsql.appendSql("   SEQUENCIA ");
			nsql.appendSql(" FROM TFPDFB)B ");
			nsql.appendSql(" WHERE CODBEN = ? ");
			
			JapeWrapper cbeDAO = JapeFactory.dao("CentralBeneficio");
			DynamicVO cbeVO = cbeDAO.findByPK(codcbe);
			
			nsql.addParameter(cbeVO.getProperty("CODBEN"));
			
			rset = nsql.executeQuery();
			
			JapeWrapper cmvDAO = JapeFactory.dao("Beneficiario");
			
			// Deletes only non-manual rows, so manual entries from incluirManual survive a
			// rebuild.
			cmvDAO.deleteByCriteria(" CODCBE = ? AND NOT (MANUAL = 'S')", codcbe);
			
			FluidCreateVO cmvVO = null;
			
			while (rset.next())
			{
				// The key is queried again for each inserted row, from MAX(CODCMV)+1.
				BigDecimal codCmv = new BigDecimal(getProximoCodCmv(jdbc).intValue());
				
				cmvVO = cmvDAO.create();
				
				cmvVO.set("CODCMV", codCmv);
				cmvVO.set("CODEMP", new BigDecimal(rset.getLong("CODEMP")));
				cmvVO.set("CODFUNC", new BigDecimal(rset.getLong("CODFUNC")));
				cmvVO.set("SEQUENCIA", new BigDecimal(rset.getLong("SEQUENCIA")));
				// New rows are marked non-manual, so processar computes their values and a later
				// vincular may delete them.
				cmvVO.set("MANUAL", "N");
				cmvVO.set("CODCBE", codcbe);
				
				cmvVO.save();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			throwExceptionRollingBack(e);
		} finally {
			
			if (rset != null)
				rset.close();
			NativeSql.releaseResources(nsql);
			JdbcWrapper.closeSession(jdbc);
			JapeSession.close(hnd);
		}
	}
	
	/**
	 * Adds one manual Beneficiario row whose values processar will only sum and not compute.
	 */
	public void incluirManual(ServiceContext ctx) throws Exception 	
	{
		Element params = XMLUtils.getRequiredChild(ctx.getRequestBody(), "params");
		BigDecimal codCbe = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codcbe");
		BigDecimal codEmp = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codemp");
		BigDecimal codFunc = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codfunc");
		BigDecimal codEvento = XMLUtils.getRequiredAttributeAsBigDecimal(params, "codevento");
		BigDecimal vlrBen = XMLUtils.getRequiredAttributeAsBigDecimal(params, "vlrben");
		
		// Each optional attribute stays zero when it is missing, empty, or the literal text
		// "null".
		BigDecimal sequencia = BigDecimal.ZERO;
		String retorno = XMLUtils.getAttributeAsString(params, "sequencia");
		
		if (!StringUtils.isEmpty(retorno) && !"null".equalsIgnoreCase(retorno))
			sequencia = XMLUtils.getAttributeAsBigDecimal(params, "sequencia");
		
		BigDecimal vlrExtraBen = BigDecimal.ZERO;
		retorno = XMLUtils.getAttributeAsString(params, "vlrextraben");

		if (!StringUtils.isEmpty(retorno) && !"null".equalsIgnoreCase(retorno))
			vlrExtraBen = XMLUtils.getAttributeAsBigDecimal(params, "vlrextraben");
		
		
		BigDecimal vlrExtraEmp = BigDecimal.ZERO;
		retorno = XMLUtils.getAttributeAsString(params,"vlrextraemp");

		if (!StringUtils.isEmpty(retorno) && !"null".equalsIgnoreCase(retorno)) 
			vlrExtraEmp = XMLUtils.getAttributeAsBigDecimal(params,"vlrextraemp");

		
		BigDecimal qtdIte = BigDecimal.ZERO;
		retorno = XMLUtils.getAttributeAsString(params, "qtdite");

		if (!StringUtils.isEmpty(retorno) && !"null".equalsIgnoreCase(retorno))
			qtdIte = XMLUtils.getAttributeAsBigDecimal(params, "qtdite");
		
		JapeSession.SessionHandle hnd = null;
		JdbcWrapper jdbc = null;
		
		try 
		{
			hnd = JapeSession.open();
			
			EntityFacade dwf = EntityFacadeFactory.getDWFFacade();
			
			jdbc = dwf.getJdbcWrapper();
			
			JapeWrapper cmvDAO = JapeFactory.dao("Beneficiario");
			BigDecimal codCmv = new BigDecimal(getProximoCodCmv(jdbc).intValue());
			
			FluidCreateVO cmvVO = cmvDAO.create();
			cmvVO.set("CODCMV", codCmv);
			cmvVO.set("CODCBE", codCbe);
			cmvVO.set("CODEMP", codEmp);
			cmvVO.set("CODFUNC", codFunc);
			cmvVO.set("CODEVENTO", codEvento);
			cmvVO.set("SEQUENCIA", sequencia);
			cmvVO.set("MANUAL", "S");
			// VLREMP starts at zero; processar adds it to the company total as it stands.
			cmvVO.set("VLREMP", BigDecimal.ZERO);
			cmvVO.set("VLRBEN", vlrBen);
			cmvVO.set("VLREXTRABEN", vlrExtraBen);
			cmvVO.set("VLREXTRAEMP", vlrExtraEmp);
			cmvVO.set("QTDITE", qtdIte);
			cmvVO.save();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			throwExceptionRollingBack(e);
		} 
		finally
		{
			JdbcWrapper.closeSession(jdbc);
			JapeSession.close(hnd);
		}
	}
	
	/**
	 * Returns MAX(CODCMV)+1. On an empty table MAX is NULL, getInt returns 0, and the result is 1.
	 */
	private Integer getProximoCodCmv(JdbcWrapper jdbc) throws Exception
	{
		ResultSet rset = null;
		
		NativeSql nsql = new NativeSql(jdbc);
		nsql.appendSql("SELECT MAX(CODCMV) FROM TFPCMV");
		
		rset = nsql.executeQuery();
		
		if (rset.next())
		{
			Integer proximoCodigo = rset.getInt(1) + 1;
			
			rset.close();
			
			return proximoCodigo;
		}
		else
			throw new Exception("Não foi possível obter o próximo número de lançamento.");
	}
	
	protected void setupContext(ServiceContext ctx) throws Exception 
	{
		SPBeanUtils.setupContext(ctx);
	}
	
	/**
	 * Hands the error and this bean's session context to SPBeanUtils; every public service method
	 * calls it from its catch block.
	 */
	protected void throwExceptionRollingBack(Throwable e) throws MGEModelException
	{
		SPBeanUtils.throwExceptionRollingBack(e, this.context);
	}
	
	/**
	 * Keeps the container's context for later rollback calls.
	 */
	public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException 
	{
		this.context = ctx;
	}
	
	public void ejbActivate() throws EJBException, RemoteException {}
	
	public void ejbPassivate() throws EJBException, RemoteException {}
	
	public void ejbRemove() throws EJBException, RemoteException {}
}
