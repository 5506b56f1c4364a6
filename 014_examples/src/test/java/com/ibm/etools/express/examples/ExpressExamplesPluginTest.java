package com.ibm.etools.express.examples;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.express.examples.nls.ResourceHandler;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ExpressExamplesPluginTest {

	@Test
	public void hostCreatesPluginThatReadsItsMessagesAndBuildInfo() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			ExpressExamplesExample.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(String.join("\n", "logger com.ibm.etools.express.examples", "messages []",
				"20030423_0853-WB203-AD-V50D-PTF 20030423_0853-WB203-AD-V50D-PTF", ""),
				buf.toString().replace("\r", ""));
	}

	@Test
	public void missingKeyIsShownMarked() {
		assertEquals("!examples.none!", ResourceHandler.getString("examples.none", new Object[] {"x"}));
	}
}
