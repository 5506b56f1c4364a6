package com.cylavel.base.external.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XmlInputStreamReaderTest {

    private static String readAll(XmlInputStreamReader reader) throws IOException {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[100];
        int n;
        while ((n = reader.read(buffer, 0, buffer.length)) != -1) {
            out.append(buffer, 0, n);
        }
        return out.toString();
    }

    private static XmlInputStreamReader reader(String text) {
        return new XmlInputStreamReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8.newDecoder(), 0);
    }

    @Test
    public void skipsReplacesAndDropsInvalidCharacters() throws IOException {
        XmlInputStreamReader reader = reader("<a>x\u0000y\u00a0z#</a>")
                .skipCodePoints('#')
                .replaceCodePoints(' ', 0x00a0);
        assertEquals("<a>xy z</a>", readAll(reader));
    }

    @Test
    public void replacesRegexMatches() throws IOException {
        XmlInputStreamReader reader = reader("<a>&nbsp;x&nbsp;</a>").regexesToReplace('_', "&nbsp;");
        assertEquals("<a>_x_</a>", readAll(reader));
        assertEquals("a_b__", readAll(reader("a1b22").regexesToReplace('_', "[0-9]")));
        assertEquals("a$b\\", readAll(reader("a1b2").regexesToReplace('$', "1").regexesToReplace('\\', "2")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesReplacementLongerThanReplaced() {
        reader("").replaceCodePoints(0x1F600, 'a');
    }
}
