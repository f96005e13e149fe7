/*
 * Fetches the maven-metadata-local.xml and maven-metadata.xml files for one or more artifacts from
 * a remote repository into a local repository folder. excute takes a server URL, a dotted group
 * and a ';'-separated list of artifact names. The local root comes from the -localRepo option, or
 * defaults to .m2/repository under the user home. Each local path is made by swapping the server
 * URL prefix of the remote URL for the local root, so the remote folder layout is mirrored on
 * disk.
 */
package com.lanraren.tools.modules.mavendownload;

import com.lanraren.tools.IModule;
import com.lanraren.tools.libs.http.HttpTool;

import java.io.File;
import java.util.List;
import java.util.Map;

/***
 * maven仓库下载工具。根据提供的仓库地址、库名，将maven-metadata.xml和maven-metadata-local.xml下载到本地仓库。
 *  
 * */

public class MavenDownload implements IModule {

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
		// The server URL, the group and the artifact names are all required; with fewer than three
		// arguments only the help text is printed.
		if (args.size() < 3) {
			showHelp();
			return;
		}
		String localRepo = option.get("-localRepo");
		if (localRepo != null) {
			// Backslashes become '/' and a trailing '/' is ensured, so plain concatenation works
			// later, e.g. C:\repo becomes C:/repo/.
			localRepo = localRepo.replaceAll("\\\\", "/");
			if (!localRepo.endsWith("/")) {
				localRepo = localRepo + "/";
			}
		} else {
			String userHome = System.getProperty("user.home").replaceAll(
					"\\\\", "/");
			if (!userHome.endsWith("/")) {
				userHome = userHome + "/";
			}
			localRepo = userHome + ".m2/" + "repository/";
		}

		String serverRepoUrl = args.get(0);
		String artifactGroup = args.get(1);
		String repoNames = args.get(2);

		if (!serverRepoUrl.endsWith("/")) {
			serverRepoUrl = serverRepoUrl + "/";
		}
		
		// Dots in the group become path separators, e.g. com.example.lib becomes com/example/lib.
		String artifactGroupPartial = artifactGroup.replaceAll("\\.", "/");
		String[] repoNameStrArr = repoNames.split(";");
		for (String repoName : repoNameStrArr) {
			String artifactFullUrl = serverRepoUrl + artifactGroupPartial + "/"
					+ repoName;
			
			// For each artifact, the local metadata file is requested first and then the plain
			// one, each as its own FileDownload sent through HttpTool.INST.
			String metadataLocalNameFullUrl = artifactFullUrl + "/" + "maven-metadata-local.xml";
			String localFileNameFullUrl = metadataLocalNameFullUrl.replaceFirst(serverRepoUrl, localRepo);
			FileDownload metadataLocalRequest = new FileDownload(metadataLocalNameFullUrl,
					new File(localFileNameFullUrl));
			HttpTool.INST.synchSend(metadataLocalRequest);
			
			String metadataNameFullUrl = artifactFullUrl + "/" + "maven-metadata.xml";
			String localMetadataFullUrl = metadataNameFullUrl.replaceFirst(serverRepoUrl, localRepo);
			FileDownload metadataRequest = new FileDownload(metadataNameFullUrl,
					new File(localMetadataFullUrl));
			HttpTool.INST.synchSend(metadataRequest);
		}
	}

}
