/*
 * Spring client interceptor that adds an Accept: application/json header to each outgoing request.
 * It then logs the request's URI, method, headers and body at debug level, runs the request, and
 * logs the response's status, headers and body before returning it. The header is added before
 * logging, so the logged headers include it.
 */
package com.obririo.edu.bus.interceptor;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StreamUtils;

public class LoggingInterceptor implements ClientHttpRequestInterceptor {

  private static final String TAG = "GenericLogInterceptor";
  private static final String ACCEPT = "Accept";

  private void logRequest(HttpRequest request, byte[] body) throws UnsupportedEncodingException {
    Log.d(TAG, "===========================request begin=================================");
    Log.d(TAG, "URI         : " + request.getURI());
    Log.d(TAG, "Method      : " + request.getMethod());
    Log.d(TAG, "Headers     : " + request.getHeaders());
    // The body bytes are decoded as UTF-8; an empty body logs as an empty string.
    Log.d(TAG, "Request body: " + new String(body, "UTF-8"));
    Log.d(TAG, "==========================request end====================================");
  }

  private void logResponse(ClientHttpResponse response) throws IOException {
    Log.d(TAG, "============================response begin===============================");
    Log.d(TAG, "Status code  : " + response.getStatusCode());
    Log.d(TAG, "Status text  : " + response.getStatusText());
    Log.d(TAG, "Headers      : " + response.getHeaders());
    // The body stream is read fully here and decoded with the platform default charset, not UTF-8.
    Log.d(TAG, "Response body: " + StreamUtils.copyToString(response.getBody(),
        Charset.defaultCharset()));
    Log.d(TAG, "=======================response end======================================");
  }

  @Override
  public ClientHttpResponse intercept(HttpRequest request, byte[] body,
      ClientHttpRequestExecution execution) throws IOException {
    HttpHeaders header = request.getHeaders();
    // add appends rather than replaces, so an Accept value already present stays and a second one
    // follows it.
    header.add(ACCEPT, "application/json");
    logRequest(request, body);
    ClientHttpResponse response = execution.execute(request, body);
    logResponse(response);
    return response;
  }
}
