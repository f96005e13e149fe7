/*
 * Extracts chosen entries of a zip archive into a folder. excute reads the zip path, an entry-name
 * prefix and the target folder from its first three params and calls unZipFiles. unZipFiles walks
 * every entry and keeps only names that start with the prefix. It strips the prefix, rejects any
 * remainder that has a ".." segment, and writes the rest below the target folder. Missing parent
 * folders are created first, with myMkdirs taking over whenever mkdirs returns false.
 */
package com.lanraren.tools.modules.zipout;

import com.lanraren.tools.IModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipOut implements IModule {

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
		// Fewer than three params only prints the help.
		if(params.size()<3){
			showHelp();
			return;
		}
		String type = flags.get("-type");
		String src = params.get(0);
		String prefix = params.get(1);
		String dstPath = params.get(2);
		try {
			unZipFiles(src,prefix,dstPath, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void unZipFiles(String zipPath,String prefix,String descDir, Boolean isReplace) throws IOException {
        // The absolute form makes getParentFile non-null, so only the target's parent is created
        // here; the target folder itself appears as entries are written.
        File pathFile = new File(descDir).getAbsoluteFile();
        if(!pathFile.getParentFile().exists()){
        	pathFile.getParentFile().mkdirs();
        }
        ZipFile zip = new ZipFile(zipPath);
       
        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = entries.nextElement();
            String zipEntryName = entry.getName();
            // This is a plain string match that ignores folder boundaries: prefix "lib" also
            // matches "library/x", which gives the remainder "rary/x".
            if(!zipEntryName.startsWith(prefix)){
            	continue;
            }
            
            // The remainder is resolved inside the target folder, with or without a leading "/";
            // e.g. prefix "lib" on "lib/a.so" gives "/a.so", and an empty prefix gives "lib/a.so".
            String relPath = zipEntryName.substring(prefix.length());
            // One rejected entry stops the whole run: the archive is closed and an IOException is
            // thrown, and files already written stay on disk.
            if(hasParentSegment(relPath)){
            	zip.close();
            	throw new IOException("Zip entry outside of target directory: " + zipEntryName);
            }
            String outPath = new File(pathFile, relPath.replace('/', File.separatorChar)).getPath();
            //判断路径是否存在,不存在则创建文件路径
            File file = new File(outPath);
            // Directory entries only create folders and copy no bytes.
            if(entry.isDirectory()){
                file.mkdirs();
                if(!file.mkdirs()){
                	myMkdirs(file);
                }
                continue;
            }
            
            InputStream in = zip.getInputStream(entry);
            // 判断路径是否存在,不存在则创建文件路径
            File fileParent = file.getParentFile();
            // Parents must exist before FileOutputStream opens the file.
            if(!fileParent.exists() || !fileParent.isDirectory()){
            	if(!fileParent.mkdirs()){
                	myMkdirs(fileParent);
                }
            }
            // Any file already at outPath is overwritten.
            OutputStream out = new FileOutputStream(outPath);  
            
            byte[] buf = new byte[1024];  
            int len;  
            while ((len = in.read(buf)) != -1) {  
                out.write(buf, 0, len);  
            }  
            in.close();  
            out.close();
        }
        zip.close();
        System.out.println("******************解压完毕********************");
    }
	
	private static boolean hasParentSegment(String relPath){
		// Splits on both "/" and "\\", so "a\\..\\b" is caught as well as "a/../b". Segments are
		// trimmed, so " .. " counts, but "..a" does not.
		for(String segment : relPath.split("[/\\\\]")){
			if("..".equals(segment.trim())){
				return true;
			}
		}
		return false;
	}
	
	private static void myMkdirs(File folder){
		String path = folder.getAbsolutePath();
		// i is the index of each separator, and the loop's i++ starts the next search just past
		// it. Each prefix that ends before a separator is passed to mkdir, shortest first, and the
		// result is printed.
		for(int i=0;true;i++){
			i = path.indexOf(File.separator,i);
			if(i==-1)break;
			String parent = path.substring(0, i);
			System.out.println(new File(parent).mkdir()+"=="+parent);
		}
	}
}
