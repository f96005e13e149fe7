/*
 * Deletes the file or directory tree named by the first command argument and prints each path with
 * whether its deletion succeeded. excute only checks the argument count and passes the path to the
 * recursive delFiles, which FileMove also calls.
 */
package com.lanraren.tools.modules.filedelete;

import com.lanraren.tools.IModule;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileDelete implements IModule {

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
        // With no argument, only the help is printed and nothing is deleted.
        if (args.size() < 1) {
            showHelp();
            return;
        }

        String path = args.get(0);
        delFiles(path);
    }

    /**
     * 递归删除文件或文件夹
     *
     * @param path 文件或文件夹路径
     */
    public static void delFiles(String path) {
        File file = new File(path);
        // Children are removed first because File.delete fails on a directory that still has
        // entries.
        if (file.isDirectory()) {
            File[] dirs = file.listFiles();
            // listFiles gives null when the directory cannot be read, but the delete below is
            // still tried.
            if (dirs != null) {
                for (File f : dirs) {
                    delFiles(f.getAbsolutePath());
                }
            }
        }
        // This runs for every path, even one that does not exist, which then prints false.
        boolean result = file.delete();
        System.out.println(file.getAbsolutePath() + ":" + result);
    }
}
