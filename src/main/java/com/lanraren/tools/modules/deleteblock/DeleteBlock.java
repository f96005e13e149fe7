/*
 * Removes from a text file each line containing a target string, plus the comment lines directly
 * above it and the following lines up to where curly braces balance, then rewrites the file in
 * place. files gives the path and the target. parm may give -codeformat, the charset (default
 * utf-8), and -linechar, the line ending to write. The lines field holds the file between reading
 * and writing.
 */
package com.lanraren.tools.modules.deleteblock;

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

public class DeleteBlock implements IModule {
	private List<String> lines=new ArrayList<String>();

	@Override
	public void init() {

	}

	private static final String DEF_FORMAT = "utf-8";
	@Override
	public void excute(Map<String, String> parm, List<String> files) {
		// With fewer than two positional arguments, it prints the help text and does nothing else.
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
			List<Integer> deleteLines = new ArrayList<Integer>();
			// 查找目标字符串，若找到则删除
			for (int i = 0; i < lines.size(); i++) {
				if (lines.get(i).contains(objStr)) {
					// 删除前方为注释的行
					for (int j = i - 1; j >= 0 && !deleteLines.contains(j); j--) {
						String commtLine = lines.get(j);
						if (commtLine.trim().startsWith("/")
								|| commtLine.trim().startsWith("*")) {
							deleteLines.add(j);
							lines.set(j, null);
						} else {
							break;
						}
					}
					// 从该行起删除，直到花括号配对结束
					boolean hasBrace=false;
					int count=0;
					for(int j=i;j<lines.size();j++){
						String tmp = lines.get(j);
						for(int a=0;a<tmp.length();a++){
							char k=tmp.charAt(a);
							if(k=='{'){
								hasBrace=true;
								count++;
							}else if(k=='}'){
								count--;
							}
						}
						if (!deleteLines.contains(j)) {
							deleteLines.add(j);
						}
						if(hasBrace){
							if(count==0){
								break;
							}
						}
					}
				}
			}
			// Blocks can overlap, so each line index is collected once; after sorting, the
			// indices are removed from the end backwards.
			Collections.sort(deleteLines);
			// 删除行
			for (int i = deleteLines.size() - 1; i >= 0; i--) {
				// The int cast selects List.remove(int index) rather than remove(Object).
				lines.remove((int) deleteLines.get(i));
			}

			// 重新写文件
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(destFile), codeFormat));
			for (String s : lines) {
				bw.write(s);
				if (lineChar != null) {
					s = lineChar.replace('n', '\n');
					s = s.replace('r', '\r');
					bw.write(s);
				} else {
					bw.newLine();
				}
			}
			bw.close();
		} catch (IOException e) {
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
