/*
 * Builds directory paths for uploaded files and copies byte streams into them. Most path methods
 * take a folder number from the absolute hash code of a key modulo 100 or 20, followed by the key
 * itself. The storage variants create the directory with mkdirs before returning the path, while
 * the methods named ...WebPath only build a string and create nothing. saveUpFile and copyFile
 * stream data in 8192-byte chunks and wrap I/O failures in RuntimeException.
 */
package com.galrelix.logistics.common.util;

import com.galrelix.logistics.common.support.FileUploadHelpBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;

public class FileLocalUpLoadDownTools {
    public FileLocalUpLoadDownTools() {
    }


    /**
     * 取得运作的文件路径（包含文件路径）
     * @return String
     */
    public static String getIncludeFilePath() {
        // This is an absolute path from the filesystem root, not one inside the web application.
        // mkdirs also creates missing parents, and its result is not checked.
        String filePath = "/tempUpload/file/include/";
        File ft = new File(filePath);
        if (!ft.exists())
            ft.mkdirs();

        return filePath;
    }

    /**
     * 取得运作的文件路径（用户文件路径）
     *
     * @param request
     * @param username 用户名
     * @param userID 用户ID
     * @return String
     */
    public static String getUserFilePath(HttpServletRequest request,
                                         String username, long userID) {
        // Users are spread over 100 folders. A username whose hashCode is -12345 gives abs 12345
        // and folder 45, followed by the user id.
        int num = Math.abs(username.hashCode());
        String filePath = "";
        // The context path is prepended to a string that File then uses as a filesystem path, so
        // with context "/app" the folder is created under /app/tempUpload on disk.
        filePath = request.getContextPath() + "/tempUpload/" + "file/user/" +
                   (num % 100) + "/" + userID + "/";
        File ft = new File(filePath);
        if (!ft.exists()) {
            ft.mkdirs();
        }
        return filePath;
    }

    
    
    /**
     * 取得运作的文件路径（___文件路径）
     * @return String
     */
    public static String getAttachmentFileWebPath(HttpServletRequest request,
                                                  String mainName, String fileId) {
        int num = Math.abs(mainName.hashCode());
        int fileNum = Math.abs(fileId.hashCode());
        String filePath = "";
        // Unlike the user paths, mainName and fileId appear verbatim with no hash bucket, and
        // nothing is created on disk.
        filePath = request.getContextPath() + "/tempUpload/" + "file/documnet/" +
                        mainName + "/" + fileId + "/";
        return filePath;
    }
    
    /**
     * 取得运作的文件路径（___文件路径）
     * @return String
     */
    public static String getAttachmentFilePath(String servletContextPath, String mainName, String fileId) {
        int num = Math.abs(mainName.hashCode());
        int fileNum = Math.abs(fileId.hashCode());
        String filePath = "";
        // Joins the base directory with mainName and fileId, each followed by a slash. The
        // directory is created, and a message printed, only when it did not already exist.
        filePath = servletContextPath + "/" +
                        mainName + "/" + fileId+"/";
        File ft = new File(filePath);
        if (!ft.exists()) {
            ft.mkdirs();
            System.out.println("创建目录成功!");
        }

        return filePath;
    }

    /**
     * 取得运作的文件路径(本地文件路径)
     *
     * @param username 用户名
     * @param userID 用户ID
     * @return String
     */
    public static String getUserFileWebPath(String username, long userID) {
        // Uses the same 100-way bucket as getUserFilePath but without the context path, and the
        // directory is not created.
        int num = Math.abs(username.hashCode());
        String filePath = "";
        filePath = "/tempUpload/" + "file/user/" +
                   (num % 100) + "/" + userID + "/";

        return filePath;
    }

    /**
     * 附件文件路径
     * @param bid long
     * @param adate long
     * @return String
     */
    public static String getForumPath(long bid, long adate) {
        // The bucket comes from the hash of bid's decimal text modulo 20, giving 0 to 19. The last
        // folder is whatever TimeKit.now("short") returns at call time.
        int num = Math.abs(String.valueOf(bid).hashCode());
        String filePath = "";
        filePath = "/tempUpload/" + "file/postfile/" +
                   (num % 20) + "/" + bid + "/" + TimeKit.now("short") + "/";
        File ft = new File(filePath);
        if (!ft.exists()) {
            ft.mkdirs();
        }

        return filePath;
    }

    /**
     * 文件路径
     * @param bid long
     * @param adate long
     * @return String
     */
    public static String getUpImgFilePath(long bid, long adate) {
        int num = Math.abs(String.valueOf(bid).hashCode());
        String filePath = "";
        filePath = "/tempUpload/" + "file/imgup/" +
                   (num % 20) + "/" + bid + "/" + TimeKit.now("short") + "/";
        File ft = new File(filePath);
        if (!ft.exists()) {
            ft.mkdirs();
        }

        return filePath;
    }

    /**
     * 文件路径(本地文件路径)
     * @param bid long
     * @param adate long
     * @return String
     */
    public static String getUpImgFileWebPath(long bid, long adate) {
        // Uses the same formula as getUpImgFilePath, so the two give the same string only when
        // TimeKit.now("short") returns the same value on both calls.
        int num = Math.abs(String.valueOf(bid).hashCode());
        String filePath = "";
        filePath = "/tempUpload/" + "file/imgup/" +
                   (num % 20) + "/" + bid + "/" + TimeKit.now("short") + "/";

        return filePath;
    }

    /**
     * 上传压缩文件路径
     * @param bid long
     * @param adate long
     * @return String
     */
    public static String getUpZipFilePath(long bid, long adate) {
        int num = Math.abs(String.valueOf(bid).hashCode());
        String filePath = "";
        filePath = "/tempUpload/" + "file/zip/" +
                   (num % 20) + "/" + bid + "/" + TimeKit.now("short") + "/";
        File ft = new File(filePath);
        if (!ft.exists()) {
            ft.mkdirs();
        }

        return filePath;
    }

    /**
     * 上传压缩文件路径（本地文件路径）
     * @param bid long
     * @param adate long
     * @return String
     */
    public static String getUpZipFileWebPath(long bid, long adate) {
        int num = Math.abs(String.valueOf(bid).hashCode());
        String filePath = "";
        filePath = "/tempUpload/" + "file/zip/" +
                   (num % 20) + "/" + bid + "/" + TimeKit.now("short") + "/";

        return filePath;
    }

    /**
     * 保存上传文件路径
     * @param path
     * @param upfile
     */
    public static void saveUpFile(String path, FormFile upfile) {
        InputStream stream = null;
        OutputStream bos = null;
        try {
            stream = upfile.getInputStream();
            // FileOutputStream replaces any existing file at path. It throws
            // FileNotFoundException, rethrown wrapped, when the parent directory is missing or the
            // path cannot be opened.
            bos = new FileOutputStream(path);

            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ( (bytesRead = stream.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }

            // Closing and nulling here on success keeps the finally block from closing a second
            // time. After a failure, the finally block closes whatever is still open and ignores
            // close errors.
            bos.close();
            stream.close();

            bos = null;
            stream = null;
            System.out.println("文件文件内容成功!!");

        } catch (FileNotFoundException ex) {
            System.out.println(ex);
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            System.out.println(ex);
            throw new RuntimeException(ex);
        } finally {
            try {
                if (bos != null)
                    bos.close();
            } catch (IOException ex) {
            }
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException ex) {
            }
        }

    }

    /**
     * 保存上传文件路径
     * @param path
     * @param upfile
     */
    public static void saveUpFile(String path, FileUploadHelpBean upfile) {
        InputStream stream = null;
        OutputStream bos = null;
        try {
            // Same copy loop as the FormFile overload, but it reads from the FileUploadHelpBean's
            // stream and prints nothing on success.
            stream = upfile.getInputStream();
            bos = new FileOutputStream(path);

            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ( (bytesRead = stream.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }

            bos.close();
            stream.close();

            bos = null;
            stream = null;

        } catch (FileNotFoundException ex) {
            System.out.println(ex);
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            System.out.println(ex);
            throw new RuntimeException(ex);
        } finally {
            try {
                if (bos != null)
                    bos.close();
            } catch (IOException ex) {
            }
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException ex) {
            }
        }

    }

    /**
     * 拷贝文件
     * @param src String
     * @param to String
     */
    public static void copyFile(String src, String to) {
        File srcFile = new File(src);
        // A missing source is silently ignored, so the caller gets no error and no target file.
        if (!srcFile.exists()) {
            return;
        }

        FileInputStream bw = null;
        OutputStream bos = null;
        try {
            bw = new FileInputStream(srcFile);
            bos = new FileOutputStream(to);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ( (bytesRead = bw.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.close();
            bw.close();
            bos = null;
            bw = null;

        } catch (FileNotFoundException fe) {
            throw new RuntimeException(fe);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (bos != null)
                    bos.close();
            } catch (IOException ex) {
            }
            try {
                if (bw != null)
                    bw.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * 取得文件后缀
     * @param fileName String  (包含后缀的文件)
     * @return String  (文件后缀)
     */
    public static String getFileExt(String fileName) {
        if (fileName != null) {
            String fileExt = "";
            int index;
            fileName = fileName.toLowerCase();
            index = fileName.lastIndexOf(".");
            // 无后缀时返回空串
            if (index < 0) {
                return "";
            }
            // The extension keeps its dot and is lower-cased, and only the text after the last dot
            // counts. "Report.PDF" gives ".pdf", "a.tar.gz" gives ".gz", and "README" or null
            // gives "".
            fileExt = fileName.substring(index, fileName.length());
            return fileExt;
        }
        return "";
    }

    /**
     * 获取上下文servlet 路径
     * @param servletContext ServletContext
     * @return String
     */
    public static String getServletContextPath(ServletContext servletContext){
      String servletContextPath="";
      // getRealPath returns null when the container cannot map the path to a real directory, for
      // example when the application is served from an unexpanded archive.
      servletContextPath =  servletContext.getRealPath("/WEB-INF/tempUpload");
      return servletContextPath;
    }
}
