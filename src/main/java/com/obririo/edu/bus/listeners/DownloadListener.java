/*
 * Callback that receives either a downloaded result of type T or a failure message.
 */
package com.obririo.edu.bus.listeners;

public interface DownloadListener<T> {

  void onDownload(T t);

  void onDownloadFail(String errorMessage);

}
