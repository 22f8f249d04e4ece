/*
 * Describes a readable object configured by class rather than by annotation. init creates an
 * instance with the no-arg constructor and fills list with FieldObject entries, each pairing a
 * field name with a path. A field whose type name equals keyClazz's is expanded into one entry per
 * field of keyClazz, so a field id whose key class has fields a and b yields (a, id.a) and (b,
 * id.b). Every other field maps to itself. After that, the fields of fatherClassSize superclasses
 * are appended without key expansion.
 */
package com.galrelix.logistics.common.direct;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 :直接将bean放在java的annotation上不正确，此方式用于放在配置文件里
 */
public class AnnotatedObject {

	//远程对象名称
	private String readerName;

	/**
	 * Stored and exposed only through its accessors here.
	 */
	private boolean lazyInit = false;
	
	//远程对象类
	private Class clazz = null;

	
	//如果键值是别的类，此处设定类的名称
	private Class keyClazz = null;
	
	//向上扫描类级数
	private int fatherClassSize;
	
	//远程对象
	private Object instance = null;

	/**
	 * Replaced by a fresh key-class instance each time init meets a field of the key type, so it
	 * holds the last one created.
	 */
	private Object keyInstance = null;
	
	//所要返回结果的字段
	private List list = new ArrayList();
	

	public AnnotatedObject(String readerName,Class clazz,Class keyClazz,int fatherClassSize) {
		 this.readerName=readerName;
		 this.clazz=clazz;
		 this.keyClazz = keyClazz;
		 this.fatherClassSize = fatherClassSize;
	}


	/**
	 * list is not cleared first, so a second init call appends a second copy of every entry.
	 */
	void init() {
		try {
			instance = clazz.newInstance();
			//反射该类的属性字段
	        Field[] fields = instance.getClass().getDeclaredFields();
	        for (int i =0 ; i<fields.length ;i++) {
	        	// Types are compared by fully qualified name, so with a null keyClazz no field is
	        	// expanded.
	        	if ( keyClazz!=null && 
	        			fields[i].getType().getName().equals(keyClazz.getName()) ) {
	        		//如果是键值
	        		keyInstance = keyClazz.newInstance();
	        		// getDeclaredFields includes private and static fields but not inherited ones.
	        		Field[] keyFields = keyInstance.getClass().getDeclaredFields();
	        		for (int j =0; j<keyFields.length; j++) {
	        			list.add(new FieldObject(keyFields[j].getName(), 
	        					fields[i].getName() + "." + keyFields[j].getName()));
	        		}
	        	} else {
	        		//该属性不是键值的抽取
	        		list.add(new FieldObject(fields[i].getName(), fields[i].getName()));
	        	}
	        }
	        
	        //向上扫描fatherClassSize个父类的属性放入list
	        Class fatherClass = instance.getClass();
	        for (int j = 0; j<fatherClassSize; j++) {
	        	// Example: fatherClassSize 1 adds only the direct superclass's fields; a size
	        	// deeper than the hierarchy leaves fatherClass null after Object and the next
	        	// getDeclaredFields throws NullPointerException, which is not caught here.
	        	fatherClass = fatherClass.getSuperclass();
	        	fields = fatherClass.getDeclaredFields();
	        	for (int i =0 ; i<fields.length ;i++) {
	        		list.add(new FieldObject(fields[i].getName(), fields[i].getName()));
		        }	
	        }
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new ExtDirectException("error while instantiation class " + clazz.getCanonicalName() + " object", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new ExtDirectException("error while instantiation class " + clazz.getCanonicalName() + " object", e);
		}

	}


	boolean isInstantiated() {
		if (instance != null) {
			return true;
		}
		return false;
	}

	public List getList() {
		return list;
	}


	public void setList(List list) {
		this.list = list;
	}


	public String getReaderName() {
		return readerName;
	}


	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}


	public boolean isLazyInit() {
		return lazyInit;
	}


	public void setLazyInit(boolean lazyInit) {
		this.lazyInit = lazyInit;
	}


	public int getFatherClassSize() {
		return fatherClassSize;
	}


	public void setFatherClassSize(int fatherClassSize) {
		this.fatherClassSize = fatherClassSize;
	}


	public Object getKeyInstance() {
		return keyInstance;
	}


	public void setKeyInstance(Object keyInstance) {
		this.keyInstance = keyInstance;
	}



	
}
