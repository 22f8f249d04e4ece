/*
 * Reads Hibernate mapping metadata for an entity class: table name, column names and SQL types,
 * property type names, and the property owning a column. Every lookup goes through
 * getPersistentClass, which takes the Spring context from CommonDataSupport, fetches the session
 * factory bean and asks its Configuration for the class mapping, so the context must already be
 * stored. Identifier and ordinary properties are reached separately, so most methods take or work
 * out a flag choosing between them.
 */
package com.galrelix.logistics.common.support;

import java.util.Iterator;

import org.hibernate.MappingException;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.springframework.context.ApplicationContext;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * <pre>
 * 目标: 返回数据库表的相关列表信息,如某列名
 * </pre>
 */
public class DatabaseTableSupport {
	/**
	 * Returns the column iterator of the first ordinary property with that name, or of the
	 * identifier when the flag is set. Gives null for an unmapped class or an unknown ordinary
	 * property.
	 */
	public static Iterator getColumnIteratorByPropertyName(Class clazz,
			String propertyName,boolean isIdentifierProperty) {
		 
		if (!isIdentifierProperty) {
			Property prop;
			Iterator iter = getPropertyIterator(clazz);
			if (iter == null) {
				return null;
			}
			while (iter.hasNext()) {
				prop = (Property) iter.next();
				if (prop.getName().equals(propertyName)) {
					return prop.getColumnIterator();
				}
			}
		} else {
			// 标识属性
			PersistentClass pc = getPersistentClass(clazz);
			if (pc == null) {
				return null;
			}
			return pc.getIdentifierProperty().getColumnIterator();
		}
		return null;
	}

	public static String getTableName(Class clazz) {
		if (clazz == null)
			return null;
		PersistentClass c = getPersistentClass(clazz);
		if (c != null) {
			return c.getTable().getName();
		} else {
			return null;
		}
	}

	/**
	 * Takes only the first column; null when there is no iterator or no column.
	 */
	public static String getUniqueColumnNameByPropertyName(Class clazz,
			String propertyName, boolean isIdentifierProperty) {
		Iterator iter = getColumnIteratorByPropertyName(clazz, propertyName,
				isIdentifierProperty);

		if (iter == null) {
			return null;
		}
		if (iter.hasNext()) {
			return ((Column) iter.next()).getName();
		} else {
			return null;
		}
	}

	/*
	 * 根据属性值取得相应的列名,有多个列时取第一个
	 */
	public static String getColumnNameByPropertyName(Class clazz,
			String propertyName) {
		String result = null;
		// A name equal to the identifier's is resolved through getIdentifierProperty rather than
		// the property scan.
		if (!getIdentifierPropertyName(clazz).equals(propertyName)) {
			result = getUniqueColumnNameByPropertyName(clazz, propertyName,
					false);
		} else {
			result = getUniqueColumnNameByPropertyName(clazz, propertyName,
					true);
		}
		return result;
	}

	/**
	 * Same first-column rule as getUniqueColumnNameByPropertyName, returning the column's SQL type
	 * instead of its name.
	 */
	public static String getColumnTypeByPropertyName(Class clazz,
			String propertyName, boolean isIdentifierProperty) {

		Iterator iter = getColumnIteratorByPropertyName(clazz, propertyName,
				isIdentifierProperty);
		 
		if (iter == null) {
			return null;
		}
		if (iter.hasNext()) {
			return ((Column) iter.next()).getSqlType();
		} else {
			return null;
		}
	}

	public static String getPropertyClassNameByPropertyName(Class clazz,
			String propertyName, boolean isIdentifierProperty) {
		try {
			PersistentClass pc = getPersistentClass(clazz);
			if (isIdentifierProperty) {
				// Returns Hibernate's type name, such as date or timestamp, which
				// CommonQuerySupport compares against. clazz must be mapped; a MappingException is
				// rethrown unchecked.
				return pc.getIdentifierProperty().getType().getName();
			} else {
				return pc.getProperty(propertyName).getType().getName();
			}
		} catch (MappingException ex) {
			throw new RuntimeException(ex);
		}
	}

	public static String getPropertyNameByColumnName(Class clazz,
			String columnName, boolean isIdentifierProperty) {

		if (!isIdentifierProperty) {
			Property prop;
			Column column;
			Iterator iter = getPropertyIterator(clazz);
			if (iter == null) {
				return null;
			}
			while (iter.hasNext()) {
				prop = (Property) iter.next();
				for (Iterator it = prop.getColumnIterator(); it.hasNext();) {
					column = (Column) it.next();
					// Column names match case-insensitively, and the first property owning the
					// column wins.
					if (column.getName().equalsIgnoreCase(columnName)) {
						return prop.getName();
					}
				}
			}
		} else {
			// 标识属性
			PersistentClass pc = getPersistentClass(clazz);
			if (pc == null) {
				return null;
			}
			for (Iterator it = pc.getIdentifierProperty().getColumnIterator(); it.hasNext();) {
				if (((Column) it.next()).getName().equalsIgnoreCase(columnName)) {
					return pc.getIdentifierProperty().getName();
				}
			}
		}
		return null;
	}

	/*
	 * 根据列名取得相应的属性名称,可能有多个列来表述同一个属性
	 */
	public static String getPropertyNameByColumnName(Class clazz,
			String columnName) {
		String result = null;
		try {
			// A RuntimeException or a null from the ordinary-property search both fall through to
			// the identifier search.
			result = getPropertyNameByColumnName(clazz, columnName, false);
		} catch (RuntimeException e) {
			// 非标识属性查找失败时再按标识属性查找
		}
		if (result == null) {
			result = getPropertyNameByColumnName(clazz, columnName, true);
		}
		return result;
	}

	public static String getPropertyClassNameByPropertyName(Class clazz,
			String propertyName) {
		String result = null;
		if (!getIdentifierPropertyName(clazz).equals(propertyName)) {
			result = getPropertyClassNameByPropertyName(clazz, propertyName,
					false);
		} else {
			result = getPropertyClassNameByPropertyName(clazz, propertyName,
					true);
		}
		return result;
	}

	public static boolean isContainProperty(Class clazz, String propertyName) {
		try {
			PersistentClass pc = getPersistentClass(clazz);
			// Accepts an ordinary property or the identifier name; a MappingException, such as for
			// an unknown name, gives false.
			Property property = pc.getProperty(propertyName);
			if (property != null) {
				return true;
			} else if (propertyName.equals(getIdentifierPropertyName(clazz))) {
				return true;
			}
		} catch (MappingException ex) {
			return false;
		}
		return false;
	}

	public static String getIdentifierPropertyName(Class clazz) {
		PersistentClass pc = getPersistentClass(clazz);
		return pc.getIdentifierProperty().getName();
	}

	public static Iterator getPropertyIterator(Class clazz) {
		PersistentClass c = getPersistentClass(clazz);
		if (c != null) {
			return c.getPropertyIterator();
		} else {
			return null;
		}
	}

	/*
	 * 可能classname所对应的类型为非标识类
	 */
	private static PersistentClass getPersistentClass(Class clazz) {
		LocalSessionFactoryBean aware;
		ApplicationContext context = (ApplicationContext) CommonDataSupport
				.getObject(CommonDataSupport.APPLICATIONCONTEXT_NAME);

		// The & prefix returns the LocalSessionFactoryBean itself rather than its SessionFactory,
		// because only the bean exposes the Configuration. getClassMapping gives null for an
		// unmapped class.
		aware = (LocalSessionFactoryBean) context.getBean("&sessionFactory");
		return aware.getConfiguration().getClassMapping(clazz.getName());

	}

}
