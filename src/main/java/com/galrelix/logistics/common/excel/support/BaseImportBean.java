/*
 * Holds the two values a template-driven import shares: the uploaded Struts form file to read and
 * a FileUploadHelpBean for returned results and errors. Both stay null until their setters are
 * called.
 */
package com.galrelix.logistics.common.excel.support;

import com.galrelix.logistics.common.support.FileUploadHelpBean;

import org.apache.struts.upload.FormFile;

/**
 * <p>根据模版导入所需要实现的基类</p>
 */
public class BaseImportBean {

	/**
	 * 导入时返回和错误信息
	 */
	private FileUploadHelpBean attachment;
	
	/**
	 * 导入的Excel文件
	 */
	private FormFile fromFile;

    public FileUploadHelpBean getAttachment() {
        return attachment;
    }

    public void setAttachment(FileUploadHelpBean attachment) {
        this.attachment = attachment;
    }

    public FormFile getFromFile() {
        return fromFile;
    }

    public void setFromFile(FormFile fromFile) {
        this.fromFile = fromFile;
    }
	
}
