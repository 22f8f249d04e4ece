package com.galrelix.logistics.common.excel.support;

import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * <p>导入或导出Excel时需要实现的接口</p>
 */
public interface ProcessXLS {
	
	/**
	 * <p>提供导出下拉框的信息</p>
	 * 使用这个接口前，首先需要创建一个sheet
	 * @param excelTemplate
	 * @param outputStream
	 */
	void exportWorkBook(String[] excelTemplate, OutputStream outputStream);
	/**
	 * 
	 * <p> 创建一个sheet</p>
	 * modify:在每一个格子里面都需加入每个字段的注释,<br>
	 * 从进来的excelBean对象判断是否为多项Map
	 * 如果为多项Map,就准备相关联的模块进行Key与Value的统一,<br>与导入字段不一致<br>
	 * 
	 * @param workbook 工作本
	 * @param exportClass 导出实体
	 * @param propertyNames 除ID以外的所有属性列表
	 */
	void createWorkBookSheet(HSSFWorkbook workbook,BaseExportBean exportClass, String[] propertyNames);
	/**
	 * 创建单元格
	 * 主要工作是为了设置相应的样式,书写相关的内容
	 * @param row 单列上的 数据内容为null的情况下,就只是创建单元格,不设置内容,<BR>单元格样式为:true,居中对齐,中央对齐
     * @param column 列
	 * @param style 样式
	 * @param value 内容
     * @return
	 */
	HSSFRow createCell(HSSFRow row, short column, HSSFCellStyle style, Object value);
	/**
	 * <p>读取工作区域中的Sheet页（第一个Sheet页）</p>
	 * 
	 * @param st 工作区域中的Sheet页（第一个Sheet页，只取出第一Sheet）
	 * @return 每一项为一行的Excel数组的Map列表
	 * @throws Exception 如果读取数据出错，则抛出异常
	 */
	List readWorkBookSheet(HSSFSheet st) throws Exception;
	/**
	 * 将表格文件输出
     * 输出到服务器本机 , 最后一步,但不属于流的关闭(只是输出操作，但没有创建excel，所以有的时候是脏数据写入)
	 * @param wb 表格文件
	 * @param os 输出流
	 */
	void writeWorkBook(HSSFWorkbook wb,OutputStream os);

	/**
	 * 将表格文件输出
     * 输出到服务器本机 , 最后一步,但不属于流的关闭(创建excel，写入内容)
	 * @param workbook
	 * @param exportClass
	 * @param outputStream
     * @param sheetNames 设置名称,顺数不要乱,长度不要超过上限
	 */
	void exportExcel(HSSFWorkbook workbook,BaseExportBean exportClass, OutputStream outputStream ,String[] sheetNames);

    //创建Excel
    void createDefaultWorkBookSheet(HSSFWorkbook excelTemplate, BaseExportBean exportClass);
}
