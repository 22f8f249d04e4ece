/*
 * A Struts action that handles loan application requests over HTTP by delegating to injected loan
 * and credit services. The default request falls through to the loan list. That path builds a
 * paging bean from the currentPage parameter, takes a credit history result from the loan
 * service's receive call and puts both in request scope for the view. The submission path fills a
 * LoanApplication from the submitted form and hands it to the service for sending. Both services
 * are set through setters, so they must be injected before any handler that uses them runs.
 */
package com.galrelix.logistics.sample.jms.action;

import com.galrelix.logistics.common.action.BaseDirectAction;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.jms.domain.CreditHistoryBean;
import com.galrelix.logistics.sample.jms.domain.LoanApplication;
import com.galrelix.logistics.sample.jms.manager.CreditProcessService;
import com.galrelix.logistics.sample.jms.manager.LoanApplicationService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is designed to invoke the Applications Services by http interface
 */
public class LoanApplicationAction extends BaseDirectAction{
	/**
	 * Injected through its setter, and both getLoanList and requsetLoan call it without a null
	 * check.
	 */
	private LoanApplicationService loanApplicationService;
	private CreditProcessService creditProcessService;
	
	@Override
	public ActionForward doDefault(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return getLoanList(mapping, form, request, response);
	}
	
	/**
	 * get list of loan history
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getLoanList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// A missing parameter means page 1; otherwise the text is parsed, so currentPage=3 yields
		// 3 and non-numeric text throws NumberFormatException.
		int currentPage = request.getParameter("currentPage") == null? 1
				: new Integer(request.getParameter("currentPage"));

		
		PageHelpBean page = new PageHelpBean();

		page.setQueryString("");
		page.setRecordsPerPage(10);
		page.setCurrentPage(currentPage);
		page.setNeedCacheQueryPage(false);
		
		// The service result is cast to CreditHistoryBean, so any other returned type fails with
		// ClassCastException, while a null result is logged and stored as is.
		CreditHistoryBean historyBean=(CreditHistoryBean)loanApplicationService.getReceive();
		log.info("historyBean==="+historyBean);
		request.setAttribute("historyBean", historyBean);

		request.setAttribute("splitPage", page);
	
		// The forward names used here and below must match the Struts mapping configuration
		// exactly as spelled.
		return mapping.findForward("getlist.sucess");
	} 
	
	/**
	 * show the loan request page
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward initialLoanRequset(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
	   return mapping.findForward("initialRequset.sucess");
	} 
	
	public ActionForward requsetLoan(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
	   LoanApplication loanApp=(LoanApplication)fillBeanFromForm(form);
	   loanApplicationService.sendAUSCreditRequest(loanApp);
	   return mapping.findForward("requset.sucess");
	} 
	
	public ActionForward initProcessCredit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
	   return null;
	} 
	
	public ActionForward processCredit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
	  
	   return null;
	} 

	public LoanApplicationService getLoanApplicationService() {
		return loanApplicationService;
	}

	public void setLoanApplicationService(
			LoanApplicationService loanApplicationService) {
		this.loanApplicationService = loanApplicationService;
	}

	public CreditProcessService getCreditProcessService() {
		return creditProcessService;
	}

	public void setCreditProcessService(CreditProcessService creditProcessService) {
		this.creditProcessService = creditProcessService;
	} 
	
}
