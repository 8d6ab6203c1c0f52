/*
 * Contract for a source that adds and removes observers and pushes data to them.
 */
package com.pelralin.dailycash539.interfaces;

public interface Subject {
    void registerObserver(Observer o);

    void unRegisterObserver(Observer o);

    void notifyObservers(Object data);
}
