/*
 * Callback that receives a value of type T when a subject it watches changes.
 */
package com.pelralin.dailycash539.interfaces;

public interface Observer<T> {
    void update(T data);
}
