package com.galrelix.logistics.common.direct;

/**
 * Remote request type
 */
public enum RequestType {
  /**
   * Javascript simple call type (aka RPC) parameters are sent as JSON object array
   */
  JSON,

  /**
   * form type simple
   */
  FORM_SIMPLE_POST,

  /**
   * form type with file upload
   */
  FORM_UPLOAD_POST,

  POLL
}
