/*
 * Copies a file or folder tree from a source path to a target path. Where a file already exists at
 * the target, it merges the two instead of overwriting. copyFile walks folders recursively,
 * creates target folders as it goes, and copies each file in chunks when the target file is
 * absent. When the target file is present, disposeConflicts handles it: for .xml sources it joins
 * both files into one resources document, and for any other file it only reports the duplicate on
 * the console.
 */
package com.lanraren.tools.modules.mergefile;

import com.lanraren.tools.IModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergeResFile implements IModule {

	@Override
	public void init() {

	}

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
	public void excute(Map<String, String> option, List<String> args) {
		// The source and target paths are both required; otherwise help is printed and nothing is
		// copied.
		if(args.size() < 2) {
			showHelp();
			return;
		}
		
		String sourceAbsPath = args.get(0);
		String targetAbsPath = args.get(1);
		try {
			copyFile(new File(sourceAbsPath), new File(targetAbsPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copyFile(File source, File target) throws IOException {
		if (source == null) {
			return;
		} else if (source.isFile()) {
			// 目标文件不存在，直接创建新文件即可
			if (!target.exists() || !target.isFile()) {
				// A bare relative name has its parent in the working folder.
				File parentFile = target.getAbsoluteFile().getParentFile();
				// The parent folders must exist before the target can be opened for writing. If
				// mkdirs fails, the RuntimeException stops the whole copy, and excute's
				// IOException handlers do not catch it.
				if (!parentFile.exists() || !parentFile.isDirectory()) {
					// 目录创建失败则抛出异常
					if (!parentFile.mkdirs()) {
						throw new RuntimeException("mkdir failed:"
								+ parentFile.getAbsolutePath());
					}
				}
				InputStream is = new FileInputStream(source);
				FileOutputStream os = new FileOutputStream(target);
				// Copies in 1024-byte chunks, writing only the c bytes that each read returned.
				byte[] buf = new byte[1024];
				int c;
				while ((c = is.read(buf)) != -1) {
					os.write(buf, 0, c);
				}
				os.flush();
				os.close();
				is.close();
			} else {
				// 目标文件和源文件名称一样，需要将两个源文件内容合并到目标文件中。注意xml文件的处理
				disposeConflicts(source, target);
			}
		} else if (!source.exists()) {
			// This is reached only when the source is neither a regular file nor existing; a
			// missing top-level source ends up printed by excute's catch.
			throw new FileNotFoundException(source.getAbsolutePath());
		} else {
			if (!target.exists() || !target.isDirectory())
				target.mkdirs();
			// listFiles returns null on an I/O error, and in that case the folder's contents are
			// skipped.
			File[] sourceFiles = source.listFiles();
			if (sourceFiles != null) {
				for (File sourceFile : sourceFiles) {
					// Each child keeps its own name under the target folder, so the tree shape is
					// mirrored and name clashes reach the merge branch.
					File targetFile = new File(target.getAbsolutePath()
							+ File.separator + sourceFile.getName());
					copyFile(sourceFile, targetFile);
				}
			}
		}
	}

	private void disposeConflicts(File source, File target) throws IOException {
		// Only the source's extension decides whether a merge happens.
		if (source.getAbsolutePath().endsWith(".xml")) {
			// xml文件内容合并
			// 读source
			BufferedReader sourceReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(source), "utf-8"));
			// Both files are read fully into memory as UTF-8 lines, because reopening the target
			// for writing below truncates it.
			List<String> sourceStr = new ArrayList<String>();
			for (String tmp = sourceReader.readLine(); tmp != null; tmp = sourceReader
					.readLine()) {
				sourceStr.add(tmp);
			}
			sourceReader.close();

			// 读target
			BufferedReader targetReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(target), "utf-8"));
			List<String> targetStr = new ArrayList<String>();
			for (String tmp = targetReader.readLine(); tmp != null; tmp = targetReader
					.readLine()) {
				targetStr.add(tmp);
			}
			targetReader.close();

			// 移除targetResource行的</resources>
			for (int i = targetStr.size() - 1; i >= 0; i--) {
				// Scanning from the end strips only the last </resources> in the target and keeps
				// the text before it on that line, e.g. '  <x/></resources>' becomes '  <x/>'.
				String tmp = targetStr.get(i);
				if (tmp.contains("</resources>")) {
					targetStr.set(i, tmp.replace("</resources>", ""));
					break;
				}
			}
			// 移除sourceResource行的<resources>
			for (int i = 0; i < sourceStr.size(); i++) {
				// Every source line before the first one containing <resources> is blanked, which
				// drops an XML declaration. On the matching line only the text after the tag
				// survives, e.g. '<resources><a/>' leaves '<a/>'. If no line holds that exact tag
				// text, every source line is blanked.
				String tmp = sourceStr.get(i);
				if (tmp.contains("<resources>")) {
					if (tmp.endsWith("<resources>")) {
						sourceStr.set(i, "");
					} else {
						sourceStr.set(i, tmp.substring(tmp.indexOf("<resources>")
								+ "<resources>".length()));
					}
					break;
				} else {
					sourceStr.set(i, "");
				}
			}

			// 组合重写到target中
			BufferedWriter targetWriter = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(target),
							"utf-8"));
			// Target lines go first, then the source lines, each ending with the platform line
			// separator. Blanked source lines still show up as empty lines, and the source's own
			// closing tag ends the merged file.
			for (int i = 0; i < targetStr.size(); i++) {
				targetWriter.write(targetStr.get(i));
				targetWriter.newLine();
			}
			for (int i = 0; i < sourceStr.size(); i++) {
				targetWriter.write(sourceStr.get(i));
				targetWriter.newLine();
			}
			targetWriter.flush();
			targetWriter.close();
		} else {
			// Duplicates that are not XML are left alone, so the target keeps its existing
			// content.
			System.out.println("error!!!!! res are duplicated: 1."
					+ source.getAbsolutePath() + " 2."
					+ target.getAbsolutePath());
		}
	}

}
