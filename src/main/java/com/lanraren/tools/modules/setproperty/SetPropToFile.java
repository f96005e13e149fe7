/*
 * Sets a key's value in a line-based key-separator-value file, rewriting the file in place with
 * the charset from -codeformat, or gbk when absent. Positional arguments are the key, value,
 * separator and path. Every line whose text before the first separator trims to the key gets a new
 * value, keeping its indentation and key spelling. If no line matches, a new line is appended.
 * Lines are written back with the platform separator, or with the one given by -linechar.
 */
package com.lanraren.tools.modules.setproperty;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetPropToFile implements IModule {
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

	private static final String DEF_FORMAT = "gbk";

	@Override
	public void excute(Map<String, String> options, List<String> extraArguments) {
		if (extraArguments.size() < 4) {
			showHelp();
			return;
		}
		String codeFormat = options.get("-codeformat");
		if (codeFormat == null)
			codeFormat = DEF_FORMAT;
		String changeLineChar = options.get("-linechar");
		int s = 0;
		String key = extraArguments.get(s++);
		String value = extraArguments.get(s++);
		String split = extraArguments.get(s++);
		String fileInXml = extraArguments.get(s++);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileInXml),
					codeFormat));
			List<String> newSetting = new ArrayList<String>();
			String line;
			while ((line = br.readLine()) != null) {
				newSetting.add(line);
			}
			br.close();
			boolean over = false;
			for (int i = 0; i < newSetting.size(); i++) {
				
				line = newSetting.get(i);
				String trimLine = line.trim();
				// Because trimLine is a substring of line, this returns the length of the leading
				// whitespace. That offset maps pos back into the untrimmed line.
				int startIndex = line.indexOf(trimLine);
				int pos = trimLine.indexOf(split);//相对于trimLine
				if (pos != -1&&startIndex!=-1) {
					// For " port = 80" with separator "=" and key "port", startIndex is 1 and "="
					// sits at 5 in the trimmed text. So pos becomes 6, and tk is " port ", which
					// trims to the key.
					pos = startIndex+pos;
					String tk = line.substring(0, pos);
					tk = tk.trim();
					if (tk.equals(key.trim())) {
						// Everything up to and including the separator is kept and the old value
						// is dropped, so the example becomes " port =" followed by the new value.
						// The space after the separator is not restored.
						line = line.substring(0, pos + split.length());
						newSetting.set(i, line + value);
						// The loop keeps going after a match, so every matching line is rewritten;
						// over only decides whether a line is appended.
						over = true;
					}
				}
			}
			if (!over) {
				// The appended line has no spaces around the separator.
				newSetting.add(key + split + value);
			}
			OutputStreamWriter tw = new OutputStreamWriter(new FileOutputStream(fileInXml),
					codeFormat);
			BufferedWriter bw = new BufferedWriter(tw);
			// Every line, the last one included, is followed by a line separator.
			for (String str : newSetting) {
				bw.write(str);
				// line separator given as letters, e.g. "rn" for "\r\n"
				if (changeLineChar != null)
					bw.append(changeLineChar.replace('n', '\n').replace('r', '\r'));
				else
					bw.newLine();
			}
			bw.flush();
			bw.close();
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
