/*
 * Stand-in for the cloud-drive service of the platform's add-on, which holds the providers. Here it
 * holds the one CMIS provider, whose connect step the portal stand-in answers.
 */
package org.welvelix.clouddrive;

import java.util.Collections;
import java.util.Map;

public class CloudDriveService {

  private final Map<String, CloudProvider> providers =
      Collections.singletonMap("cmis", new CloudProvider("cmis", "CMIS", "/portal/clouddrive/connect"));

  /**
   * The provider with the given id, or null.
   */
  public CloudProvider getProvider(String id) {
    return providers.get(id);
  }
}
