// Stand-in for the EVL library's EvlResultRegistrationParams (Datalogic, served by no registry).
package com.datalogic.iptech.evl.result;

public class EvlResultRegistrationParams {
}
