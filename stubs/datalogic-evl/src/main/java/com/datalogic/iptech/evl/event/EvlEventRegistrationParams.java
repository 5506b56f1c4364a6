// Stand-in for the EVL library's EvlEventRegistrationParams (Datalogic, served by no registry).
package com.datalogic.iptech.evl.event;

public class EvlEventRegistrationParams {
    public int eventType;
}
