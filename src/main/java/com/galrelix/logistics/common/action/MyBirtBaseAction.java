package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.component.report.birt.BirtDataSourceObject;
import com.galrelix.logistics.common.component.report.birt.MyBirtEngine;
import com.galrelix.logistics.common.component.report.birt.support.BirtEngine;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;

public abstract class MyBirtBaseAction extends BaseDispatchAction2{
	private IReportEngine birtReportEngine = null;
	private IReportRunnable design;
	
    static final String ISO8859_1 = "8859_1";
    static final String UTF_8 = "UTF-8";
	
	protected static String FORWARD_LIST = "list";
	protected static String FORWARD_CREATE = "create";
	protected static String FORWARD_EDIT = "edit";
	protected static String FORWARD_UPDATE = "update";
	protected static String FORWARD_ERROR = "error";
	protected static String FORWARD_HTMLERROR = "htmlError";
	// 公共属性
	public static final String METHOD_IDENT_PARAM = "__method";

	private List resultList = null;
	/*设计界面相对路径*/
	private String designFilePath = "/report";
	/*解析图片的路径*/
	private String imageDirectory = "/report/images";
	/* IReportEngine调用的ScriptableJavaObject Java对象 */ 
	private String scriptableJOName = "dsFactory";
	/* 设置生成图片的缓存目录 */
	private String baseImageUrl ="/report/images";
	/* 设置输出格式 */
	private String format = "pdf";
	/* 需要解析的报表 */ 
	private String reportName;
	
	/* 报表条件 */
	private List paramsList = null;
	
	Map paramMap = null;
	@Override
	public ActionForward doDefault(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		 outputReport(request,response);
		return null;
	}

	public abstract ActionForward doInAction(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response);
	
	protected abstract void setInitReportParams();
	
	/**
	 * 解析其它条件参数到IReportRunnable
	 */
	protected abstract void parseParameters(IReportEngine engine,
			IReportRunnable design);
	
	
	
	public void initParams(HttpServletRequest request, HttpServletResponse response) {
		//初始化servletContext
		ServletContext servletContext = request.getSession().getServletContext();
		//获取BIRT引擎
		MyBirtEngine birtEngine = new MyBirtEngine();
		
		String reportName = request.getParameter("reportName");
		this.setReportName(reportName);
		//设置初始条件
		setInitReportParams();
		
		birtReportEngine = birtEngine.getBirtEngine(servletContext);
		/*打开报表设计*/
		try {
			String designFile = resolveDesignFile(servletContext.getRealPath(designFilePath), getReportName());
			if (designFile != null) {
				design = birtReportEngine.openReportDesign(designFile);
			}
		} catch (EngineException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回报表设计目录下的设计文件路径，文件不在该目录下时返回null
	 */
	private static String resolveDesignFile(String baseDir, String name) {
		String path = baseDir + "/" + name;
		try {
			String basePath = new File(String.valueOf(baseDir)).getCanonicalPath();
			String filePath = new File(path).getCanonicalPath();
			if (filePath.startsWith(basePath + File.separator)) {
				return path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the baseImageUrl
	 */
	public String getBaseImageUrl() {
		return baseImageUrl;
	}

	/**
	 * 直接在页面文本中显示
	 * @param response HttpServletResponse
	 * @param content 要显示的文本
	 * @throws IOException
	 */
	protected void rendText(HttpServletResponse response,String content) throws IOException {
		response.setCharacterEncoding(UTF_8);
		response.getWriter().write(content);
	}

	/**
	 *直接打印报表
	 * @param request HttpServletRequest 
	 * @param response HttpServletResponse 
	 */
	protected void printReport(HttpServletRequest request,HttpServletResponse response) throws IOException{
	}

	/**
	 *下载报表
	 * @param request HttpServletRequest 
	 * @param response HttpServletResponse 
	 */
	protected void downReport(HttpServletRequest request,HttpServletResponse response) throws IOException{
		//业务实现放在这里
	}
	/**
	 *输出报表
	 * @param request HttpServletRequest 
	 * @param response HttpServletResponse 
	 */
	protected void outputReport(HttpServletRequest request,HttpServletResponse response) throws IOException{
		/*设置输出内容的类型*/
		if(format != null && !format.equalsIgnoreCase("html")){
			response.setContentType("application/pdf");
            response.setHeader("Content-Disposition", "attachment; filename=test.pdf");
		}
		else{
			response.setContentType("text/html");
		}
		//初始化servletContext
		ServletContext sc = request.getSession().getServletContext();
		//获取BIRT引擎
		birtReportEngine = BirtEngine.getBirtEngine(sc);
		try {
			//打开报表设计
			String designFile = resolveDesignFile(sc.getRealPath(designFilePath), reportName);
			if (designFile == null) {
				throw new IllegalArgumentException("Invalid report name: " + reportName);
			}
			IReportRunnable design = birtReportEngine.openReportDesign(designFile);
			IRunAndRenderTask task = birtReportEngine.createRunAndRenderTask(design);
			BirtDataSourceObject birtDataSourceObject  = new BirtDataSourceObject();
			
			HTMLRenderOption options = new HTMLRenderOption();
			/*获取BIRT参数*/
			birtDataSourceObject.setResultList(resultList);
			
			/*设置解析生成的图表的目录*/
			options.setBaseImageURL(request.getContextPath()+imageDirectory);
			/*设置生成图片的缓存目录*/
			options.setImageDirectory(sc.getRealPath(baseImageUrl));
			
			/*设置输出格式*/
			if(format != null && !format.equalsIgnoreCase("html")){
				options.setOutputFormat("pdf");
			}
			else{
				response.setContentType("text/html");
				options.setOutputFormat("html");
			}
			options.setOutputStream(response.getOutputStream());
			task.setRenderOption(options);
			
			/*添加解析得到的参数值到IReportEngine类中*/
			task.addScriptableJavaObject(scriptableJOName,birtDataSourceObject );
			task.run();

			task.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置生成图片的存储目录 
	 * @param baseImageUrl the baseImageUrl to set
	 */
	public void setBaseImageUrl(String baseImageUrl) {
		this.baseImageUrl = baseImageUrl;
	}

	/**
	 * @return the birtReportEngine
	 */
	public IReportEngine getBirtReportEngine() {
		return birtReportEngine;
	}

	/**
	 * @param birtReportEngine the birtReportEngine to set
	 */
	public void setBirtReportEngine(IReportEngine birtReportEngine) {
		this.birtReportEngine = birtReportEngine;
	}

	/**
	 * @return the design
	 */
	public IReportRunnable getDesign() {
		return design;
	}

	/**
	 * @param design the design to set
	 */
	public void setDesign(IReportRunnable design) {
		this.design = design;
	}

	/**
	 * @return the designFilePath
	 */
	public String getDesignFilePath() {
		return designFilePath;
	}

	/**
	 * @param designFilePath the designFilePath to set
	 */
	public void setDesignFilePath(String designFilePath) {
		this.designFilePath = designFilePath;
	}

	/**
	 * @return the imageDirectory
	 */
	public String getImageDirectory() {
		return imageDirectory;
	}

	/**
	 * @param imageDirectory the imageDirectory to set
	 */
	public void setImageDirectory(String imageDirectory) {
		this.imageDirectory = imageDirectory;
	}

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

	/**
	 * @return the scriptableJOName
	 */
	public String getScriptableJOName() {
		return scriptableJOName;
	}

	/**
	 * @param scriptableJOName the scriptableJOName to set
	 */
	public void setScriptableJOName(String scriptableJOName) {
		this.scriptableJOName = scriptableJOName;
	}

	/**
	 * @return the reportName
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * @param reportName the reportName to set
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @return the paramsList
	 */
	public List getParamsList() {
		return paramsList;
	}

	/**
	 * @param paramsList the paramsList to set
	 */
	public void setParamsList(List paramsList) {
		this.paramsList = paramsList;
	}

	/**
	 * 设置要打开的报表设计
	 * */
	public void openReportDesign(String file) throws IOException, EngineException {
		this.reportName = file;
	}

	/**
	 * 以List的形式传递给报表中的数据集	
	 * */
	public void putModel(List list) {
		this.resultList = list;
	}

	/**
	 * Get the ServletContext associated with the servlet
	 *
	 * @return the servlet's associated ServletContext
	 */
	protected ServletContext context() {
		return servlet.getServletContext();
	}

	/**
	 * Get the ServletConfig associated with the servlet
	 *
	 * @return the servlet's associated ServletConfig
	 */
	protected ServletConfig config() {
		return servlet.getServletConfig();
	}

}
