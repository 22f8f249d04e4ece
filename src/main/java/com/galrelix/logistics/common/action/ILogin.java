package com.galrelix.logistics.common.action;

/**
 * 标记接口
 */
public interface ILogin {

}
