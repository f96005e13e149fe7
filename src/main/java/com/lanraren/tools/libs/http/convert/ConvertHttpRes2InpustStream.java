/*
 * Returns the body stream of an HttpRes, wrapped so it decompresses when the response headers
 * declare gzip encoding. convert checks the input type, doConvert takes the stream and passes it
 * to deCompressGzip, and a null input or a response without a stream yields null. If wrapping
 * fails, the raw stream is closed and the error is rethrown as CovertRuntimeException.
 */
package com.lanraren.tools.libs.http.convert;

import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.utils.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 从HttpRes中获取并解压InputStream
 */
public class ConvertHttpRes2InpustStream implements IConvert{

    @Override
    public Object convert(Object inParam) {
        if (inParam == null){
            return null;
        }

        // Input of any other type is rejected with an unchecked exception rather than passed
        // through.
        if (!(inParam instanceof HttpRes)){
            throw new CovertRuntimeException("inParam is not of HttpRes class");
        }

        return doConvert((HttpRes)inParam);
    }

    private InputStream doConvert(HttpRes httpRes){
        InputStream stream = httpRes.getStream();

        if (stream != null){
            try {
                return deCompressGzip(stream, httpRes.getHeaders());
            } catch (Exception e) {
                // The message is kept first because the caller never receives the stream when
                // wrapping fails, so it must be closed here; a failing close is only logged, so
                // the decompression error is the one that propagates.
                String errorMsg = e.getMessage();
                try {
                    stream.close();
                } catch (IOException closeException) {
                    HttpLog.log(HttpLog.ELogType.E, ConvertHttpRes2InpustStream.class.getSimpleName(), "close is:" + closeException.getMessage());
                }
                throw new CovertRuntimeException("deCompress gzip stream error -- " + errorMsg);
            }
        }

        return null;
    }

    /**
     * Wraps only when the "Content-Encoding" value contains "gzip"; the header name is matched in
     * any case. GZIPInputStream reads the gzip header while it is constructed, so a body
     * that is not gzip fails here.
     */
    private InputStream deCompressGzip(InputStream is, Map<String, String> headers) throws IOException {
        if (is != null && headers != null) {
            String contentEncoding = null;
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // If keys differing only in case both match, the last one the map iterates over
                // wins.
                if ("Content-Encoding".equalsIgnoreCase(header.getKey())) {
                    contentEncoding = header.getValue();
                }
            }
            // The value match is case-sensitive: "gzip" and "x-gzip" are wrapped, "GZIP" is not.
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                is = new GZIPInputStream(is);
            }
        }

        return is;
    }
}
