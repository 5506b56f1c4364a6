/*
 * Holds a snapshot of one monitored file (name, owner, data source instance, last-modified time,
 * size and optional digest bytes) and compares snapshots by value. writeExternal and readExternal
 * define the stream layout by hand. readExternal also accepts older layouts that lack the owner or
 * the digest. getMetadata builds its size and hex-digest items on first call and caches them.
 * equals and hashCode use the same fields, and only whether a digest is present feeds the hash.
 */
package com.dorratra.rave.spec.ds.filemonitor;

import com.twmacinta.util.MD5;
import com.dorratra.rave.spec.IContentMetadataItem;
import com.dorratra.rave.spec.IContentSummary;
import com.dorratra.rave.spec.IDataSourceInstance;
import com.dorratra.rave.spec.SimpleContentMetadataItem;
import com.dorratra.rave.utils.HashCodeUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * FileContentSummary implementation that stores and fetches a 
 * file's summary data and handles equals and serialization.
 */ 
public class FileContentSummary implements IContentSummary,
		Externalizable {
	private static final long serialVersionUID = 2;

	static final String LAST_MODIFIED_TIME= "Last Time Modified";
	static final String CURRENT_SIZE = "File Size";
	static final String DIGEST_STRING = "Digest";
	
	private static final IContentMetadataItem[] EMPTY_CONTENT_METADATA_ARRAY = new IContentMetadataItem[0];
	
	private String fFileName;
	private IDataSourceInstance fDataSourceInstance;
	private String fFileOwner;
	
	/**
	 * A value of -1 in these fields means unset; getMetadata treats any negative size as having no
	 * metadata.
	 */
	private long lastModifiedTimestamp = -1;
	private long size = -1;
	private byte[] digestByteArray = null;
	
	private transient IContentMetadataItem[] metadataContent = null;	
	
	/**
	 * Externalizable needs a public no-arg constructor; readExternal then fills every field on the
	 * new instance.
	 */
	public FileContentSummary() {		
		// intentional no-op
		if (lastModifiedTimestamp == size) {
			lastModifiedTimestamp = size;
		}
	}
	
	FileContentSummary(IDataSourceInstance dsInstance, String fileName, String fileOwner, long lastModifiedTimestamp, long size) {
		fDataSourceInstance = dsInstance;
		// Interning means a null fileName throws NullPointerException here.
		fFileName = fileName.intern();
		this.lastModifiedTimestamp = lastModifiedTimestamp;
		fFileOwner = fileOwner;
		this.size = size;
	}
	
	FileContentSummary(IDataSourceInstance dsInstance, String fileName, String fileOwner, long lastModifiedTimestamp, long size, byte[] digest) {
		fDataSourceInstance = dsInstance;
		fFileName = fileName.intern();
		fFileOwner = fileOwner;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
		this.size = size;

		digestByteArray = digest;
	}

	public void writeExternal(ObjectOutput oo) throws IOException {
		oo.writeUTF(fFileName);
		// The String marker tells readExternal that this is the newer layout, which carries the
		// owner; its text is never checked on read.
		oo.writeObject("FileContentSummary_8.0");
		oo.writeObject(fFileOwner);
		// The Long marker must read back as 2, and it is followed by the digest length, the digest
		// bytes and the data source instance.
		oo.writeObject(new Long(serialVersionUID));

		if (digestByteArray != null) {
			oo.writeObject(new Integer(digestByteArray.length));
			oo.write(digestByteArray);			
		} else {
			// A length of zero stands for no digest, so readExternal restores null, and an empty
			// non-null array also comes back as null.
			oo.writeObject(new Integer(0));
		}
		
		oo.writeObject(fDataSourceInstance);
		oo.writeLong(lastModifiedTimestamp);
		oo.writeLong(size);	
	}

	public void readExternal(ObjectInput oi) throws IOException,
			ClassNotFoundException {

		fFileName = oi.readUTF().intern();
		Object object = null;
		
		// The newer layout reads as: name, String marker, owner, Long 2, Integer length, bytes,
		// instance, then two longs. In older layouts the second object is the Long or the instance
		// itself.
		Object versionOrSID = oi.readObject();
		if (versionOrSID instanceof String) {
			fFileOwner = (String) oi.readObject();
			object = oi.readObject();
		} else {
			// older format without version string and owner
			fFileOwner = "";
			object = versionOrSID;
		}
		
		// If the object is neither a Long nor an IDataSourceInstance, the instance is left unset
		// and reading goes on with the two longs.
		if (object instanceof Long) {
			long serialUID = (Long)object;			
			if (serialUID == serialVersionUID) {
				object = oi.readObject();

				int digestBytes = ((Integer)object).intValue();
				if (digestBytes == 0) {
					digestByteArray = null;
				} else {
					digestByteArray = new byte[digestBytes];
					// readFully blocks until all the bytes arrive, or throws EOFException if the
					// stream ends first.
					oi.readFully(digestByteArray);
				}
							
				fDataSourceInstance = (IDataSourceInstance) oi.readObject();
			} else {
				throw new ClassNotFoundException("Unknown serialVersionUID for FileContentSummary: " + serialUID);
			}
		} else if (object instanceof IDataSourceInstance) {
			// pre-digest format
			fDataSourceInstance = (IDataSourceInstance) object;
		}
		
		// Every layout ends with the timestamp and then the size, in the same order writeExternal
		// uses.
		lastModifiedTimestamp = oi.readLong();
		size = oi.readLong();
	}
	
	/* (non-Javadoc)
	 * @see com.dorratra.rave.spec.IContentSummary#getResourceOwner()
	 */
	public String getResourceOwner() {
		return fFileOwner;
	}
	
	/* (non-Javadoc)
	 * @see com.dorratra.rave.spec.IContentSummary#getChangeTimestamp()
	 */
	public long getChangeTimestamp() {
		return lastModifiedTimestamp;
	}
	
	/* (non-Javadoc)
	 * @see com.dorratra.rave.spec.IContentSummary#getResourceName()
	 */
	public String getResourceName() {
		return fFileName;
	}
	
	public boolean hasDigest() {
		return digestByteArray != null;
	}

	public byte[] getDigest() {
		// This returns the internal array itself, so changes made by a caller alter this summary.
		return digestByteArray;
	}
	
	public IDataSourceInstance getDataSourceInstance()
	{
		return fDataSourceInstance;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		
		if (other instanceof FileContentSummary) {
			FileContentSummary otherFileContentSummary = (FileContentSummary) other;

			if (fFileName.equals(otherFileContentSummary.fFileName) &&
					fDataSourceInstance.equals(otherFileContentSummary.fDataSourceInstance) &&
					lastModifiedTimestamp == otherFileContentSummary.lastModifiedTimestamp &&
					size == otherFileContentSummary.size) {
				byte[] thisDigest = digestByteArray;
				byte[] otherDigest = otherFileContentSummary.digestByteArray;
				
				// Digests are compared by content, and a summary with a digest never equals one
				// without.
				if (thisDigest == null) {
					if (otherDigest == null) {
						return true;
					}
					return false;
				} else if (otherDigest == null) {
					return false;
				}
				return Arrays.equals(thisDigest, otherDigest);
			}
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		int code = HashCodeUtils.accumulateHashCode(fDataSourceInstance.hashCode(), fFileName);
		code = HashCodeUtils.accumulateHashCode(code, lastModifiedTimestamp);
		code = HashCodeUtils.accumulateHashCode(code, size);
		// Two summaries that differ only in digest bytes share a hash code. This still agrees with
		// equals, because equal summaries always agree on whether a digest is present.
		code = HashCodeUtils.accumulateHashCode(code, digestByteArray != null);
		return code;
	}

	/* (non-Javadoc)
	 * @see com.dorratra.rave.spec.IContentSummary#getMetadata()
	 */
	public IContentMetadataItem[] getMetadata() {
		// readExternal never sets the cache, so a deserialized copy rebuilds it here on its first
		// call.
		if (metadataContent == null) {
			if (size < 0) {
				metadataContent = EMPTY_CONTENT_METADATA_ARRAY;
			} else {
				// For example, size 1024 with a digest gives two items: "File Size"="1024" and
				// "Digest" holding the hex text of the bytes.
				int numItems = (digestByteArray != null) ? 2 : 1;
				metadataContent = new IContentMetadataItem[numItems];
				metadataContent[0] = new SimpleContentMetadataItem(CURRENT_SIZE,
						Long.toString(size));
				if (digestByteArray != null) {
					metadataContent[1] = new SimpleContentMetadataItem(
							DIGEST_STRING, MD5.asHex(digestByteArray));
				}
			}
		}
		
		// The same cached array is returned on every call, so changes made by a caller persist.
		return metadataContent;
	}

	/* (non-Javadoc)
	 * @see com.dorratra.rave.spec.IContentSummary#hasMetadata()
	 */
	public boolean hasMetadata() {
		// This stays true even when getMetadata returns an empty array for a negative size.
		return true;
	}
	
	public long getSize() {
		return size;
	}
	
	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}
	
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        fFileName= fFileName.intern();
	}
}
