/*
 * Starts an in-memory CMIS server on a free port and a PortalStandIn over the webapp once for the
 * whole class, then drives the portlet's views, resources and action through it and checks the
 * returned HTML or redirect location. The helpers fetch a key, encode the password the way
 * decodePassword reverses it, post loginUser and pull the one-time code out of the repository
 * page; each login fetches a fresh key just before use because decoding consumes it.
 */
package org.welvelix.clouddrive.cmis.portlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.welvelix.clouddrive.stubs.InMemoryCmisServer;
import org.welvelix.clouddrive.stubs.PortalStandIn;

/**
 * The portlet's jobs, driven as the portal stand-in drives them, against the InMemory CMIS server.
 */
public class CMISLoginPortletTest {

  private static Server cmis;

  private static String serviceURL;

  private static PortalStandIn portal;

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the system pick a free port; serviceURL is then read from the started server.
    cmis = InMemoryCmisServer.start(0);
    serviceURL = InMemoryCmisServer.serviceURL(cmis);
    portal = new PortalStandIn(new File(PortalStandIn.WEBAPP));
  }

  @AfterClass
  public static void stop() throws Exception {
    cmis.stop();
  }

  @Test
  public void loginPageShowsTheProvidersForm() throws Exception {
    String html = portal.render(parameters("providerId", "cmis"));
    assertTrue(html, html.contains("Log in to CMIS"));
    assertTrue(html, html.contains("Service URL"));
    assertTrue(html, html.contains("juzu.op=CMISLoginController.loginUser"));
  }

  @Test
  public void errorPageShowsTheMessage() throws Exception {
    String html = portal.render(parameters("juzu.op", "CMISLoginController.error", "message", "Something failed"));
    assertTrue(html, html.contains("alert-error\">Something failed"));
  }

  @Test
  public void userKeyGivesAKey() throws Exception {
    assertFalse(userKey("alice").isEmpty());
  }

  @Test
  public void loginListsTheRepositoriesWithACode() throws Exception {
    String html = loginUser(serviceURL, "alice", encode("secret", userKey("alice")));
    assertTrue(html, html.contains("<option value=\"A1\">"));
    code(html);
  }

  @Test
  public void choosingARepositoryRedirectsToTheConnectStepWithTheCode() throws Exception {
    String code = code(loginUser(serviceURL, "bob", encode("secret", userKey("bob"))));
    // The location must be the connect URL plus the code unchanged; each test gets its own code
    // because codes come only from a successful loginUser.
    String location = portal.processAction(parameters("juzu.op", "CMISLoginController.loginRepository", "code", code, "repository", "A1"));
    assertEquals("/portal/clouddrive/connect?code=" + code, location);
  }

  @Test
  public void unknownProviderShowsTheErrorNamingIt() throws Exception {
    String html = portal.render(parameters("providerId", "nowhere"));
    assertTrue(html, html.contains("Unknown cloud provider: nowhere"));
  }

  @Test
  public void loginFailuresShowAMessage() throws Exception {
    // The blank password is rejected before decodePassword, so no key has been issued to carol yet
    // and none is consumed.
    String html = loginUser(serviceURL, "carol", "");
    assertTrue(html, html.contains("alert-warning\">Password required"));

    int closedPort;
    // Binding port 0 and then closing the socket gives a port with nothing listening, which
    // exercises the connection failure path.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    html = loginUser("http://localhost:" + closedPort + "/cmis/atom11", "carol", encode("secret", userKey("carol")));
    assertTrue(html, html.contains("alert-error\">Cannot connect to http://localhost:" + closedPort));

    // The decode in the previous request already removed carol's key, so this request finds none
    // and reports expiry, whatever string was used to encode.
    html = loginUser(serviceURL, "carol", encode("secret", "used"));
    assertTrue(html, html.contains("alert-error\">Login key expired"));
  }

  @Test
  public void unknownCodeGoesToTheErrorView() throws Exception {
    String location = portal.processAction(parameters("juzu.op", "CMISLoginController.loginRepository", "code", "forged", "repository", "A1"));
    Map<String, String[]> render = PortalStandIn.parameters(URI.create(location).getRawQuery(), new LinkedHashMap<String, String[]>());
    // The remaining parameters from the redirect's query select the error view and carry its
    // message into the render.
    render.remove("phase");
    String html = portal.render(render);
    assertTrue(html, html.contains("The login code is not valid."));
  }

  private static String userKey(String userName) throws Exception {
    return portal.serveResource("GET", parameters("juzu.op", "CMISLoginController.userKey", "userName", userName))
                 .getContentAsString()
                 .trim();
  }

  private static String loginUser(String serviceURL, String userName, String password) throws Exception {
    return portal.serveResource("POST",
                                parameters("juzu.op",
                                           "CMISLoginController.loginUser",
                                           "serviceURL",
                                           serviceURL,
                                           "userName",
                                           userName,
                                           "password",
                                           password,
                                           "providerId",
                                           "cmis"))
                 .getContentAsString();
  }

  /** Encodes the password as the login page does. */
  public static String encode(String password, String key) {
    StringBuilder encoded = new StringBuilder();
    for (int i = 0; i < password.length(); i++) {
      // Each character is XORed with the key character at the same position modulo the key length
      // and written as four lower-case hex digits: 's' (0x73) with key 'a' (0x61) gives 0x12,
      // written 0012.
      encoded.append(String.format("%04x", password.charAt(i) ^ key.charAt(i % key.length())));
    }
    return encoded.toString();
  }

  private static String code(String html) {
    // Matches the hidden code input in the repository page; \w+ covers the base-32 digits and
    // letters that a code is made of.
    Matcher code = Pattern.compile("name=\"code\" value=\"(\\w+)\"").matcher(html);
    assertTrue(html, code.find());
    return code.group(1);
  }

  private static Map<String, String[]> parameters(String... namesAndValues) {
    Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
    // Arguments alternate name and value, each value wrapped in a one-element array; the
    // LinkedHashMap keeps them in the order given.
    for (int i = 0; i < namesAndValues.length; i += 2) {
      parameters.put(namesAndValues[i], new String[] {namesAndValues[i + 1]});
    }
    return parameters;
  }
}
