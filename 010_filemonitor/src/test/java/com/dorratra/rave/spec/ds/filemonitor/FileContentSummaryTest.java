package com.dorratra.rave.spec.ds.filemonitor;

import static org.junit.Assert.*;

import com.dorratra.rave.spec.IContentMetadataItem;
import java.io.*;
import java.nio.file.Files;
import org.junit.Test;

public class FileContentSummaryTest {

	@Test
	public void snapshotWrittenAndReadBackEqualsUntilContentChanges() throws Exception {
		File file = File.createTempFile("monitored", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "hello");
		FileContentSummary summary = FileMonitorExample.snapshot(file);
		FileContentSummary copy = FileMonitorExample.copy(summary);

		assertEquals(summary, copy);
		assertEquals(summary.hashCode(), copy.hashCode());
		assertEquals(Files.getOwner(file.toPath()).getName(), copy.getResourceOwner());
		IContentMetadataItem[] items = copy.getMetadata();
		assertEquals("File Size=5 Digest=5d41402abc4b2a76b9719d911017c592", items[0].getName() + "="
				+ items[0].getValue() + " " + items[1].getName() + "=" + items[1].getValue());

		long modified = file.lastModified();
		Files.writeString(file.toPath(), "world");
		file.setLastModified(modified);
		assertNotEquals(summary, FileMonitorExample.snapshot(file));
	}

	@Test
	public void readsOlderLayoutAndRefusesUnknownVersion() throws Exception {
		FileMonitorExample.LocalFiles ds = new FileMonitorExample.LocalFiles("h");
		FileContentSummary old = read(out -> {
			out.writeUTF("a.txt");
			out.writeObject(ds);
			out.writeLong(7);
			out.writeLong(3);
		});
		assertEquals(new FileContentSummary(ds, "a.txt", "someone", 7, 3), old);
		assertEquals("", old.getResourceOwner());
		assertEquals(1, old.getMetadata().length);

		try {
			read(out -> {
				out.writeUTF("a.txt");
				out.writeObject(Long.valueOf(3));
			});
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}

	interface Layout {
		void write(ObjectOutputStream out) throws IOException;
	}

	private static FileContentSummary read(Layout layout) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			layout.write(out);
		}
		FileContentSummary summary = new FileContentSummary();
		summary.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return summary;
	}
}
