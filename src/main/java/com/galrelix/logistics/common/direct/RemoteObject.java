package com.galrelix.logistics.common.direct;

class RemoteObject {
  /**
   * remote name of the object
   */
  private String remoteName;

  /**
   * description of the method
   */
  protected String desc;

  /**
   * marker, if its form handler or not
   */
  protected boolean formHandler;

  /**
   * should method be under authority or not
   */
  protected boolean authority;

  /**
   * Default constructor of the remote object
   */
  RemoteObject() {
  }

  /**
   * Constructor of the remote object with name
   *
   * @param remoteName remote name of the object to be exposed
   */
  RemoteObject(String remoteName) {
    this.remoteName = remoteName;
  }

  /**
   * gets remote name of the object
   *
   * @return remote name
   */
  String getRemoteName() {
    return remoteName;
  }

  /**
   * sets remote name for the object
   *
   * @param remoteName remote name to be used for the object
   */
  void setRemoteName(String remoteName) {
    this.remoteName = remoteName;
  }

  /**
   * gets sign of "form handler"
   *
   * @return true or false depending on the "form handler"
   */
  boolean isFormHandler() {
    return formHandler;
  }

  /**
   * change "form handler" or not
   *
   * @param formHandler true or false depending on the "form handler"
   */
  void setFormHandler(boolean formHandler) {
    this.formHandler = formHandler;
  }

  public boolean isAuthority() {
    return authority;
  }

  public void setAuthority(boolean authority) {
    this.authority = authority;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }
}
