/*
 * Deletes from a text file every XML element that contains a given key. It reads all lines in the
 * chosen charset and finds each line that holds the key. For each such line it scans backward and
 * forward, counting opening and closing tag marks, to find the lines where the enclosing element
 * begins and ends. It then removes those whole lines and writes the rest back over the same file.
 * The lines field is the only state, and it is reset on each call.
 */
package com.lanraren.tools.modules.deletexmlblock;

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

public class DeleteXmlBlock implements IModule {
	private static final String DEF_FORMAT = "utf-8";

	/**
	 * Holds the file's lines for the current call only; excute clears it first, so a reused
	 * instance never carries lines over from a previous file.
	 */
	private List<String> lines = new ArrayList<String>();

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
		System.out.println("有问题联系zhangsan 00000000 修改");
	}

	@Override
	public void init() {
	}

	@Override
	public void excute(Map<String, String> cmds, List<String> paths) {
		// The first positional argument is the file and the second is the key; with fewer than
		// two, only the help is printed.
		if (paths.size() < 2) {
			showHelp();
			return;
		}
		String file = paths.get(0);
		String key = paths.get(1);
		// The same charset is used to read and to rewrite the file, so its encoding is kept.
		String format = cmds.get("-codeformat");
		String makeline = cmds.get("-linechar");
		if (format == null) {
			format = DEF_FORMAT;
		}
		lines.clear();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file),
				format));
			String line;
			while((line = br.readLine()) != null) {
				lines.add(line);
			}
			br.close();
			
			// Zero-based indexes of the lines to remove, collected from every match before any
			// line is removed.
			List<Integer> deletes = new ArrayList<Integer>();
			for (int x = 0; x < lines.size(); x++) {
				line = lines.get(x);
				// Every line holding the key is handled, including lines that lie inside a block
				// already queued for removal.
				if (line.contains(key)) {
					int beginLine = -1;
					// 匹配括号
					int left_bracket = 0;
					int right_bracket = 0;
					// 先往上定位前置头关键字
					for (int collum = line.indexOf(key); collum >= 0; collum--) {
						char s = line.charAt(collum);
						// 闭合标记 "/>"、"</"、"-->" 计入右括号
						if (s == '/' && collum + 1 < line.length() && line.charAt(collum+1) == '>') {
							right_bracket++;
						} else if (s == '<' && collum + 1 < line.length() && line.charAt(collum+1) == '/') {
							right_bracket++;
						} else if (s == '-' && collum + 2 < line.length() && line.charAt(collum+1) == '-' && line.charAt(collum+2) == '>') {
							right_bracket++;
						}
						
						if (s == '<' && 
								(!(collum + 1 < line.length() && line.charAt(collum+1) == '/')) ) {
							left_bracket++;
						}

						// One more opening '<' than closing marks means the scan has reached the
						// start tag that encloses the key.
						if (left_bracket == right_bracket + 1) {
							beginLine = x;
							break;
						}
					}
					
					if (beginLine == -1) {
						// If the key's line holds no enclosing start, the scan moves to earlier
						// lines, reading each from its last character leftward.
						outer : for (int bx = x - 1; bx >= 0; bx--) {
							String upLine = lines.get(bx);
							for (int collum = upLine.length() - 1; collum >= 0; collum--) {
								char s = upLine.charAt(collum);
								if (s == '/' && collum + 1 < upLine.length() && upLine.charAt(collum+1) == '>') {
									right_bracket++;
								} else if (s == '<' && collum + 1 < upLine.length() && upLine.charAt(collum+1) == '/') {
									right_bracket++;
								} else if (s == '-' && collum + 2 < upLine.length() && upLine.charAt(collum+1) == '-' && upLine.charAt(collum+2) == '>') {
									right_bracket++;
								}
								if (s == '<' &&
										(!(collum + 1 < upLine.length() && upLine.charAt(collum+1) == '/'))) {
									left_bracket++;
								}
								if (left_bracket == right_bracket + 1) {
									beginLine = bx;
									break outer;
								}
							}
						}
					}

					int endLine = -1;
					// 往前定位到完整结尾
					// The key's first character was already counted by the scan above.
					for (int collum = line.indexOf(key) + 1; collum < line.length(); collum++) {
						char s = line.charAt(collum);
						
						if (s == '/' && collum + 1 < line.length() && line.charAt(collum+1) == '>') {
							right_bracket++;
						} else if (s == '<' && collum + 1 < line.length() && line.charAt(collum+1) == '/') {
							right_bracket++;
						} else if (s == '-' && collum + 2 < line.length() && line.charAt(collum+1) == '-' && line.charAt(collum+2) == '>') {
							right_bracket++;
						}
						
						if (s == '<' &&
								(!(collum + 1 < line.length() && line.charAt(collum+1) == '/'))) {
							left_bracket++;
						}

						// Continuing the example, column 8 "</" makes right 1, and at column 11
						// the '>' with balanced counts sets the end line to the key's own line.
						if (left_bracket == right_bracket) {
							if ('>' == s) {
								endLine = x;
								break;
							}
						}
					}
					
					if (endLine == -1) {
						outer: for (int by = x + 1; by < lines.size(); by++) {
							line = lines.get(by);
							for (int collum = 0; collum < line.length(); collum++) {
								char s = line.charAt(collum);
								
								if (s == '/' && collum + 1 < line.length() && line.charAt(collum+1) == '>') {
									right_bracket++;
								} else if (s == '<' && collum + 1 < line.length() && line.charAt(collum+1) == '/') {
									right_bracket++;
								} else if (s == '-' && collum + 2 < line.length() && line.charAt(collum+1) == '-' && line.charAt(collum+2) == '>') {
									right_bracket++;
								}

								if (s == '<' &&
										(!(collum + 1 < line.length() && line.charAt(collum+1) == '/'))) {
									left_bracket++;
								}

								// On later lines any balanced character ends the scan, even the
								// '<' of a closing tag, and that whole line is included in the
								// removal.
								if (left_bracket == right_bracket) {
									endLine = by;
									break outer;
								}
							}
						}
					}

					// This RuntimeException is not caught by the IOException handler, so it leaves
					// excute and the file is not rewritten.
					if (beginLine == -1 || endLine == -1) {
						throw new RuntimeException("error: not find begin block");
					}

					for (int del = beginLine; del <= endLine; del++) {
						// Overlapping blocks from several matches would otherwise add the same
						// index twice.
						if (!deletes.contains(del)) { // 不可重复删除
							deletes.add(del);
						}
					}
				}
			}
			// Removing from the highest index down keeps the lower indexes valid; the int cast
			// selects remove by index rather than remove by object.
			Collections.sort(deletes);
			for (int x = deletes.size() - 1; x >= 0; x--) { // 倒序删除
				lines.remove((int)deletes.get(x));
			}

			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), format));
			for (String w : lines) {
				bw.write(w);
				if (makeline != null) {
					// Each 'n' in -linechar becomes LF and each 'r' becomes CR, so "rn" writes
					// CRLF; without the option the platform separator is used. A separator also
					// follows the last line.
					bw.write(makeline.replace('n', '\n').replace('r', '\r'));
				} else {
					bw.newLine();
				}
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
