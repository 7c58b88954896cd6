/*
 * Portlet that delegates to the Juzu bridge and tells it to load the application declared on this
 * same package.
 */
package org.welvelix.clouddrive.cmis.portlet;

import javax.portlet.PortletConfig;

import juzu.bridge.portlet.JuzuPortlet;

/**
 * Auto-generated portlet from the application package.
 */
public class CMISLoginPortlet extends JuzuPortlet {

  @Override
  protected String getApplicationName(PortletConfig config) {
    return "org.welvelix.clouddrive.cmis.portlet";
  }
}
