package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.fenrirel.tsapi.api.redirect.ChannelKind;
import com.fenrirel.tsapi.api.redirect.RedirectChannel;
import com.fenrirel.tsapi.api.redirect.RedirectMode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Redirect channel backed by a file on disk. It is used to act as both an
 * input and an output channel. <br>
 * <br>
 * This implementation just reads bytes from the file and then returns them.
 */
public class FileRedirectIO implements
    RedirectChannel {
  private RandomAccessFile file;
  private String path;
  private String fileName;
  private String directory;
  private RedirectMode mode;

  /**
   * Construct a FileRedirectIO object with the specified parameters
   * 
   * @param pElement
   *          The input endpoint/return endpoint
   * @param pMode
   *          The mode (input or output)
   * @throws IOException
   */
  public FileRedirectIO(ElementOption pElement, RedirectMode pMode)
      throws IOException {
	  
		File s = new File(pElement.getOption().getName());
		
		path = pElement.getOption().getName();
 		fileName = s.getName();
		directory = path.substring(0, path.lastIndexOf(fileName));
		
		mode = pMode;
		if (mode == RedirectMode.MODE_READ) {
			file = new RandomAccessFile(path, "r");
		} else if (mode == RedirectMode.MODE_WRITE
				|| mode == RedirectMode.MODE_SEEK
				|| mode == RedirectMode.MODE_SYNC) {
			// Start from a fresh, empty file
			s.delete();
			file = new RandomAccessFile(path, "rw");
		}
  }

  // close the file
  public void close() {
    try {
      file.close();
    } catch (IOException e) {
      AppLog.log("BaseIOImpl.close()::Unable to close the File");
    }
  }

  // current position in the file
  public long position() throws IOException {
	return file.getFilePointer();
  }

  // read up to pOffset bytes into the buffer
  public int read(byte[] pBuffer, int pOffset) {
    int result = -1;

    try {
      result = file.read(pBuffer, 0, pOffset);
    } catch (IOException e) {
      AppLog.log("BaseIOImpl.read()::Unable to read");
      throw new RuntimeException("Unable to read", e);
    }

    return result;
  }

  // seek from the start, to an absolute position or back from the end
  public void setMode(ChannelKind pKind, long pOffset) throws IOException {
    if (pKind == ChannelKind.KIND_PLAIN) {
      file.seek(0);
      file.seek(pOffset);
    } else if (pKind == ChannelKind.KIND_TLS) {
      file.seek(pOffset);
    } else if (pKind == ChannelKind.KIND_PROXY) {
      file.seek(file.length());
      long filePointer = file.getFilePointer();
      file.seek(filePointer - pOffset);
    }
   }
  
  // write pOffset bytes from the buffer
  public void write(byte[] pBuffer, int pOffset) {
    try {
      file.write(pBuffer, 0, pOffset);
    } catch (IOException e) {
      AppLog.log("BaseIOImpl.write()::Unable to write");
      throw new RuntimeException("Unable to write", e);
    }
  }

  // the file name
  public CharsetOption readValue() {
	String name = new File(fileName).getName();
	
	return new CharsetOption(name,
		Encoding.UTF_8);
  }

  // the directory of the file
  public CharsetOption readEndpoint() {
    return new CharsetOption(directory,
        Encoding.UTF_8);
  }

  // a redirect endpoint in the same directory
  public ElementOption createEndpoint(String pEndpoint, String pExtension) {
    return new ElementOption(
        new CharsetOption(directory
        + pEndpoint + "." + pExtension, Encoding.UTF_8), "redirect");
  }

  // the file name
  public CharsetOption readTarget() {
	String name = new File(fileName).getName();
	
	return new CharsetOption(name,
		Encoding.UTF_8);
  }

  // a redirect endpoint in the same directory for the given name
  public ElementOption createEndpointFromValue(CharsetOption pValue,
      RedirectMode pMode) {
    return new ElementOption(
        new CharsetOption(
        directory + pValue.getName(), Encoding.UTF_8), "redirect");
  }
} // FileRedirectIO
