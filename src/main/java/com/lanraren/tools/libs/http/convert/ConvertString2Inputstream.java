/*
 * Wraps a String's bytes in an in-memory InputStream; null yields null and any non-String input
 * throws CovertRuntimeException.
 */
package com.lanraren.tools.libs.http.convert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * String转换为输入流
 */
public class ConvertString2Inputstream implements IConvert{

    @Override
    public Object convert(Object inParam) {
        if (inParam == null){
            return  null;
        }

        if (!(inParam instanceof String)){
            throw new CovertRuntimeException("inParam is not of String class");
        }

        return doConvert((String)inParam);
    }

    private InputStream doConvert(String str){
        // getBytes() uses the platform default charset, whereas ConvertInputstream2String always
        // decodes UTF-8.
        return new ByteArrayInputStream(str.getBytes());
    }
}
