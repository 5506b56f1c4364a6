package com.bellano.mail;

import java.security.SecureRandom;

/**
 * Makes unique identifiers of letters, digits and dots, used for Message-IDs
 * and MIME boundaries.
 */
public class MessageIdGenerator {

    private static final SecureRandom random = new SecureRandom();
    private static long counter;

    public static synchronized String generateMessageId() {
        counter++;
        return Long.toString(System.currentTimeMillis(), 36) + "." + counter + "."
                + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }
}
