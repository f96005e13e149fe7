/*
 * Copies a file or a whole directory tree to a destination. excute reads the source, the target
 * and the -overwrite flag, then calls copy. copy sends directories to copyFolder and everything
 * else to copyFile. copyFolder calls itself for each subdirectory and copyFile for each file, and
 * combines their results into one boolean.
 */
package com.lanraren.tools.modules.filecopy;

import com.lanraren.tools.IModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class FileCpy implements IModule {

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
	public void init() {
	}

	@Override
	public void excute(Map<String, String> cmds, List<String> parm) {
		if (parm.size() < 2) {
			showHelp();
			return;
		}
		// Overwrite is on only when the value is exactly "true"; any other value or a missing
		// option leaves it off.
		boolean ow = "true".equals(cmds.get("-overwrite"));
		String src = parm.get(0);
		String targ = parm.get(1);
		copy(src, targ, ow);
	}

	/**
	 * 可复制带子目录的单个文件和文件夹
	 * Returns true only when every file was copied; a skipped or failed one gives false.
	 */
	public static boolean copy(String src, String dest, boolean ow) {
		File s = new File(src);
		// A source that does not exist is not a directory, so it goes to copyFile, which returns
		// false.
		if (s.isDirectory())
		{
			return copyFolder(src, dest, ow);
		} else {
			return copyFile(src, dest, ow);
		}
	}

	/**
	 * 复制单个文件
	 */
	public static boolean copyFile(String src, String dest, boolean ow) {
		try {
			File s = new File(src);
			if (!s.exists()) {
				return false;
			}
			File d = new File(dest);
			// Without overwrite, an existing target of the same kind is skipped. A file copied
			// onto an existing directory passes this check, then fails when the output stream is
			// opened and returns false.
			if (!ow && d.exists() && d.isDirectory() == s.isDirectory()) {
				return false;
			}
			File parD = d.getParentFile();
			// getParentFile is null for a bare file name, which is written in the working
			// directory without creating any folder.
			if (parD != null && !(parD.exists() && parD.isDirectory()) && !parD.mkdirs()) {
				throw new RuntimeException("mkdir failed:" + parD.getAbsolutePath());
			}
			InputStream in = new FileInputStream(src);
			FileOutputStream out = new FileOutputStream(dest);
			int len;
			// The bytes are copied unchanged in 1024-byte chunks until read returns -1.
			byte[] buffer = new byte[1024];
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 复制整个文件夹内容
	 */
	public static boolean copyFolder(String srcPath, String destPath, boolean ow) {
		boolean copied = true;
		try {
			File s = new File(srcPath);
			if (!s.exists()) {
				return false;
			}
			File d = new File(destPath);
			// The mkdirs result is ignored. If listFiles returns null, nothing is copied and the
			// method still returns true.
			d.mkdirs();
			File[] file = s.listFiles();
			if (file != null) {
				for (int i = 0; i < file.length; i++) {
					if (file[i].isDirectory()) {
						// The &= keeps the loop running after a failed entry while recording that
						// failure in the final result.
						copied &= copyFolder(file[i].getAbsolutePath(),
								d.getAbsolutePath() + File.separator + file[i].getName(), ow);
					} else {
						copied &= copyFile(file[i].getAbsolutePath(),
								d.getAbsolutePath() + File.separator + file[i].getName(), ow);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();
			return false;
		}
		return copied;
	}

}
