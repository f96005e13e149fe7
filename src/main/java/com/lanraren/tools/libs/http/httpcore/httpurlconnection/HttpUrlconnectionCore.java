/*
 * Runs one HTTP request synchronously on HttpURLConnection and reports the outcome to an
 * IHttpResultParser. doRequestInterner opens the connection, applies SSL setup, method, timeouts,
 * redirects and headers, connects, writes a POST body, then builds an HttpRes from the status,
 * headers and body stream. Any exception is turned into an HttpRes carrying an error code instead.
 * callbackResult closes the response stream once doParse returns, so a parser must consume it
 * inside doParse. The connection is kept in a volatile field so that cancel, called from another
 * thread, can disconnect it.
 */
package com.lanraren.tools.libs.http.httpcore.httpurlconnection;

import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.httpcore.EHttpMethod;
import com.lanraren.tools.libs.http.httpcore.HttpReq;
import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.httpcore.IHttpResultParser;
import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.HttpUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class HttpUrlconnectionCore {

    /**
     * The connection of the running request, so that cancel() can disconnect it.
     */
    private volatile HttpURLConnection connection;

    void doRequest(HttpReq httpReq, IHttpResultParser resultParser){
        doRequestInterner(httpReq, resultParser);
    }

    void doRequestInterner(HttpReq httpReq, IHttpResultParser resultParser){
        HttpURLConnection httpURLConnection = null;

        try {
            URL url = new URL(httpReq.getUrl());
            URLConnection urlConnection = url.openConnection();
            httpURLConnection = (HttpURLConnection) urlConnection;
            // Stored before any configuration so that cancel can reach the connection during
            // connect and while the response is read.
            connection = httpURLConnection;

            //Ssl额外设置
            trustSSL(httpReq, httpURLConnection);

            //基本配置
            setConfig(httpURLConnection, httpReq);

            //请求头
            setHeaders(httpURLConnection, httpReq);

            //connect
            httpURLConnection.connect();

            //发送body
            if (httpReq.getBody() != null && httpReq.getMethod() == EHttpMethod.POST) {
                // Only POST bodies are sent; a body set on any other method is ignored.
                writeRequestBodyStream(httpReq, httpURLConnection);
            }

            HttpRes httpRes = getHttpResult(httpURLConnection);
            callbackResult(resultParser, httpRes);

        } catch (Exception e) {
            // Exceptions thrown by doParse are caught inside callbackResult, so they do not cause
            // a second callback with an error result here.
            callbackExceptionResult(resultParser, e);
        } finally {
            if (httpURLConnection != null) {
                // Runs after the callback has returned, so the parser has already finished with
                // the stream.
                httpURLConnection.disconnect();
            }
        }
    }

    void cancel(){
        // The volatile field is read once into a local; before any request has started it is null
        // and nothing happens.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void callbackExceptionResult(IHttpResultParser resultParser, Exception exception){
        if (resultParser != null){
            String msg = ((exception == null)? "<null>" : exception.toString());
            HttpRes httpRes = null;
            // Connect and read timeouts both raise SocketTimeoutException and map to
            // NETWORKERR_TIMEOUT; every other exception maps to NETWORKERR_OTHER, with status 0
            // and no headers or stream.
            if (exception instanceof SocketTimeoutException) {
                httpRes = getResItem(EErrorCode.NETWORKERR_TIMEOUT, msg, 0, null, null);
            } else {
                httpRes = getResItem(EErrorCode.NETWORKERR_OTHER, msg, 0, null, null);
            }

            callbackResult(resultParser, httpRes);
        }
    }

    private void callbackResult(IHttpResultParser resultParser, HttpRes httpRes){
        if (resultParser != null && httpRes != null){
            try {
                resultParser.doParse(httpRes);
            } catch (Exception ex) {
                HttpLog.log(HttpLog.ELogType.E, "doParse in callbackResult:", ((ex == null)?"null":ex.getMessage()));
            }finally {
                // Runs in finally, so the stream is closed even when parsing throws.
                HttpUtils.close(httpRes.getStream());
            }
        }
    }

    private HttpRes getHttpResult(HttpURLConnection httpURLConnection) throws IOException {
        if (httpURLConnection != null){
            // An error status does not throw here; it is recorded as the status code.
            int responseCode = httpURLConnection.getResponseCode();
            InputStream inputStream = null;
            try {
                // getInputStream throws for error statuses such as 404, so the error body is used
                // instead; the result is still marked SUCCESSS, and callers must check the status
                // code.
                inputStream = httpURLConnection.getInputStream();
            } catch (IOException e) {
                inputStream = httpURLConnection.getErrorStream();
                HttpLog.log(HttpLog.ELogType.W, "getHttpResult"," exMsg:"+ ((e == null)? "null" : e.getMessage()));
            }

            Map<String, String> headerMap = getHeaders(httpURLConnection);
            return getResItem(EErrorCode.SUCCESSS, null, responseCode, headerMap, inputStream);
        }

        return null;
    }

    private Map<String, String> getHeaders(HttpURLConnection conn){
        if (conn != null){
            Map<String, List<String>> headerFieldsMap = conn.getHeaderFields();
            if (headerFieldsMap != null){
                Set<String> headerFieldsSet = headerFieldsMap.keySet();
                if (headerFieldsSet != null){
                    Map<String, String> headerMap = new HashMap<String, String>();
                    for (String name : headerFieldsSet){
                        // getHeaderField returns only the last value of a repeated header, so one
                        // value per name is kept.
                        String value = conn.getHeaderField(name);
                        headerMap.put(name, value);
                    }

                    return headerMap;
                }
            }
        }

        return null;
    }

    private void writeRequestBodyStream(HttpReq httpReq, HttpURLConnection httpURLConnection) throws IOException {
        String bodyContentStr = httpReq.getBody();
        if (bodyContentStr != null){
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            try {
                // An unknown charset name throws here; the exception reaches the catch in
                // doRequestInterner and is reported as NETWORKERR_OTHER.
                byte[] bodyBytes = bodyContentStr.getBytes(httpReq.getCharset());
                if (bodyBytes != null){
                    dos.write(bodyBytes);
                    dos.flush();
                }
            } finally {
                // Closing the output stream completes the request body before the response is
                // read.
                HttpUtils.close(dos);
            }
        }
    }

    private HttpRes getResItem(EErrorCode errorCode, String errDesc, int statusCode, Map<String, String> headers, InputStream stream){
        HttpRes httpRes = new HttpRes();
        httpRes.setErrCode(errorCode);
        httpRes.setErrDesc(errDesc);
        httpRes.setStatusCode(statusCode);
        httpRes.setHeaders(headers);
        httpRes.setStream(stream);

        return httpRes;
    }

    private void setConfig(HttpURLConnection httpURLConnection, HttpReq httpReq) throws ProtocolException {
        if (httpURLConnection != null && httpReq != null){
            //Method
            EHttpMethod method = httpReq.getMethod();
            if (method != null){
                // Only POST enables output, which getOutputStream needs in writeRequestBodyStream.
                if (method.equals(EHttpMethod.POST)){
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                }

                String methodStr = method.getMethod();
                // setRequestMethod throws ProtocolException for method names HttpURLConnection
                // does not support.
                httpURLConnection.setRequestMethod(methodStr);
            }

            //ConnectTimeout
            httpURLConnection.setConnectTimeout(httpReq.getConnectTimeout());

            //ReadTimeout
            httpURLConnection.setReadTimeout(httpReq.getReadTimeout());

            //重定向
            httpURLConnection.setInstanceFollowRedirects(httpReq.isAutoDirect());

            return;
        }
    }

    private void setHeaders(final HttpURLConnection httpURLConnection, HttpReq httpReq){
        //content type
        httpURLConnection.setRequestProperty("Accept", "*/*");
        httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
        // Requests compressed bodies; ConvertHttpRes2InpustStream unwraps them when
        // Content-Encoding says gzip.
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // Content-Type is sent for every method, not only for requests with a body.
        httpURLConnection.setRequestProperty("Content-Type", httpReq.getContentType());

        Map<String, String> headerParams = httpReq.getHeaderParams();

        if (headerParams != null && !headerParams.isEmpty()){
            Set<Map.Entry<String, String>> mapEntrySet = headerParams.entrySet();
            if (mapEntrySet != null){
                for (Map.Entry<String, String> entry : mapEntrySet){
                    if (entry != null){
                        // Custom headers are applied after the defaults, and setRequestProperty
                        // replaces a value, so a custom Accept or Content-Type overrides the one
                        // above.
                        httpURLConnection.setRequestProperty(entry.getKey(),
                                entry.getValue());
                    }
                }

                return;
            }
        }
    }

    private static void trustSSL(HttpReq httpReq, HttpURLConnection httpURLConnection){
        String ssl = "https";
        String subStr = httpReq.getUrl().trim().substring(0, 5).toLowerCase(Locale.getDefault());
        if (ssl.equals(subStr)) {
            // An https URL opens an HttpsURLConnection, so this cast holds.
            HttpsURLConnection conn = (HttpsURLConnection) httpURLConnection;
            SSLContext sslcontext = null;

            if (httpReq.isNeedAuthServer()) {
                try {
                    sslcontext = SSLContext.getInstance("SSL");
                    // Null managers make the context fall back to the installed providers'
                    // defaults, so the server is checked against the platform trust store; an init
                    // failure is only logged and the connection keeps its default factory.
                    sslcontext.init(null, null, null);

                    conn.setSSLSocketFactory(sslcontext.getSocketFactory());
                } catch (NoSuchAlgorithmException exception) {
                    HttpLog.log(HttpLog.ELogType.E, "SSLContext init NoSuchAlgorithmException:", exception.getMessage());
                } catch (KeyManagementException exception) {
                    HttpLog.log(HttpLog.ELogType.E,"SSLContext init KeyManagementException:", exception.getMessage());
                }
            } else {
                SecureNetSSLSocketFactory factory = null;
                try {
                    // Otherwise trust decisions go to SecureNetSSLSocketFactory; if it cannot be
                    // built, the connection keeps its default factory.
                    factory = new SecureNetSSLSocketFactory();
                } catch (Exception initException) {
                    HttpLog.log(HttpLog.ELogType.E, "SSLContext init failed:", initException.getMessage());
                }

                if (factory != null) {
                    conn.setSSLSocketFactory(factory);
                }

                // The hostname verifier is reset to the default one on this path.
                conn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }

        }
    }
}
