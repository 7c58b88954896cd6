/*
 * Builds the Juzu application descriptor for the runtime class once, at construction, and returns
 * that same instance from every getDescriptor call.
 */
package org.welvelix.clouddrive.cmis.portlet;

import juzu.impl.plugin.application.descriptor.ApplicationDescriptor;

@SuppressWarnings("deprecation")
public class Application {

  private final ApplicationDescriptor descriptor;

  public Application() throws Exception {
    descriptor = ApplicationDescriptor.create(getClass());
  }

  public ApplicationDescriptor getDescriptor() {
    return descriptor;
  }

}
