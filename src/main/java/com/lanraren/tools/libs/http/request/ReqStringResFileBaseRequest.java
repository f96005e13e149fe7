/*
 * Saves a successful HTTP response body to destFile and reports the outcome through onFileLoadEnd.
 * The parent class hands the response over as an InputStream. On a 2xx status the stream is copied
 * in BUFF_LEN-byte chunks, overwriting or appending according to needAppend. Subclasses get the
 * file after a full copy, or null for a non-2xx status or an IOException.
 */
package com.lanraren.tools.libs.http.request;

import com.lanraren.tools.libs.http.httpcore.EHttpMethod;
import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.HttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串请求，文件写入响应
 * <p>
 */
public abstract class ReqStringResFileBaseRequest extends ReqStringResInputstreamBaseRequest {

    private final static String TAG = "ReqStringResFileBaseRequest";
    private final static int BUFF_LEN = 1024;

    private File destFile;
    private boolean needAppend;

    /**
     * Defaults needAppend to false, so an existing destFile is overwritten. The request is a GET
     * that follows redirects, with a connect timeout of 20 * 1000 and no server authentication.
     */
    public ReqStringResFileBaseRequest(String url, File destFile) {
        super(url);

        this.destFile = destFile;
        this.needAppend = false;
        this.getHttpConfig().setAutoRedirect(true);
        this.getHttpConfig().setConnectTimeout(20 * 1000);
        this.getHttpConfig().setMethod(EHttpMethod.GET);
        this.getHttpConfig().setNeedAuthServer(false);
    }

    public ReqStringResFileBaseRequest(String url, File destFile, boolean needAppend) {
        super(url);

        this.destFile = destFile;
        this.needAppend = needAppend;
        this.getHttpConfig().setAutoRedirect(true);
        this.getHttpConfig().setConnectTimeout(20 * 1000);
        this.getHttpConfig().setMethod(EHttpMethod.GET);
        this.getHttpConfig().setNeedAuthServer(false);
    }

    /**
     * 收到正常的HTTP请求
     *
     * @param inputStream 收到的响应流
     */
    @Override
    protected void onHttpBodyStream(InputStream inputStream) {
        int httpStatus = this.getHttpStatus();
        // Only statuses 200–299 are written; any other status, such as 404, skips to
        // onFileLoadEnd(null).
        if (httpStatus >= 200 && httpStatus < 300) {
            FileOutputStream fos = null;

            //准备目标文件
            File parentFile = this.destFile.getAbsoluteFile().getParentFile();
            // Missing parent directories are created first because FileOutputStream cannot create
            // them.
            if (!parentFile.exists() || !parentFile.isDirectory()) {
                parentFile.mkdirs();
            }

            try {
                fos = new FileOutputStream(this.destFile, this.needAppend);
                byte[] temp = new byte[BUFF_LEN];

                //循环读取文件
                int len;
                // read returns -1 at the end of the stream, and each pass writes only the len
                // bytes actually filled.
                while ((len = inputStream.read(temp)) >= 0) {
                    fos.write(temp, 0, len);
                }

                //刷新并关闭文件流
                fos.flush();
                HttpUtils.close(fos);

                this.onFileLoadEnd(this.destFile);
                // Returning here leaves the null callback below for the failure paths.
                return;
            } catch (FileNotFoundException e) {
                HttpLog.log(HttpLog.ELogType.E, TAG, e == null ? "null" : e.getMessage());
            } catch (IOException e) {
                HttpLog.log(HttpLog.ELogType.E, TAG, e == null ? "null" : e.getMessage());
            }
            HttpUtils.close(fos);
        }

        this.onFileLoadEnd(null);
    }

    /**
     * 收到正常的HTTP请求，已经将文件写入
     *
     * @param destFile 返回写入的文件对象，可能为空
     */
    protected abstract void onFileLoadEnd(File destFile);
}
