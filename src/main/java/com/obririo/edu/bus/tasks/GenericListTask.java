/*
 * Fetches a JSON array from one URL with Spring's RestTemplate and delivers it as a list to an
 * IServiceListener. onPreExecute shows a loading dialog and doInBackground does the GET.
 * onPostExecute closes the dialog and either passes the list on or shows a toast. A REST error is
 * logged and raises the server-error alert through publishProgress; the null result that follows
 * also produces the toast. The element type arrives as an array class because generic types are
 * erased at runtime.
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
import com.obririo.edu.bus.listeners.IServiceListener;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GenericListTask<T> extends AsyncTask<Void, Void, List<T>> {
    private static final String TAG = "GenericListTask";
    private String url;
    /**
     * An array class such as Foo[].class, giving Jackson a concrete type to build the elements
     * from.
     */
    private Class<T[]> type;
    private IServiceListener<List<T>> serviceListener;
    private ProgressDialogHelper progressDialogHelper;

    public GenericListTask(IServiceListener serviceListener, ProgressDialogHelper progressDialogHelper
            , String url, Class<T[]> type) {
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
        // publishProgress hands over to the UI thread, where onProgressUpdate can show a dialog;
        // doInBackground itself runs off that thread.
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

    protected List<T> fetchList(Void... params) {
        // Use spring RestTemplate to connecting to server
        RestTemplate restTemplate = new RestTemplate(
                new BufferingClientHttpRequestFactory(new SimpleClientHttpRequestFactory()));
        restTemplate.setInterceptors(Collections
                .<ClientHttpRequestInterceptor>singletonList(new LoggingInterceptor()));

        // add the Jackson message converter
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());



        try {
            Log.d(TAG, url);
            ResponseEntity<T[]> responseEntity = restTemplate.getForEntity(url, type);

            // An empty array is also turned into null, so the caller sees "no data" the same way
            // as a failed call.
            return responseEntity.getBody() == null ||
                    responseEntity.getBody().length == 0 ? null
                    : Arrays.asList(responseEntity.getBody());

        } catch (HttpClientErrorException ex) {
            // The three specific exceptions are subclasses of RestClientException and are listed
            // before it; all four are handled alike.
            handleException(ex, ex.getLocalizedMessage());
        } catch (HttpServerErrorException ex) {
            handleException(ex, ex.getLocalizedMessage());
        } catch (ResourceAccessException ex) {
            handleException(ex, ex.getLocalizedMessage());
        } catch (RestClientException ex) {
            handleException(ex, ex.getLocalizedMessage());
        }

        return null;
    }

    protected void showList(List<T> objectList) {
        progressDialogHelper.cancelProgressDialog();
        if (objectList == null) {
            Log.d(TAG, "null");
            String message = App.getAppContext().getString(R.string.no_data_found);
            // Requests whose URL contains the login path show the invalid-login text instead of
            // the no-data one.
            if(url.contains(EduAppConstants.LOGIN_URI)){
                message = App.getAppContext().getString(R.string.invalid_login);
            }
            Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT)
                    .show();
        }
        else {
            Log.d(TAG, objectList.toString());
            // Only a non-empty list reaches the listener.
            serviceListener.onResponse(objectList);
        }
    }

    @Override
    protected List<T> doInBackground(Void... voids) {
        return fetchList(voids);
    }

    @Override
    protected void onPostExecute(List<T> objectList) {
        showList(objectList);
    }

    @Override
    protected void onPreExecute() {
        String msg = App.getAppContext().getString(R.string.progress_loading);
        progressDialogHelper.showProgressDialog(msg);
    }
}
