package com.galrelix.logistics.sample.jms.manager;

/**
 * 信用处理服务
 */
public interface CreditProcessService {
}
