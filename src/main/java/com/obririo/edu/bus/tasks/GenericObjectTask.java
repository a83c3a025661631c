/*
 * Fetches a single JSON object from one URL with Spring's RestTemplate and hands it to an
 * IServiceListener. onPreExecute shows a loading dialog, doInBackground runs the GET, and
 * onPostExecute closes the dialog and calls onResponse. Unlike the list task, a failed request
 * still reaches the listener, as a null object. This happens after the server-error alert has been
 * raised through publishProgress.
 */
package com.obririo.edu.bus.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.AlertDialogHelper;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.interceptor.LoggingInterceptor;
import com.obririo.edu.bus.listeners.IServiceListener;

import java.util.Collections;

import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GenericObjectTask<T> extends AsyncTask<Void, Void, T> {
    private static final String TAG = "GenericObjectTask";
    private String url;
    /**
     * Class the Jackson converter builds from the response body.
     */
    private Class<T> type;
    private IServiceListener<T> serviceListener;
    private ProgressDialogHelper progressDialogHelper;

    public GenericObjectTask(IServiceListener<T> serviceListener, ProgressDialogHelper progressDialogHelper
            , String url, Class<T> type) {
        this.serviceListener = serviceListener;
        this.progressDialogHelper = progressDialogHelper;
        this.url = url;
        this.type = type;
    }

    /**
     * Logs the error; onProgressUpdate then shows the generic server-error alert on the main thread.
     */
    private void handleException(final Exception e, String message) {
        Log.e(TAG, message, e);
        // Moves the alert to the UI thread, since doInBackground runs on a worker thread.
        publishProgress();
    }

    /**
     * Shows the generic server-error alert in the progress dialog's context.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        String err = App.getAppContext().getString(R.string.server_error);
        AlertDialogHelper.showSimpleAlertDialog(progressDialogHelper.getContext(), err);
    }

    protected T fetchObject(Void... params) {
        // Use spring RestTemplate to connecting to server
        RestTemplate restTemplate = new RestTemplate(
                new BufferingClientHttpRequestFactory(new SimpleClientHttpRequestFactory()));
        // Buffering keeps the response body readable after the logging interceptor has consumed
        // it.
        restTemplate.setInterceptors(Collections
                .<ClientHttpRequestInterceptor>singletonList(new LoggingInterceptor()));
        // add the Jackson message converter
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

        try {
            Log.d(TAG, url);
            // getForObject returns the decoded body, or null when the response has no body.
            return restTemplate.getForObject(url, type);
        } catch (HttpClientErrorException ex) {
            // The specific subclasses are caught before their parent RestClientException; each
            // path logs and alerts the same way.
            handleException(ex, ex.getLocalizedMessage());
        } catch (ResourceAccessException ex) {
            handleException(ex, ex.getLocalizedMessage());
        } catch (HttpServerErrorException ex) {
            handleException(ex, ex.getLocalizedMessage());
        } catch (RestClientException ex) {
            handleException(ex, ex.getLocalizedMessage());
        }

        return null;
    }

    @Override
    protected T doInBackground(Void... voids) {
        return fetchObject(voids);
    }

    @Override
    protected void onPostExecute(T object) {
        progressDialogHelper.cancelProgressDialog();
        // The listener must accept null, which arrives after any caught REST error.
        serviceListener.onResponse(object);
    }

    @Override
    protected void onPreExecute() {
        String msg = App.getAppContext().getString(R.string.progress_loading);
        // Shown before the request starts and closed again in onPostExecute.
        progressDialogHelper.showProgressDialog(msg);
    }
}
