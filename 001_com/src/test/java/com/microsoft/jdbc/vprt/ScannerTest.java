package com.microsoft.jdbc.vprt;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScannerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String scan(String text) throws Exception {
        File in = folder.newFile();
        Files.write(in.toPath(), text.getBytes("ISO-8859-1"));
        String tables = Paths.get(getClass().getResource("escape.lex").toURI()).toString();
        Scanner scanner = new Scanner(new LexTables(tables), new BomFileSource(in.getPath(), false));
        StringBuilder sb = new StringBuilder();
        for (Token t; (t = scanner.scan()) != null; ) {
            sb.append(t.getKind()).append(':').append(new String(t.getText())).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void tokenizesAnEscapeWithKeywordsNumbersAndQuotedText() throws Exception {
        assertEquals("4:{ 10:call 1:proc 4:( 2:12 4:, 3:'it''s' 4:, 1:x_1 4:) 4:} 4:? 4:{ 13:FN 1:ucase 4:( 2:3.5 4:) 4:}",
                scan("{call proc(12, 'it''s', x_1)} ? {FN ucase(3.5)}"));
    }

    @Test
    public void skipsWhatNoTokenMatches() throws Exception {
        assertEquals("1:a 1:b", scan("a # b"));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingTablesAreReported() throws Exception {
        new LexTables(new File(folder.getRoot(), "none.lex").getPath());
    }
}
