/*
 * Copies the value of one key from a delimited key-value text file into a separate output file.
 * Positional arguments are the key, separator, input path and output path. With fewer than four,
 * the help text is printed instead. Each line is split on the separator, and on a match only the
 * value part is written to the output.
 */
package com.lanraren.tools.modules.readProp;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class readPropFromFile implements IModule {
	private static void showHelp() {
		System.out.println("此命令提供zip压缩的能力，");
		System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
		System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
		System.out.println();
		System.out.println("参数格式：");
		System.out.println("\t [-type 要生成sha1文件的后缀名] path");
		System.out.println("\t\t-type 要生成sha1文件的后缀名，多后缀以‘;’分割");
		System.out.println("\t\tpath 文件或文件夹路径");
		System.out.println("\t如：-type .pom;.aar c:/xxx/yyy");
		System.out.println();
		System.out.println("有问题联系zhangsan 00000000 修改");
	}
	
	@Override
	public void excute(Map<String, String> options, List<String> extraArguments) {
		if (extraArguments.size() < 4) {
			showHelp();
			return;
		}
		int s = 0;
		// The four positional arguments are read in this fixed order, and the options map is not
		// consulted.
		String key = extraArguments.get(s++);
		String split = extraArguments.get(s++);
		String fileInXml = extraArguments.get(s++);
		String fileOut = extraArguments.get(s++);
		
		try {
			FileReader fr;
			fr = new FileReader(new File(fileInXml));
			BufferedReader br = new BufferedReader(fr);
			String line;
			while ((line = br.readLine()) != null) {
				// split treats the separator as a regular expression and drops trailing empty
				// parts, so "a=" gives one part and "a=b=c" gives three, and both are skipped. For
				// " name = foo " split on "=", the parts are "name " and " foo", so " foo" is
				// written with its leading space.
				String[] values = line.trim().split(split);
				if (values.length == 2 && values[0].trim().equals(key)) {
					// The output file is reopened and overwritten on every match, so the last
					// matching line wins. With no match, the output file is not written at all.
					FileWriter fw = new FileWriter(new File(fileOut));
					BufferedWriter bw = new BufferedWriter(fw);
					bw.write(values[1]);
					bw.close();
				}
			}
			
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void init() {
	}

}
