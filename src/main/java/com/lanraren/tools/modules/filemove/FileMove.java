/*
 * Moves a file or directory by copying it with FileCpy.copy and then deleting the source
 * recursively with FileDelete.delFiles. excute takes the source and target from the first two
 * arguments and reads the -overwrite option from the key map.
 */
package com.lanraren.tools.modules.filemove;

import com.lanraren.tools.IModule;
import com.lanraren.tools.modules.filecopy.FileCpy;
import com.lanraren.tools.modules.filedelete.FileDelete;

import java.util.List;
import java.util.Map;

public class FileMove implements IModule {

	private static void showHelp() {
		System.out.println("此命令提供删除文件的能力，");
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

	@Override
	public void excute(Map<String, String> kvMap, List<String> args) {
		// Both a source and a target are required; with fewer than two arguments only the help is
		// printed.
		if (args.size() < 2) {
			showHelp();
			return;
		}

		String srcPath = args.get(0);
		String targetPath = args.get(1);
		// Only the exact value "true" turns overwriting on; a missing option or any other value,
		// such as "TRUE", gives false.
		boolean overwrite = "true".equals(kvMap.get("-overwrite"));
		move(srcPath, targetPath, overwrite);
	}

	/**
	 * 移动文件：先复制，再删除源文件
	 */
	public static void move(String srcPath, String tarPath,
			boolean overwrite) {
		// The source is deleted only when every file was copied; a skipped or failed copy keeps it.
		if (FileCpy.copy(srcPath, tarPath, overwrite)) {
			FileDelete.delFiles(srcPath);
		}
	}
}
