package org.cyrelin.workflow.xml2;

/**
 * Xerces parser feature settings shared by the loaders.
 */
public abstract class XercesFeatures
{
    /**
     * Value of the feature http://apache.org/xml/features/validation/schema.
     */
    public static final boolean SCHEMA_FEATURE_ON = true;
}
