package com.galrelix.logistics.common.component.report.birt;

import java.util.ArrayList;
import java.util.List;

/**
 * 传递给报表数据集的数据对象
 */
public class BirtDataSourceObject {
	private List resultList = new ArrayList();
	/**
	 * @return the resultList
	 */
	public List getResultList() {
		return resultList;
	}

	/**
	 * @param resultList the resultList to set
	 */
	public void setResultList(List resultList) {
		this.resultList = resultList;
	}
	
}
