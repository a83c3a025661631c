/*
 * Runs one JSON POST with Spring's RestTemplate on a background thread and hands the converted
 * response to an IPostServiceListener on the main thread. doInBackground sends either the
 * constructor's request or each execute argument. Any RestClientException goes through
 * handleException, which logs it, closes the progress dialog and calls publishProgress so
 * onProgressUpdate can show the error alert on the UI thread. onPostExecute then closes the
 * dialog, shows a success toast only for a non-null response, and always calls the listener, which
 * gets null after a failure.
 */
package com.obririo.edu.bus.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.interceptor.LoggingInterceptor;

import java.util.Collections;

import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * This is generic AsyncTask which send the POST request to given URL
 */
public class GenericPostObjectTask<T> extends AsyncTask<T, Void, T> {
    private static final String TAG = "GenericPostObjectTask";
    private ProgressDialogHelper progressDialogHelper;
    private IPostServiceListener<T> serviceListener;
    private String url;
    /**
     * Response class passed to postForObject, so the JSON reply is converted into the same type T
     * as the request.
     */
    private Class<T> type;
    /**
     * When non-null, this object is posted and the execute arguments are ignored.
     */
    private T request;

    public GenericPostObjectTask(IPostServiceListener<T> serviceListener,
                                 ProgressDialogHelper progressDialogHelper,
                                 String url, Class<T> type, T request) {
        this.serviceListener = serviceListener;
        this.progressDialogHelper = progressDialogHelper;
        this.url = url;
        this.type = type;
        this.request = request;
    }

    /**
     * Called from doInBackground, so the dialog is closed off the main thread and the alert is
     * deferred to onProgressUpdate.
     */
    private void handleException(Exception e, String message) {
        Log.e(TAG, message, e);
        progressDialogHelper.cancelProgressDialog();
        publishProgress();
    }

    /**
     * Shows the server-error alert that handleException asks for, on the main thread.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        AlertDialogHelper.showSimpleAlertDialog(progressDialogHelper.getContext(),
                App.getAppContext().getString(R.string.server_error));
    }

    /**
     * With no constructor request, each argument is posted in turn and only the last response is
     * returned; with no arguments no request is sent and the result is null.
     */
    @Override
    @SafeVarargs
    protected final T doInBackground(T... params) {
        // Buffers responses so the logging interceptor can read the body
        ClientHttpRequestFactory requestFactory = new BufferingClientHttpRequestFactory(
                new SimpleClientHttpRequestFactory());
        RestTemplate restTemplate = new RestTemplate(requestFactory);
        restTemplate.setInterceptors(Collections
                .singletonList(new LoggingInterceptor()));

        // Support for Jackson parsing of JSON responses
        restTemplate.getMessageConverters().add(
                new MappingJackson2HttpMessageConverter());
        try {
            if (request == null) {
                T result = null;
                for (T t : params) {
                    Log.d(TAG, url + t);
                    result = restTemplate.postForObject(url, t, type);
                }
                return result;
            }
            Log.d(TAG, url + request.toString());
            return restTemplate.postForObject(url, request, type);
        } catch (HttpClientErrorException e) {
            handleException(e, e.getLocalizedMessage());
        } catch (ResourceAccessException e) {
            handleException(e, e.getLocalizedMessage());
        } catch (HttpServerErrorException e) {
            handleException(e, e.getLocalizedMessage());
        } catch (RestClientException e) {
            handleException(e, e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(T response) {
        progressDialogHelper.cancelProgressDialog();
        if (response != null) {
            Toast.makeText(App.getAppContext(), "Data Save Successfully..", Toast.LENGTH_SHORT).show();
        }
        serviceListener.onSaveResponse(response);
    }
}
