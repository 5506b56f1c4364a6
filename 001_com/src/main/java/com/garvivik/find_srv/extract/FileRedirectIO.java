package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;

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
    com.fenrirel.tsapi.api.redirect.a {
  private RandomAccessFile file;
  private String path;
  private String fileName;
  private String directory;
  private com.fenrirel.tsapi.api.redirect.b mode;

  /**
   * Construct a FileRedirectIO object with the specified parameters
   * 
   * @param pElement
   *          The input endpoint/return endpoint
   * @param pMode
   *          The mode (input or output)
   * @throws IOException
   */
  public FileRedirectIO(com.fenrirel.tsapi.api.option.d pElement, com.fenrirel.tsapi.api.redirect.b pMode)
      throws IOException {
	  
		File s = new File(pElement.a().a());
		
		path = pElement.a().a();
 		fileName = s.getName();
		directory = path.substring(0, path.lastIndexOf(fileName));
		
		mode = pMode;
		if (mode == com.fenrirel.tsapi.api.redirect.b.e) {
			file = new RandomAccessFile(path, "r");
		} else if (mode == com.fenrirel.tsapi.api.redirect.b.g
				|| mode == com.fenrirel.tsapi.api.redirect.b.f
				|| mode == com.fenrirel.tsapi.api.redirect.b.h) {
			// Start from a fresh, empty file
			s.delete();
			file = new RandomAccessFile(path, "rw");
		}
  }

  // close the file
  public void a() {
    try {
      file.close();
    } catch (IOException e) {
      AppLog.log("BaseIOImpl.close()::Unable to close the File");
    }
  }

  // current position in the file
  public long b() throws IOException {
	return file.getFilePointer();
  }

  // read up to pOffset bytes into the buffer
  public int a(byte[] pBuffer, int pOffset) {
    int result = -1;

    try {
      result = file.read(pBuffer, 0, pOffset);
    } catch (IOException e) {
      AppLog.log("BaseIOImpl.read()::Unable to read");
    }

    return result;
  }

  // seek from the start, to an absolute position or back from the end
  public void a(com.fenrirel.tsapi.api.redirect.e pKind, long pOffset) throws IOException {
    if (pKind == com.fenrirel.tsapi.api.redirect.e.a) {
      file.seek(0);
      file.seek(pOffset);
    } else if (pKind == com.fenrirel.tsapi.api.redirect.e.b) {
      file.seek(pOffset);
    } else if (pKind == com.fenrirel.tsapi.api.redirect.e.c) {
      file.seek(file.length());
      long filePointer = file.getFilePointer();
      file.seek(filePointer - pOffset);
    }
   }
  
  // write pOffset bytes from the buffer
  public void b(byte[] pBuffer, int pOffset) {
    try {
      file.write(pBuffer, 0, pOffset);
    } catch (IOException e) {
      AppLog.log("BaseIOImpl.write()::Unable to write");
    }
  }

  // the file name
  public com.fenrirel.tsapi.api.option.b c() {
	String name = new File(fileName).getName();
	
	com.fenrirel.tsapi.api.option.b charsetOption = new com.fenrirel.tsapi.api.option.b(name,
		com.fenrirel.tsapi.api.option.e.E);
	
    return charsetOption;
  }

  // the directory of the file
  public com.fenrirel.tsapi.api.option.b d() {
    com.fenrirel.tsapi.api.option.b charsetOption = new com.fenrirel.tsapi.api.option.b(directory,
        com.fenrirel.tsapi.api.option.e.E);
    return charsetOption;
  }

  // a redirect endpoint in the same directory
  public com.fenrirel.tsapi.api.option.d a(String pEndpoint, String pExtension) {
    com.fenrirel.tsapi.api.option.d elementOption = new com.fenrirel.tsapi.api.option.d(
        new com.fenrirel.tsapi.api.option.b(directory
        + pEndpoint + "." + pExtension, com.fenrirel.tsapi.api.option.e.E), "redirect");
    return elementOption;
  }

  // the file name
  public com.fenrirel.tsapi.api.option.b e() {
	String name = new File(fileName).getName();
	
	com.fenrirel.tsapi.api.option.b charsetOption = new com.fenrirel.tsapi.api.option.b(name,
		com.fenrirel.tsapi.api.option.e.E);
	
	return charsetOption;
  }

  // a redirect endpoint in the same directory for the given name
  public com.fenrirel.tsapi.api.option.d a(com.fenrirel.tsapi.api.option.b pValue,
      com.fenrirel.tsapi.api.redirect.b pMode) {
    com.fenrirel.tsapi.api.option.d elementOption = new com.fenrirel.tsapi.api.option.d(
        new com.fenrirel.tsapi.api.option.b(
        directory + pValue.a(), com.fenrirel.tsapi.api.option.e.E), "redirect");
    return elementOption;
  }
} // FileRedirectIO
