/*
 * Writes a .sha1 file beside each chosen file under a path, holding the string DigestUtil returns
 * for the SHA1 algorithm. excute turns the optional -type list into typeArr. LoopFiles then walks
 * the tree depth-first and hands each non-directory to an anonymous callback. That callback
 * filters by suffix, removes any old .sha1 file and writes the new one.
 */
package com.lanraren.tools.modules.gensha1file;

import com.lanraren.tools.IModule;
import com.lanraren.tools.utils.DigestUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class WriteSha1File implements IModule {

    /**
     * The suffix filter is set by excute and read by the callback; null means no -type option was
     * given.
     */
    String[] typeArr = null;

    private static void showHelp() {
        System.out.println("此命令提供生成现有文件的sha1文件，");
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

    /**
     * A path that is not a directory goes straight to the callback, even one that does not exist;
     * directories themselves are never passed to it.
     */
    static void LoopFiles(String path, IFindFileCallback callback) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] dirs = file.listFiles();
            if (dirs != null) {
                for (File f : dirs) {
                    LoopFiles(f.getAbsolutePath(), callback);
                }
            }
        } else {
            callback.onFile(file);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void excute(Map<String, String> kvMap, List<String> args) {

        if (args.isEmpty()) {
            showHelp();
            return;
        }
        String str_type = kvMap.get("-type");
        if (str_type != null) {
            // For example, ".pom;.aar" becomes [".pom", ".aar"]. A trailing ";" adds no entry,
            // because split drops trailing empty strings.
            typeArr = str_type.split(";");
        }

        String path = args.get(0);

        if (path == null || path.length() == 0) {
            showHelp();
            return;
        }

        LoopFiles(path, new IFindFileCallback() {
            @Override
            public void onFile(File file) {

                if (file == null) {
                    return;
                }
                String fname = file.getName();

                if (fname == null || fname.length() == 0) {
                    return;
                }
                // With no -type option every file but the .sha1 files of an earlier run qualifies;
                // otherwise the name must end with one of the listed suffixes, compared
                // case-insensitively.
                if (typeArr == null && fname.endsWith(".sha1")) {
                    return;
                }
                boolean isNeed = (typeArr == null);
                if (!isNeed) {
                    for (String type : typeArr) {
                        // For example, "lib.AAR" against ".aar" compares "lib.aar" with ".aar", so
                        // the file matches.
                        if (fname.toLowerCase().endsWith(type.toLowerCase())) {
                            isNeed = true;
                            break;
                        }
                    }
                }
                if (!isNeed) {
                    return;
                }

                // For example, c:\xx.txt gives c:\xx.txt.sha1.
                String shaPath = file.getAbsolutePath() + ".sha1";
                File shaFile = new File(shaPath);
                // If a directory has that name, it is left in place and the FileWriter below fails
                // with an IOException.
                if (shaFile.exists() && shaFile.isFile()) {
                    shaFile.delete();
                }
                try {
                    FileWriter fileWriter = new FileWriter(shaFile);
                    fileWriter.write(DigestUtil.getFileMD5(file, "SHA1"));
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
