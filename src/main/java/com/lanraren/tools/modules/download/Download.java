/*
 * Fetches a URL or local file into a target path: http and https addresses go to HttpTool as a
 * FileDownload request, other paths are copied with FileCpy. A target that is an existing
 * directory gets the source's last path segment added.
 */
package com.lanraren.tools.modules.download;

import com.lanraren.tools.IModule;
import com.lanraren.tools.libs.http.HttpTool;
import com.lanraren.tools.modules.filecopy.FileCpy;
import com.lanraren.tools.modules.mavendownload.FileDownload;

import java.io.File;
import java.util.List;
import java.util.Map;

public class Download implements IModule {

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
		String url = parm.get(0);
		String file = parm.get(1);
		File f = new File(file);
		if (f.exists() && f.isDirectory()) {
			String tempUrlName = url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\')) + 1);
			String newFileStr = file.trim();
			if (!(newFileStr.endsWith("\\") || newFileStr.endsWith("/"))) {
				newFileStr = newFileStr + "/";
			}
			file = newFileStr + tempUrlName;
		}
		if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
			try {
				HttpTool.INST.synchSend(new FileDownload(url, new File(file)));
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} else {
			// A local source is copied, overwriting the target, only when it is an existing
			// regular file; otherwise nothing happens.
			if (new File(url).exists() && new File(url).isFile()) {
				FileCpy.copyFile(url, file, true);
			}
		}
	}

}
