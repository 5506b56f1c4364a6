package com.dorratra.rave.spec.ds.filemonitor;

import com.dorratra.rave.spec.IContentMetadataItem;
import com.dorratra.rave.spec.IDataSourceInstance;
import com.twmacinta.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

/**
 * Example: snapshots each file given (owner, last-modified time, size, MD5 digest), writes the
 * snapshot out and reads it back, and prints whether the copy equals the original.
 */
public class FileMonitorExample {

	/** The data source of the example: the local file system. */
	record LocalFiles(String host) implements IDataSourceInstance {
	}

	static FileContentSummary snapshot(File file) throws Exception {
		return new FileContentSummary(new LocalFiles("localhost"), file.getPath(),
				Files.getOwner(file.toPath()).getName(), file.lastModified(), file.length(), MD5.getHash(file));
	}

	static FileContentSummary copy(FileContentSummary summary) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(summary);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (FileContentSummary) in.readObject();
		}
	}

	public static void main(String[] args) throws Exception {
		for (String name : args) {
			FileContentSummary summary = snapshot(new File(name));
			FileContentSummary copy = copy(summary);
			System.out.println(copy.getResourceName() + " owner " + copy.getResourceOwner() + " modified "
					+ copy.getChangeTimestamp() + " equal " + copy.equals(summary));
			for (IContentMetadataItem item : copy.getMetadata()) {
				System.out.println("  " + item.getName() + ": " + item.getValue());
			}
		}
	}
}
