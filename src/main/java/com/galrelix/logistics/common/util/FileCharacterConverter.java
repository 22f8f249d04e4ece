/*
 * Copies a file or directory tree to a target, re-encoding text in the named charset. Directories
 * recurse into same-named children, and .scc files are skipped. Input is decoded by FileReader
 * with the platform default charset.
 */
package com.galrelix.logistics.common.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

public class FileCharacterConverter {

    public static void main(String[] args) throws Exception{
        convert(new File("d:/src"), new File("d:/test"), "utf-8");
    }
    
    public static void convert(String source, String target, String encodingName) throws Exception{
       convert(new File(source), new File(target), encodingName);
    } 

    public static void convert(File source, File target, String encodingName) throws Exception{ 
       if(source.isDirectory()){
             // mkdir makes one level only, so the target's parent must already exist. Deeper
             // levels work because each directory is made before its children are visited.
             if (!target.exists()) {
              target.mkdir();
             }
           File[] files = source.listFiles();
           for(int i=0;i<files.length;i++){
              convert(files[i], new File(target.getAbsolutePath() + "/" + files[i].getName()), encodingName);
           }
       }else{
          if(source.getName().endsWith(".scc")) return;
          BufferedReader reader = new BufferedReader(new FileReader(source));
          BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target) , encodingName));
          String result = null;
          // readLine drops line terminators and each line is written with "\n". As a result, CRLF
          // endings become LF, and a last line without a terminator gains one.
          while((result = reader.readLine())!=null){
            writer.write(result + "\n");
          }
          writer.close();
          reader.close(); 
       }
    } 
}
