/*
 * Streams a stored upload back to the client as a download. onSubmit reads the id parameter and
 * loads the FileUploadHelpBean through the injected Manager. It sets the content type and
 * attachment headers from that record and copies the file's stream to the response.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.support.FileUploadHelpBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownloadAction extends BaseAction {

	private Manager manager;

	/**
	 * @see com.galrelix.logistics.common.action.BaseActionSupport#onSubmit(org.apache.struts.action.ActionMapping,
	 *      java.lang.Object,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward onSubmit(ActionMapping mapping, Object form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String downId = request.getParameter("id");
		// A missing or empty id skips the download; a non-numeric id makes the Long constructor
		// throw NumberFormatException.
		if (!"".equals(downId) && downId != null) {
			Long id = new Long(downId);
			FileUploadHelpBean file = (FileUploadHelpBean) manager.getObject(
					FileUploadHelpBean.class, id);
			response.setHeader("Content-type", file.getContentType());
			// The filename is quoted so that spaces or semicolons stay inside one header value.
			response.setHeader("content-disposition", new StringBuilder(
					"attachment;filename=\"").append(
					new String(file.getFileName().getBytes(), response
							.getCharacterEncoding())).append("\"").toString());
			InputStream is = new BufferedInputStream(file.getInputStream());
			try {
				// The nested finally blocks close the output and then the input even when copying
				// fails; buffering keeps the byte-by-byte loop from hitting the streams once per
				// byte.
				OutputStream out = new BufferedOutputStream(response
						.getOutputStream());
				try {
					int i;
					while ((i = is.read()) != -1)
						out.write(i);
				} finally {
					out.close();
				}
			} finally {
				is.close();
			}
		}
		return mapping.findForward("");
	}

	public Manager getManager() {
		return manager;
	}

	public void setManager(Manager manager) {
		this.manager = manager;
	}

}
