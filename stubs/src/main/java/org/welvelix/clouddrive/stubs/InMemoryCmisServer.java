/*
 * Launcher of Apache Chemistry's InMemory CMIS server, the CMIS server the portlet's users log in to.
 * Its war does not start on Java 17, so this starts it in-process: Jetty on localhost with the
 * InMemory services factory set up as CmisRepositoryContextListener does (repository A1) and the
 * AtomPub binding at /cmis/atom11, answering any user name and password.
 */
package org.welvelix.clouddrive.stubs;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.chemistry.opencmis.inmemory.ConfigConstants;
import org.apache.chemistry.opencmis.inmemory.server.InMemoryServiceFactoryImpl;
import org.apache.chemistry.opencmis.server.impl.CmisRepositoryContextListener;
import org.apache.chemistry.opencmis.server.impl.atompub.CmisAtomPubServlet;
import org.apache.chemistry.opencmis.server.shared.BasicAuthCallContextHandler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class InMemoryCmisServer {

  /**
   * Starts the server on localhost at the port, 0 for a free one.
   */
  public static Server start(int port) throws Exception {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put(ConfigConstants.REPOSITORY_ID, "A1");
    InMemoryServiceFactoryImpl factory = new InMemoryServiceFactoryImpl();
    factory.init(parameters);

    ServletContextHandler context = new ServletContextHandler();
    context.setAttribute(CmisRepositoryContextListener.SERVICES_FACTORY, factory);
    ServletHolder atomPub = context.addServlet(CmisAtomPubServlet.class, "/cmis/atom11/*");
    atomPub.setInitParameter("callContextHandler", BasicAuthCallContextHandler.class.getName());
    atomPub.setInitParameter("cmisVersion", "1.1");

    Server server = new Server(new InetSocketAddress("localhost", port));
    server.setHandler(context);
    server.start();
    return server;
  }

  /**
   * The AtomPub service URL of a started server.
   */
  public static String serviceURL(Server server) {
    return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/cmis/atom11";
  }

  public static void main(String[] args) throws Exception {
    Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
    System.out.println("CMIS server at " + serviceURL(server));
    server.join();
  }
}
