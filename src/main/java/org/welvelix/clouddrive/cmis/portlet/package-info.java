/**
 * Marks this package as the Juzu application and exposes it as the portlet CMISLoginPortlet. It
 * binds five services (RepositoryService, SessionProviderService, NodeHierarchyCreator,
 * CloudDriveService, CodeAuthentication) so application code can receive them by injection.
 */
@juzu.Application
@Portlet(name = "CMISLoginPortlet")
@Bindings({@Binding(RepositoryService.class), @Binding(SessionProviderService.class),
        @Binding(NodeHierarchyCreator.class), @Binding(CloudDriveService.class), @Binding(CodeAuthentication.class)})
package org.welvelix.clouddrive.cmis.portlet;

import juzu.plugin.binding.Binding;
import juzu.plugin.binding.Bindings;
import juzu.plugin.portlet.Portlet;

import org.welvelix.clouddrive.CloudDriveService;
import org.welvelix.clouddrive.cmis.login.CodeAuthentication;
import org.welvelix.services.jcr.RepositoryService;
import org.welvelix.services.jcr.ext.app.SessionProviderService;
import org.welvelix.services.jcr.ext.hierarchy.NodeHierarchyCreator;
