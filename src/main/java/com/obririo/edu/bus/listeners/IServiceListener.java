/*
 * Generic callback that delivers a service response of type T.
 */
package com.obririo.edu.bus.listeners;

public interface IServiceListener<T> {

  void onResponse(T t);

}
