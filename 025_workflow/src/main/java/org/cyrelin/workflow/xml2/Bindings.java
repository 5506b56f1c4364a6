/*
 * Constants that tie each workflow schema (task, pipeline and metadata) to its namespace, its
 * remote schema URL and its classpath copy. Every XSD file name is built from SCHEMA_VERSION, and
 * the remote and local URLs differ only in their prefix.
 */
package org.cyrelin.workflow.xml2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class Bindings{

    
    public static final String SCHEMA_URL_BASE = "http://schema-host.example/schema/workflow/";
    public static final String NAMESPACE_BASE = "http://workflow-ns.example/workflow/";
    public static final String SCHEMA_VERSION = "1.5";
    
    /**
     * Older schema versions whose task and pipeline URLs LocalEntityResolverImpl also maps onto
     * the current local XSD.
     */
    static final Set<String> COMPATIBLE_VERSIONS = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList("1.3.1", "1.4")));
    
    /**
     * The leading slash makes Class.getResourceAsStream look up the path from the classpath root
     * rather than relative to the class's package.
     */
    public static final String LOCAL_URI_ROOT = "/xsd/";
    
    /**
     * For example, with version 1.5 this gives "task-1.5.xsd", and TASK_LOCAL_URL is
     * "/xsd/task-1.5.xsd".
     */
    public static final String TASK_XSD = "task-" + SCHEMA_VERSION + ".xsd";
    public static final String TASK_NAMESPACE = NAMESPACE_BASE + "task";
    public static final String TASK_URL = SCHEMA_URL_BASE + TASK_XSD;
    public static final String TASK_LOCAL_URL = LOCAL_URI_ROOT + TASK_XSD;
    
    public static final String PIPELINE_XSD = "pipeline-" + SCHEMA_VERSION + ".xsd";
    public static final String PIPELINE_NAMESPACE = NAMESPACE_BASE + "pipeline";
    public static final String PIPELINE_URL = SCHEMA_URL_BASE + PIPELINE_XSD;
    public static final String PIPELINE_LOCAL_URL = LOCAL_URI_ROOT + PIPELINE_XSD;
    
    public static final String METADATA_XSD = "metadata-" + SCHEMA_VERSION + ".xsd";
    public static final String METADATA_NAMESPACE = NAMESPACE_BASE + "meta";
    public static final String METADATA_URL = SCHEMA_URL_BASE + METADATA_XSD;
    public static final String METADATA_LOCAL_URL = LOCAL_URI_ROOT + METADATA_XSD;

    /**
     * The property used to define the NamespacePrefixMapper in the registered
     * JAXBContext to cause the JAXB marshaller to write XML with specific
     * prefixes, rather than the default behaviour of generating "ns0" for
     * example.
     */
    public static final String PREFIX_MAPPER_PROPERTY = "com.sun.xml.bind.namespacePrefixMapper";

}
