/*
 * Callback that is handed a single result of type T by the code that produced it.
 */
package com.pelralin.dailycash539.interfaces;

public interface ResultListener<T> {
    void getResult(T result);
}
