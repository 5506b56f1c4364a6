package com.cylavel.base.external.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xerces.util.XML11Char;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides input filtering and content replacement for character data read from
 * the underlying input stream while instances of this class act as a drop-in
 * replacement for {@link java.io.InputStreamReader}.
 *
 */
public class XmlInputStreamReader extends InputStreamReader {

    public static final int MINIMUM_BUFFER_SIZE = 16384;
    public static final int DEFAULT_BUFFER_SIZE = 65536;
    /**
     * Number of characters that must remain in the filtered buffer beyond the
     * requested length; otherwise the next block of data is read ahead.
     */
    private static final int READ_AHEAD_THRESHOLD = 512;
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlInputStreamReader.class);
    private int bufferSize = DEFAULT_BUFFER_SIZE;
    private CharBuffer filteredBuffer;
    private boolean endOfInputHasBeenReached;
    private Deque<Integer> codePointsToSkip = new ArrayDeque<>();
    private Map<Integer, Integer> codePointsToReplace = new HashMap<>();
    private Map<Pattern, String> patternsToReplace = new HashMap<>();

    public XmlInputStreamReader(InputStream inputStream, CharsetDecoder decoder, int bufferSize) {
        super(inputStream, decoder);
        this.bufferSize = Math.max(MINIMUM_BUFFER_SIZE, bufferSize);
    }

    /**
     * Skip the provided code points while reading character data. Use this
     * functionality only if you're aware of the effects that removing those
     * characters has on performance and semantics of any data bound to the
     * {@link java.io.InputStream} that decorates this instance.
     *
     * @param codePoints Unicode code points to skip.
     * @return {@code this}
     */
    public XmlInputStreamReader skipCodePoints(int... codePoints) {
        if (codePoints == null) {
            throw new IllegalArgumentException("Code points to replace must not be null.");
        }
        for (int codePoint : codePoints) {
            if (Character.isValidCodePoint(codePoint)) {
                codePointsToSkip.offerLast(codePoint);
            } else {
                throw new IllegalArgumentException(String.format("Code point %d is not valid.", codePoint));
            }
        }
        return this;
    }

    /**
     * Map the provided code points to the replacement code point while reading
     * character data.
     *
     * @param replacement The Unicode code point replacing the code points
     * provided.
     * @param codePoints Unicode code points to replace.
     * @return {@code this}
     */
    public XmlInputStreamReader replaceCodePoints(int replacement, int... codePoints) {
        if (codePoints == null) {
            throw new IllegalArgumentException("Code points to replace must not be null.");
        }
        if (!Character.isValidCodePoint(replacement)) {
            throw new IllegalArgumentException(String.format("Replacement code point %d is not valid.", replacement));
        }

        if (XML11Char.isXML11Invalid(replacement)) {
            throw new IllegalArgumentException(String.format("Replacement '%s' (%d) is not allowed in XML 1.1.", new String(new int[]{replacement}, 0, 1), replacement));
        }

        // A replacement must not need more chars than the code point it replaces,
        // so the filtered buffer never grows beyond the raw input.
        int replacementComplexity = (Character.toChars(replacement)).length;

        for (int codePoint : codePoints) {
            if (Character.isValidCodePoint(codePoint)) {
                if (replacementComplexity <= (Character.toChars(codePoint)).length) {
                    codePointsToReplace.put(codePoint, replacement);
                } else {
                    throw new IllegalArgumentException("Replacement code point is more complex than the code point to replace.");
                }
            } else {
                throw new IllegalArgumentException(String.format("Code point %d is not valid.", codePoint));
            }
        }
        return this;
    }

    /**
     * Replace text matching the provided regular expressions with the
     * replacement character while reading character data.
     *
     * @param replacement The character that replaces matches of the regular
     * expressions.
     * @param regexes Regular expressions of parts to replace.
     * @return {@code this}
     */
    public XmlInputStreamReader regexesToReplace(char replacement, String... regexes) {
        if (regexes == null) {
            throw new IllegalArgumentException("Regular expressions to replace must not be null.");
        }

        if (XML11Char.isXML11Invalid(replacement)) {
            throw new IllegalArgumentException(String.format("Replacement '%c' (%d) is not allowed in XML 1.1.", replacement, (int) replacement));
        }

        for (String regex : regexes) {
            patternsToReplace.put(Pattern.compile(regex), String.valueOf(replacement));
        }
        return this;
    }

    /**
     * Not used.
     *
     * @return Never returns.
     * @throws UnsupportedOperationException Always.
     */
    @Override
    public int read() throws IOException {
        throw new UnsupportedOperationException("Not used anyway");
    }

    /**
     * Not used.
     *
     * @return Never returns.
     * @throws UnsupportedOperationException Always.
     */
    @Override
    public int read(char[] buffer) throws IOException {
        throw new UnsupportedOperationException("Not used anyway");
    }

    /**
     * Not used.
     *
     * @return Never returns.
     * @throws UnsupportedOperationException Always.
     */
    @Override
    public int read(CharBuffer target) throws IOException {
        throw new UnsupportedOperationException("Not used anyway");
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        if (endOfInputHasBeenReached && remainingCharactersInFilteredBuffer() == 0) {
            return -1;
        }
        if (filteredBuffer == null || remainingCharactersInFilteredBuffer() < length + READ_AHEAD_THRESHOLD) {
            readAhead();
        }
        if (filteredBuffer == null) {
            // empty input: nothing was ever buffered
            return -1;
        }
        int read = Math.min(length, remainingCharactersInFilteredBuffer());
        filteredBuffer.get(buffer, offset, read);
        return read;
    }

    private void readAhead() throws IOException {
        if (endOfInputHasBeenReached) {
            return;
        }
        char[] rawReadAheadBuffer = new char[bufferSize - remainingCharactersInFilteredBuffer()];
        int rawReadAhead = super.read(rawReadAheadBuffer, 0, rawReadAheadBuffer.length);
        if (rawReadAhead == -1) {
            endOfInputHasBeenReached = true;
            return;
        }
        if (rawReadAhead < rawReadAheadBuffer.length) {
            rawReadAheadBuffer = Arrays.copyOf(rawReadAheadBuffer, rawReadAhead);
        }
        if (filteredBuffer == null) {
            filteredBuffer = CharBuffer.allocate(bufferSize);
        } else {
            filteredBuffer.compact();
            filteredBuffer.limit(filteredBuffer.capacity());
        }
        CharBuffer.wrap(rawReadAheadBuffer)
                .codePoints()
                .map(this::replaceAndReport)
                .filter(this::filterAndReport)
                .forEach(codePoint -> filteredBuffer.put(Character.toChars(codePoint)));
        if (filteredBuffer.hasRemaining()) {
            filteredBuffer.limit(filteredBuffer.position());
        }
        filteredBuffer.position(0);
        if (!patternsToReplace.isEmpty()) {
            String bufferString = filteredBuffer.toString();
            int lengthBeforeReplacement = bufferString.length();
            for (Map.Entry<Pattern, String> entry : patternsToReplace.entrySet()) {
                bufferString = replaceAndReport(entry.getKey(), bufferString, entry.getValue());
            }
            int lengthAfterReplacement = bufferString.length();
            if (lengthAfterReplacement <= lengthBeforeReplacement) {
                filteredBuffer.put(bufferString.toCharArray(), 0, lengthAfterReplacement);
                filteredBuffer.limit(lengthAfterReplacement);
                filteredBuffer.position(0);
            }
        }
    }

    private int remainingCharactersInFilteredBuffer() {
        return filteredBuffer == null ? 0 : filteredBuffer.remaining();
    }

    private boolean filterAndReport(int codePoint) {
        if (!XML11Char.isXML11ValidLiteral(codePoint)) {
            LOGGER.warn("Skipping invalid character '{}' (code point {})", new String(new int[]{codePoint}, 0, 1), codePoint);
            return false;
        } else if (codePointsToSkip.contains(codePoint)) {
            LOGGER.warn("Skipping '{}' (code point {})", new String(new int[]{codePoint}, 0, 1), codePoint);
            return false;
        }
        return true;
    }

    private int replaceAndReport(int codePoint) {
        Integer replacement = codePointsToReplace.get(codePoint);
        if (replacement != null) {
            LOGGER.warn("Replacing '{}' (code point {}) with '{}' (code point {})",
                    new String(new int[]{codePoint}, 0, 1), codePoint,
                    new String(new int[]{replacement}, 0, 1), replacement);
            return replacement;
        }
        return codePoint;
    }

    private String replaceAndReport(Pattern pattern, String s, String replacement) {
        int lengthBeforeReplacement = s.length();
        s = pattern.matcher(s).replaceAll(Matcher.quoteReplacement(replacement));
        int lengthAfterReplacement = s.length();
        if (lengthAfterReplacement < lengthBeforeReplacement) {
            LOGGER.warn("Replaced occurrences of '{}' with '{}'", pattern.pattern(), replacement);
        }
        return s;
    }

}
