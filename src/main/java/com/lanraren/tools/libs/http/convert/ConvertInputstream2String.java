/*
 * Reads an InputStream to its end as UTF-8 text and returns it as a String, closing the reader,
 * and with it the stream, on every path. A null input yields null. An IOException is turned into
 * CovertRuntimeException only after cleanup.
 */
package com.lanraren.tools.libs.http.convert;

import com.lanraren.tools.libs.http.utils.HttpLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 输入流转换为String
 */
public class ConvertInputstream2String implements IConvert{

    @Override
    public Object convert(Object inParam) {
        if (inParam == null){
            return null;
        }

        if (!(inParam instanceof  InputStream)){
            throw new CovertRuntimeException("inParam is not of InputStream class");
        }

        return doConvert((InputStream)inParam);
    }

    private String doConvert(InputStream is){
        boolean isSuccess = false;
        String errorMsg = null;
        BufferedReader br = null;
        String resultTransfer = null;
        try {

            // The charset is fixed to UTF-8 whatever the response declares.
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuffer buffer = new StringBuffer();
            char[] bs = new char[512];

            int charsRead;
            // read returns -1 only at end of stream and may fill fewer than 512 chars, so only the
            // first charsRead are appended.
            while((charsRead = br.read(bs)) != -1) {
                buffer.append(bs, 0, charsRead);
            }

            resultTransfer = buffer.toString();
            br.close();

            isSuccess = true;

        } catch (IOException e) {
            errorMsg = e.getMessage();
        } finally {
            // On success the reader is already closed; a second close of a BufferedReader does
            // nothing.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    HttpLog.log(HttpLog.ELogType.E, ConvertInputstream2String.class.getSimpleName(), "close error:" + e.getMessage());
                }
            }
        }

        // isSuccess is set only after the full read and first close, so an IOException from either
        // ends here.
        if (!isSuccess){
            throw new CovertRuntimeException("Convert Inputstream 2 String error -- " + errorMsg );
        }

        return resultTransfer;
    }
}
