/*
 * Serializable holder for a saved attachment: id, file name, content type and raw bytes, with a
 * stream view over the bytes.
 */
package com.galrelix.logistics.common.support;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 保存的附件
 */
public class FileUploadHelpBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String fileName;

	private String contentType;

	private byte[] content;

	/**
	 * A null content gives an empty stream rather than an exception; each call returns a new
	 * stream starting at byte 0 over the same array.
	 */
	public InputStream getInputStream() {
		return new ByteArrayInputStream(content == null ? new byte[0] : content);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
