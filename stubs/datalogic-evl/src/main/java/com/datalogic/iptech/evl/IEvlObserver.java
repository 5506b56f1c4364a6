// Stand-in for the EVL library's IEvlObserver (Datalogic, served by no registry): told the id of the
// result or event manager that has something new.
package com.datalogic.iptech.evl;

public interface IEvlObserver {
    void NotificationCallback(long id);
}
