/*
 * Command-line entry point that runs one of a fixed set of registered modules, picked by the value
 * given with -m. disposeArgs splits the arguments into leading "-flag value" pairs, kept in
 * argsMap, and trailing positional values, kept in listarg. main then removes -m and passes both
 * collections to the chosen module's excute. A bad flag format or an unknown name prints help
 * instead, and both collections are static state that only main and disposeArgs fill.
 */
package com.lanraren.tools;

import com.lanraren.tools.modules.deleteblock.DeleteBlock;
import com.lanraren.tools.modules.deletefromfile.DeleteLine;
import com.lanraren.tools.modules.deletexmlblock.DeleteXmlBlock;
import com.lanraren.tools.modules.download.Download;
import com.lanraren.tools.modules.filecopy.FileCpy;
import com.lanraren.tools.modules.filedelete.FileDelete;
import com.lanraren.tools.modules.filemove.FileMove;
import com.lanraren.tools.modules.gensha1file.WriteSha1File;
import com.lanraren.tools.modules.gitDownload.GitDownload;
import com.lanraren.tools.modules.mavendownload.MavenDownload;
import com.lanraren.tools.modules.mergefile.MergeResFile;
import com.lanraren.tools.modules.proguardrepo.ProguardRepository;
import com.lanraren.tools.modules.readProp.readPropFromFile;
import com.lanraren.tools.modules.replace.ReplaceToFile;
import com.lanraren.tools.modules.setproperty.SetPropToFile;
import com.lanraren.tools.modules.zipin.ZipIn;
import com.lanraren.tools.modules.zipout.ZipOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main {

	/**
	 * Keys are the exact names accepted after -m, and the help text lists them.
	 */
	private static Map<String,IModule> modules = new HashMap<String, IModule>();
	private static Map<String,String> argsMap;
	private static final List<String> listarg ;
	
	static{
		modules.put("genSha1File", new WriteSha1File());
		modules.put("delFile", new FileDelete());
		modules.put("moveFile", new FileMove());
		modules.put("copyFile", new FileCpy());
		modules.put("downMaven", new MavenDownload());
		modules.put("setProp", new SetPropToFile());
		modules.put("readProp", new readPropFromFile());
		modules.put("zipIn", new ZipIn());
		modules.put("zipOut", new ZipOut());
		modules.put("delLine", new DeleteLine());
		modules.put("delBlock", new DeleteBlock());
		modules.put("delXmlBlock", new DeleteXmlBlock());
		modules.put("download", new Download());
		modules.put("mergeRes", new MergeResFile());
		modules.put("replace", new ReplaceToFile());
		modules.put("proguardRepo", new ProguardRepository());
		modules.put("gitDownload", new GitDownload());

		argsMap = new HashMap<String, String>();
		listarg = new ArrayList<String>();
	}
	
	public static void main(String[] args) {
		if(disposeArgs(args)){
			String methodName = argsMap.get("-m");
			// methodName is null when no -m flag was given; an unknown name also ends here, and
			// this branch returns without reaching System.exit.
			if(methodName == null || !(modules.keySet().contains(methodName))){
				showHelp(true);
				return;
			}else{
				// Removing -m leaves only the module's own flags in the map it receives.
				argsMap.remove("-m");
				modules.get(methodName).excute(argsMap, listarg);
			}
		}
		// Reached after a module runs and also after a flag-parse failure, which has already
		// printed help.
		System.exit(0);
	}
	private static boolean disposeArgs(String[] args){
		// listarg is cleared so that every parse starts from an empty positional list.
		listarg.clear();
		if(args == null || args.length == 0){
			showHelp(true);
			return false;
		}else{
			int i=0;
			while(i<args.length){
				String des = args[i];
				if(des.startsWith("-")){
					// A flag needs a following token that does not start with '-', so "-o" at the
					// end or "-a -b" is rejected; a repeated flag keeps its last value.
					if(++i < args.length && !args[i].startsWith("-")){	
						argsMap.put(des,args[i]);
					}else{
						showHelp(false);
						return false;
					}
					i++;
				}else{
					// The first token without '-' ends flag parsing. For example, "-m copyFile -s
					// a b -c" gives argsMap {-m=copyFile, -s=a} and listarg [b, -c].
					break;
				}
			}
			while(i<args.length){
				listarg.add(args[i]);
				i++;
			}
		}	

		return true;
	}
	
	/**
	 * true lists the registered names, in HashMap order, for a missing or unknown -m; false
	 * explains the "-A B" flag format.
	 */
	private static void showHelp(boolean methodNotFound){
		if(methodNotFound){
			System.out.println("没有找到你要使用的方法：");
			System.out.println("\t 请检查你的-m后面的方法名是否正确");
			System.out.println("\t 支持的方法名有：");
			for(String str : modules.keySet()){
				System.out.println("\t\t" + str);
			}
		}else{
			System.out.println("参数解析错误：");
			System.out.println("\t 参数要求以‘-’开头，");
			System.out.println("\t 例如：xxx -o \"输出地址\"");
			System.out.println("\t 参数格式必须“-A B”的形式，不能省略B");
		}
		System.out.println();
		System.out.println("有问题联系zhangsan 00000000 修改");
		
	}
	
	
	
}
