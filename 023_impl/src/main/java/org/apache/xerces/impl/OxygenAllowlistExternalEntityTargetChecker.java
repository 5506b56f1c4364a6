package org.apache.xerces.impl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.xerces.xni.XMLResourceIdentifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;

/**
 * This implementation of the checker disallows all loading of external entities
 * from any file location other than the locations enumerated in a list of
 * folders. If the target of the entity is not a file URL, loading is allowed.
 */
public class OxygenAllowlistExternalEntityTargetChecker implements OxygenExternalEntityTargetChecker {

  /**
   * Logger for logging.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(OxygenAllowlistExternalEntityTargetChecker.class.getName());

  /**
   * A list of the allowed folders.
   */
  private List<File> allowedFolders;

  /**
   * Constructor with the allowed folders list.
   * 
   * @param allowedFolders The list of the allowed folders.
   */
  public OxygenAllowlistExternalEntityTargetChecker(List<?> allowedFolders) {
    this.allowedFolders = allowedFolders.stream()
        .map(File.class::cast)
        .collect(Collectors.toList());
  }

  /**
   * Allow to load the external entity if it is allowed.
   * 
   * @param entityDescription The external entity to check.
   *
   * @return <code>true</code> if the external entity is allowed to be loaded by
   *         the parser.
   */
  @Override
  public boolean isAllowed(XMLResourceIdentifier entityDescription) {
    final String targetSystemId = entityDescription.getExpandedSystemId();
    boolean allowed;
    try {
      URL targetUrl = new URL(targetSystemId);
      if ("file".equals(targetUrl.getProtocol())) {
        File targetFile = URLUtil.getAbsoluteFileFromFileUrl(targetUrl);
        allowed = allowedFolders.stream().anyMatch(folder -> contains(folder, targetFile));
        if (!allowed) {
          LOGGER.warn("Blocked loading external entity {}", entityDescription.getExpandedSystemId());
        }
      } else {
        allowed = true;
      }
    } catch (MalformedURLException e) {
      // Not a URL, so it cannot be a file target.
      allowed = true;
    }
    return allowed;
  }

  /**
   * Checks whether the file is located inside the folder.
   */
  private static boolean contains(File folder, File file) {
    String folderPath;
    String filePath;
    try {
      folderPath = folder.getCanonicalPath();
      filePath = file.getCanonicalPath();
    } catch (IOException e) {
      return false;
    }
    if (filePath.equals(folderPath)) {
      return true;
    }
    if (!folderPath.endsWith(File.separator)) {
      folderPath += File.separator;
    }
    return filePath.startsWith(folderPath);
  }

}
