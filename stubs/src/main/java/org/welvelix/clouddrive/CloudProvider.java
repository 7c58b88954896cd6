/*
 * Stand-in for a provider of the platform's cloud-drive add-on: the members the portlet calls.
 */
package org.welvelix.clouddrive;

public class CloudProvider {

  private final String id;

  private final String name;

  private final String redirectURL;

  public CloudProvider(String id, String name, String redirectURL) {
    this.id = id;
    this.name = name;
    this.redirectURL = redirectURL;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * The platform's connect step, where the browser goes with the login code.
   */
  public String getRedirectURL() {
    return redirectURL;
  }
}
