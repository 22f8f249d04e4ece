/*
 * Struts FreeMarker tag model: whenever the framework asks for its bean, it builds a new WebEditor
 * component from the value stack, request and response passed in at construction.
 */
package com.galrelix.core.common.struts2.tag;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.freemarker.tags.TagModel;

public class WebEditorModel extends TagModel {

	public WebEditorModel(ValueStack stack, HttpServletRequest req,
			HttpServletResponse res) {
		super(stack, req, res);
	}

	protected Component getBean() {
		return new WebEditor(stack, req, res);
	}

}
