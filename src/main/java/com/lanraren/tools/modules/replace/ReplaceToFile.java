/*
 * Replaces text inside one file in place. The whole file is read with the charset from the
 * -codeformat option, or gbk when that option is absent, and the result is written back to the
 * same path in that charset. Positional arguments are the path, the search text and the
 * replacement. With -regex set to "true" the search text is a regular expression; otherwise it is
 * matched literally.
 */
package com.lanraren.tools.modules.replace;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplaceToFile implements IModule {
	private static void showHelp() {
		System.out.println("此命令提供替换文件中的字符串的能力，");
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
		if (extraArguments.size() < 3) {
			showHelp();
			return;
		}
		// Any -regex value other than exactly "true", including a missing one, selects literal
		// matching.
		boolean isRegex = "true".equals(options.get("-regex"));
		int s = 0;
		String f = extraArguments.get(s++);
		String before = extraArguments.get(s++);
		String replace = extraArguments.get(s++);
		String codeFormat = options.get("-codeformat");
		try {
			if (codeFormat == null)
				codeFormat = DEF_FORMAT;
			int start=0;
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), codeFormat));
			StringBuilder buffer = new StringBuilder();
			char[] cc = new char[512];
			int n;
			while ((n = br.read(cc)) != -1) {
				buffer.append(cc, 0, n);
			}
			br.close();
			String str;
			if(!isRegex) {
				// plain text replacement, continuing after each inserted replacement
				while(true){
					// The search starts at start, which moves forward after each replacement, so
					// the buffer is scanned left to right exactly once.
					int aim=buffer.indexOf(before,start);
					int len=before.length();
					if(aim<0||aim+len>buffer.length())break;
					buffer.replace(aim, aim+len, replace);
					// Resuming after the inserted text keeps a replacement that contains the
					// search text from being matched again. Replacing "a" with "aa" in "ab" yields
					// "aab" and then stops.
					start=aim+replace.length();
				}
				str = buffer.toString();
			}else{
				// DOTALL lets "." match line breaks across the whole file. quoteReplacement makes
				// "$" and "\" in the replacement literal rather than group references.
				str = Pattern.compile(before,regxMode).matcher(buffer.toString()).replaceAll(Matcher.quoteReplacement(replace));
			}
			// The input was fully read and closed before this point, so opening the same path for
			// writing cannot cut off unread content.
			OutputStreamWriter tw = new OutputStreamWriter(new FileOutputStream(f),
					codeFormat);
			BufferedWriter bw = new BufferedWriter(tw);
			bw.write(str);
			bw.flush();
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {

	}
	/**
	 * These flags are used for every regex compile in this class.
	 */
	private static int regxMode=Pattern.DOTALL;

}
