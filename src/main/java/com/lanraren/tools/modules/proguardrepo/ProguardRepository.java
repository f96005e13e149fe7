/*
 * Packs a file or folder into a zip archive. excute passes the input path and the zip path to
 * zip(String, File), which opens the streams and calls the recursive overload. Each entry is named
 * by its path starting at the input's own name. File bytes go through one BufferedOutputStream
 * shared over the zip stream. recursionCount numbers each finished folder in the console log.
 */
package com.lanraren.tools.modules.proguardrepo;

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

public class ProguardRepository implements IModule {

	/**
	 * Starts at 1 and is never reset, so a second excute on the same instance continues the count.
	 */
	private int recursionCount = 1;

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

	/**
	 * 压缩
	 * 
	 * @param zipFileName
	 *            保存的文件名
	 * @param inputFile
	 *            需要压缩到文件或文件夹
	 * @throws Exception
	 */
	private void zip(String zipFileName, File inputFile) throws Exception {
		System.out.println("压缩中...");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
				zipFileName));
		// bo is closed before out so that any bytes still in its buffer reach the archive before
		// it is finished.
		BufferedOutputStream bo = new BufferedOutputStream(out);
		// 调用下面的zip(）方法
		zip(out, inputFile, inputFile.getName(), bo);
		bo.close();
		out.close(); // 将流关闭
		System.out.println("压缩完成");
	}

	private void zip(ZipOutputStream out, File f, String base,
			BufferedOutputStream bo) throws Exception { // 方法重载
		if (f.isDirectory()) {
			File[] fl = f.listFiles();
			// Only an empty folder gets an explicit entry ending in '/'; a non-empty folder
			// appears only through its children's paths. For example, input lib holding a.txt
			// yields the single entry lib/a.txt.
			if (fl.length == 0) {
				out.putNextEntry(new ZipEntry(base + "/")); // 创建zip压缩进入点base
				System.out.println(base + "/");
			}
			for (int i = 0; i < fl.length; i++) {
				// The child's name is appended to base, so every entry path stays relative to the
				// input's parent folder.
				zip(out, fl[i], base + "/" + fl[i].getName(), bo); // 递归遍历子文件夹
			}
			System.out.println("第" + recursionCount + "次递归");
			recursionCount++;
		} else {
			out.putNextEntry(new ZipEntry(base)); // 创建zip压缩进入点base
			System.out.println(base);
			FileInputStream in = new FileInputStream(f);
			BufferedInputStream bi = new BufferedInputStream(in);
			int b;
			// Bytes are copied one at a time, but both streams buffer, so most calls do not touch
			// the disk.
			while ((b = bi.read()) != -1) {
				bo.write(b); // 将字节流写入当前zip目录
			}
			// 写完当前条目前先刷出缓冲，避免内容落入下一个条目
			bo.flush();
			bi.close();
			in.close(); // 输入流关闭
		}
	}

	@Override
	public void excute(Map<String, String> option, List<String> args) {
		// The input path and the zip path are both required; otherwise only help is printed.
		if (args.size() < 2) {
			showHelp();
			return;
		}

		String inputPath = args.get(0);
		String zipPath = args.get(1);
		try {
			zip(zipPath, new File(inputPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
