/*
 * Builds a zip archive from a file or folder tree. excute takes the destination zip path, an
 * entry-name prefix and the source path as its first three params and passes them to zipin. zipin
 * opens the archive and hands it to the three-argument beginZipIn, which walks the tree depth
 * first. Each regular file becomes one entry, and each empty folder with a name becomes an entry
 * ending in "/".
 */
package com.lanraren.tools.modules.zipin;

import com.lanraren.tools.IModule;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipIn implements IModule {

	private int level = 1;

	private static void showHelp() {
		System.out.println("此命令提供zip压缩的能力，");
		System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
		System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
		System.out.println("");
		System.out.println("参数格式：");
		System.out.println("\t [-type 要生成sha1文件的后缀名] path");
		System.out.println("\t\t-type 要生成sha1文件的后缀名，多后缀以‘;’分割");
		System.out.println("\t\tpath 文件或文件夹路径");
		System.out.println("\t如：-type .pom;.aar c:/xxx/yyy");
		System.out.println("");
		System.out.println("有问题联系zhangsan 00000000 修改");
	}

	@Override
	public void init() {
	}

	@Override
	public void excute(Map<String, String> flags, List<String> params) {
		// Fewer than three params only prints the help; flags are never read.
		if(params.size()<3){
			showHelp();
			return;
		}
		String dst = params.get(0);
		String prefix = params.get(1);
		String src = params.get(2);
		try {
			zipin(dst,prefix,src);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void zipin(String dstZip, String prefix, String src) throws Exception {
		System.out.println("压缩中...");  
		// Resolving to an absolute path gives a non-null parent even for a bare name like
		// "out.zip", so missing folders can be created before the stream opens.
		File f = new File(dstZip).getAbsoluteFile();  
		if(!f.getParentFile().exists()){
			f.getParentFile().mkdirs();
		}
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));  
		BufferedOutputStream bo = new BufferedOutputStream(out);  
		File file = new File(src);   
		// The source itself is named by the prefix: a file src with prefix "x/a.txt" becomes the
		// single entry "x/a.txt", while a folder's children are named below the prefix.
		beginZipIn(out, file, prefix);  
		bo.close();  
		out.close(); // 输出流关闭  
		System.out.println("压缩完成");  
	}
	
	
	/**
	 * Children are named base+"/"+name, or just name when base is blank, so an empty prefix gives
	 * top-level names like "a.txt" rather than "/a.txt".
	 */
	private static void beginZipIn(ZipOutputStream out, File parentFile, String base) throws Exception{  
    	if (parentFile.isDirectory()) {  
    		File[] fl = parentFile.listFiles();
    		if(fl.length == 0 && base.length()>0){  
				out.putNextEntry(new ZipEntry(base+"/"));  
				System.out.println(base+"/");
			}
			for (int i = 0; i < fl.length; i++) {  
				if(base.trim().length()>0){
					beginZipIn(out, fl[i], base+"/"+fl[i].getName());  
				}else{
					beginZipIn(out, fl[i], fl[i].getName());
				}
			}  
		} else {   
			out.putNextEntry(new ZipEntry(base));  
			System.out.println(base);
			// Bytes go into the current entry in 1 KB chunks; the next putNextEntry ends this
			// entry.
			FileInputStream in = new FileInputStream(parentFile); 
			int b;  
			byte[] buf = new byte[1024];
			while( (b=in.read(buf )) != -1){
                out.write(buf, 0, b); 
            } 
			out.flush();  
			in.close();  
		}
	}  
	
	private static void beginZipIn(ZipOutputStream out, File f, String base, BufferedOutputStream bos) throws Exception {  
		if (f.isDirectory()) {  
			// 获取所有文件  
			File[] fl = f.listFiles();  
			
			if(fl.length == 0){  
				// 存储  
				out.putNextEntry(new ZipEntry(base+"/"));  
				System.out.println(base+"/");
			}  
			for (int i = 0; i < fl.length; i++) {  
				beginZipIn(out, fl[i], base+"/"+fl[i].getName(), bos);  
			}  
		} else {   
			// 存储在ZIP中的文件  
			out.putNextEntry(new ZipEntry(base));  
			System.out.println(base);
			FileInputStream in = new FileInputStream(f); 
			int b;  
			byte[] buf = new byte[1024];
			while( (b=in.read(buf )) > 0){
                bos.write(buf, 0, b); 
            } 
			bos.flush();  
			in.close();  
		}
	}
}
