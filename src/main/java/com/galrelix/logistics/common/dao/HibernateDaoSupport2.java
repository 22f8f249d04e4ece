/*
 * Empty abstract subclass of Spring's HibernateDaoSupport that adds no members.
 */
package com.galrelix.logistics.common.dao;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class HibernateDaoSupport2 extends HibernateDaoSupport {

}
