package com.quavovex.games.poker;

import static org.junit.Assert.*;

import com.quavovex.classloader.DDClassLoader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.junit.Test;

public class PokerMainInstallerTest {

	@Test
	public void installerStartsPokerMainThroughNativeLoader() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			PokerMainInstaller.main(new String[] {"-table", "3"});
		} finally {
			System.setOut(out);
		}
		assertEquals("PokerMain poker (parent poker) args [-table, 3], loaded by " + DDClassLoader.class.getName(),
				buf.toString().trim());

		Class<?> c = new DDClassLoader(ClassLoader.getSystemClassLoader()).loadClass("com.quavovex.games.poker.PokerMain");
		assertTrue(c.getClassLoader() instanceof DDClassLoader);
	}

	@Test
	public void classNotInDirectoryFallsBackToParent() throws Exception {
		DDClassLoader loader = new DDClassLoader(ClassLoader.getSystemClassLoader());
		assertSame(PokerMainInstaller.class, loader.loadClass(PokerMainInstaller.class.getName()));
		try {
			loader.loadClass("com.quavovex.games.poker.NoSuchGame");
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void missingPropertyExits1() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				new File(PokerMainInstaller.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
				PokerMainInstaller.class.getName()).redirectErrorStream(true).start();
		String text = new String(p.getInputStream().readAllBytes()).trim();
		assertEquals(1, p.waitFor());
		assertEquals("com.quavovex.classpath not defined", text);
	}
}
