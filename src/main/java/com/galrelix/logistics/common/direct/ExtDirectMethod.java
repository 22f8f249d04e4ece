/*
 * Pairs a reflected Java method with its remote name and the desc, formHandler and authority
 * values inherited from RemoteObject. The four-argument constructor takes the remote name from the
 * Java method's name.
 */
package com.galrelix.logistics.common.direct;

import java.lang.reflect.Method;

class ExtDirectMethod extends RemoteObject {
  /**
   * The method AbstractAction.invoke calls; its parameter count is its key in the method table.
   */
  private final Method method;

  ExtDirectMethod(String remoteName, Method method, String desc, boolean formHandler, boolean authority) {
    super(remoteName);
    this.method = method;
    this.desc = desc;
    this.formHandler = formHandler;
    this.authority = authority;
  }

  ExtDirectMethod(Method method, String desc, boolean formHandler, boolean authority) {
    super(method.getName());
    this.method = method;
    this.desc = desc;
    this.formHandler = formHandler;
    this.authority = authority;
  }

  Method getMethod() {
    return method;
  }
}
