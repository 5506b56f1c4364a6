// Stand-in for the vendor's ro.sync.basic.util.URLUtil (no registry serves it): only the member
// that 023's OxygenAllowlistExternalEntityTargetChecker calls.
package ro.sync.basic.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class URLUtil {

  /**
   * Returns the absolute file that a "file:" URL points to, with escapes such as %20 decoded and
   * "." and ".." resolved.
   */
  public static File getAbsoluteFileFromFileUrl(URL url) {
    try {
      return new File(url.toURI()).getAbsoluteFile().toPath().normalize().toFile();
    } catch (URISyntaxException | IllegalArgumentException e) {
      // Not a well-formed URI (e.g. a raw space) or one with a host part: take the path as it is.
      String host = url.getHost();
      String path = host == null || host.isEmpty() ? url.getPath() : "//" + host + url.getPath();
      return new File(path).getAbsoluteFile().toPath().normalize().toFile();
    }
  }
}
