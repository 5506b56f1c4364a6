package com.obnero.deploy.sam;

import java.util.Properties;

/**
 * The deploy server's configuration.
 */
public class Configuration {

    /**
     * Joins the cluster-wide properties with one server's own, the server's values winning.
     */
    public static Properties loadConfiguration(Properties cluster, Properties server) {
        if (cluster == null || server == null) {
            throw new IllegalArgumentException("cluster and server properties are both needed");
        }
        Properties joined = new Properties();
        joined.putAll(cluster);
        joined.putAll(server);
        return joined;
    }
}
