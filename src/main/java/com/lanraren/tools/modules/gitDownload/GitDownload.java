/*
 * Packs a file or directory tree, given as the first argument, into a new zip file named by the
 * second. The entry zip opens the streams and starts the recursive zip with the source's own name
 * as the prefix, so every entry path begins with that name.
 */
package com.lanraren.tools.modules.gitDownload;

import com.lanraren.tools.IModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GitDownload implements IModule {

	/**
	 * Counts finished directories for progress output and is never reset, so it keeps counting
	 * across calls on one instance.
	 */
	private int recursionCount = 1;

	private static void showHelp() {
		System.out.println("此命令提供zip压缩的能力，");
		System.out.println("如：c:\\xx.txt 则生成的文件为 c:\\xx.txt.sha1");
		System.out.println("   c:\\yyy 递归遍历yyy文件夹内所有文件，生成相应的sha1文件");
		System.out.println();
		System.out.println("参数格式：");
		System.out.println("	 [-type 要生成sha1文件的后缀名] path");
		System.out.println("		-type 要生成sha1文件的后缀名，多后缀以‘;’分割");
		System.out.println("		path 文件或文件夹路径");
		System.out.println("	如：-type .pom;.aar c:/xxx/yyy");
		System.out.println();
		System.out.println("有问题联系devuser 00000000 修改");
	}

	@Override
	public void init() {
	}

	/**
	 * 压缩入口
	 *
	 * @param zipFileName
	 *            压缩后文件名
	 * @param file
	 *            待压缩的文件或者目录
	 * @throws Exception
	 */
	private void zip(String zipFileName, File file) throws Exception {
		System.out.println("压缩中...");
		// Entry headers go straight to out, while file bytes pass through the buffered wrapper, so
		// that wrapper must be flushed before each new entry.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
				zipFileName));
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
				out);
		zip(out, file, file.getName(), bufferedOutputStream);
		bufferedOutputStream.close();
		out.close();
		System.out.println("压缩完成");
	}

	private void zip(ZipOutputStream out, File f, String base,
			BufferedOutputStream bos) throws Exception {
		if (f.isDirectory()) {
			File[] fl = f.listFiles();
			// 创建zip压缩进入点base
			if (fl.length == 0) {
				out.putNextEntry(new ZipEntry(base + "/"));
				System.out.println(base + "/");
			}
			// For example, source c:/a holding b/c.txt gives the entry "a/b/c.txt".
			for (int i = 0; i < fl.length; i++) {
				// 递归遍历子文件夹
				zip(out, fl[i], base + "/" + fl[i].getName(), bos);
			}
			System.out.println("第" + recursionCount + "次递归");
			recursionCount++;
		} else {
			out.putNextEntry(new ZipEntry(base));
			System.out.println(base);
			FileInputStream in = new FileInputStream(f);
			BufferedInputStream bis = new BufferedInputStream(in);
			int tempByte = -1;
			// Bytes are copied one at a time; the buffered streams keep this from turning into one
			// system call per byte.
			while ((tempByte = bis.read()) != -1) {
				bos.write(tempByte);
			}
			// 写入下一个条目前把缓冲的内容送入当前条目
			bos.flush();
			bis.close();
			in.close();
		}
	}

	@Override
	public void excute(Map<String, String> kvMap, List<String> args) {
		if (args.size() < 2) {
			showHelp();
			return;
		}

		String sPath = args.get(0);
		String dPath = args.get(1);
		try {
			// The first argument is the source and the second is the zip to create; any failure is
			// printed, not rethrown.
			zip(dPath, new File(sPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
