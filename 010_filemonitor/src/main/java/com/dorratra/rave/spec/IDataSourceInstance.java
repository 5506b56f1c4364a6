package com.dorratra.rave.spec;

import java.io.Serializable;

/**
 * The data source a monitored resource belongs to. Content summaries write it with their
 * serialized form and compare it with equals and hashCode, so implementations define both.
 */
public interface IDataSourceInstance extends Serializable {
}
