/*
 * Removes every line containing a target string from a text file and rewrites the file in place.
 * It takes the same arguments as DeleteBlock: path and target in files, and an optional
 * -codeformat charset (default utf-8) and -linechar line ending in parm.
 */
package com.lanraren.tools.modules.deletefromfile;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeleteLine implements IModule {
   
	@Override
	public void init() {

	}

	/**
	 * Reused across calls and cleared at the start of each excute.
	 */
	private List<String> lines=new ArrayList<String>();
	
	private static final String DEF_FORMAT = "utf-8";
	@Override
	public void excute(Map<String, String> parm, List<String> files) {
		if (files.size() < 2) {
			showHelp();
			return;
		}
		String destFile = files.get(0);
		String objStr = files.get(1);

		String codeFormat = parm.get("-codeformat");

		if (codeFormat == null) {
			codeFormat = DEF_FORMAT;
		}
		String lineChar = parm.get("-linechar");
		lines.clear();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(destFile), codeFormat));
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
			br.close();
			
			List<Integer> deleteLines=new ArrayList<Integer>();
			//查找目标字符串，若找到则删除
			for(int i=0;i<lines.size();i++){
				// An empty target matches every line, leaving an empty file.
				if(lines.get(i).contains(objStr)){
					deleteLines.add(i);
					
				}
			}
			Collections.sort(deleteLines);
			//删除行
			for(int i=deleteLines.size()-1;i>=0;i--){
				lines.remove((int)deleteLines.get(i));
			}
			
			//重新写文件
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(destFile), codeFormat));
			for (String s : lines) {
				bw.write(s);
				// In -linechar, each letter n becomes a newline and each r a carriage return, so
				// rn writes CRLF. Without -linechar, newLine uses the platform separator. Every
				// line, the last included, gets an ending.
				if(lineChar!=null){
					s=lineChar.replace('n', '\n');
					s=s.replace('r', '\r');
					bw.write(s);
				}else{
					bw.newLine();
				}
			}
			bw.close();
		} catch (IOException e) {
			// Read or write failures are only printed; the caller is not told.
			e.printStackTrace();
		}

	}

	private static void showHelp() {
		System.out.println("此命令提供从文件中删除指定内容的能力，");
		System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
		System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
		System.out.println();

		System.out.println("参数格式：");
		System.out.println("\t [-type 要生成sha1文件的后缀名] path");
		System.out.println("\t\t-type 要生成sha1文件的后缀名，多后缀以‘;’分割");
		System.out.println("\t\tpath 文件或文件夹路径");
		System.out.println("\t如：-type .pom;.aar c:/xxx/yyy");
		System.out.println();
		System.out.println("有问题联系devuser 00000000 修改");
	}

}
