/*
 * Stand-in for the platform's JCR node hierarchy creator, which its kernel hands to the portlet.
 * The portlet binds it and calls nothing on it, so it is empty.
 */
package org.welvelix.services.jcr.ext.hierarchy;

public class NodeHierarchyCreator {
}
