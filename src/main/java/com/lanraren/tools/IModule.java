package com.lanraren.tools;

import java.util.List;
import java.util.Map;

/**
 * One method of the tool, picked by -m: gets the "-key value" options and the plain arguments.
 */
public interface IModule {

	void init();

	/**
	 * options maps each -key to its value; args holds the words that are not options.
	 */
	void excute(Map<String, String> options, List<String> args);
}
