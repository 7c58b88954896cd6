/*
 * Stand-in for the portal that loads the portlet: reads WEB-INF/portlet.xml as a portal does, creates
 * and initialises the portlet it names, and serves it over HTTP on localhost under /portal, with
 * Spring's portlet mocks as requests and responses. /portal/clouddrive/connect stands in for the
 * platform's cloud-drive connect step and shows the code it received.
 */
package org.welvelix.clouddrive.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.portlet.Portlet;
import javax.portlet.PortletURL;
import javax.portlet.ResourceServingPortlet;
import javax.portlet.ResourceURL;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortalContext;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletURL;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;
import org.springframework.mock.web.portlet.MockResourceURL;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalStandIn {

  public static final String WEBAPP = "src/main/webapp";

  private final Portlet portlet;

  public PortalStandIn(File webapp) throws Exception {
    // Only the first portlet element of portlet.xml is read and loaded, whereas a portal deploys
    // every portlet that the descriptor declares.
    Element descriptor = (Element) DocumentBuilderFactory.newInstance()
                                                         .newDocumentBuilder()
                                                         .parse(new File(webapp, "WEB-INF/portlet.xml"))
                                                         .getElementsByTagName("portlet")
                                                         .item(0);
    final String bundle = text(descriptor, "resource-bundle");
    MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), text(descriptor, "portlet-name")) {
      @Override
      public ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle(bundle, locale);
      }
    };
    NodeList initParams = descriptor.getElementsByTagName("init-param");
    for (int i = 0; i < initParams.getLength(); i++) {
      Element param = (Element) initParams.item(i);
      config.addInitParameter(text(param, "name"), text(param, "value"));
    }
    portlet = (Portlet) Class.forName(text(descriptor, "portlet-class")).newInstance();
    portlet.init(config);
  }

  /**
   * The view phase: the portlet's markup.
   */
  public String render(Map<String, String[]> parameters) throws Exception {
    MockRenderRequest request = new MockRenderRequest();
    request.setParameters(parameters);
    MockRenderResponse response = new MockRenderResponse() {
      @Override
      public ResourceURL createResourceURL() {
        return new PortalResourceURL();
      }
    };
    portlet.render(request, response);
    return response.getContentAsString();
  }

  /**
   * The resource phase, by GET or POST.
   */
  public MockResourceResponse serveResource(String method, Map<String, String[]> parameters) throws Exception {
    MockResourceRequest request = new MockResourceRequest();
    request.setMethod(method);
    request.setParameters(parameters);
    MockResourceResponse response = new MockResourceResponse() {
      @Override
      public PortletURL createActionURL() {
        return new PortalURL();
      }
    };
    ((ResourceServingPortlet) portlet).serveResource(request, response);
    return response;
  }

  /**
   * The action phase.
   * 
   * @return where the browser goes next: the action's redirect, or else the render URL with the
   *         render parameters the action set
   */
  public String processAction(Map<String, String[]> parameters) throws Exception {
    MockActionRequest request = new MockActionRequest();
    request.setMethod("POST");
    request.setParameters(parameters);
    MockActionResponse response = new MockActionResponse();
    portlet.processAction(request, response);
    if (response.getRedirectedUrl() != null) {
      return response.getRedirectedUrl();
    }
    return url(MockPortletURL.URL_TYPE_RENDER, response.getRenderParameterMap());
  }

  /**
   * A URL of the portal's page for the phase and parameters.
   */
  static String url(String phase, Map<String, String[]> parameters) {
    StringBuilder url = new StringBuilder("/portal?phase=").append(phase);
    for (Map.Entry<String, String[]> parameter : parameters.entrySet()) {
      for (String value : parameter.getValue()) {
        url.append('&').append(encode(parameter.getKey())).append('=').append(encode(value));
      }
    }
    return url.toString();
  }

  /** An action URL of the portlet's. */
  static class PortalURL extends MockPortletURL {

    PortalURL() {
      super(new MockPortalContext(), URL_TYPE_ACTION);
    }

    @Override
    public String toString() {
      return url(URL_TYPE_ACTION, parameters);
    }
  }

  /** A resource URL of the portlet's. */
  static class PortalResourceURL extends MockResourceURL {
    @Override
    public String toString() {
      return url("resource", parameters);
    }
  }

  private void handle(HttpExchange exchange) throws Exception {
    Map<String, String[]> parameters = parameters(exchange.getRequestURI().getRawQuery(), new LinkedHashMap<String, String[]>());
    String method = exchange.getRequestMethod();
    if ("POST".equals(method)) {
      parameters(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), parameters);
    }
    String[] phase = parameters.remove("phase");
    // Only a POST runs the action phase here; a GET with phase=action falls through to the render
    // branch, whereas the Portlet API lets a portal process an action request that arrives by GET
    // as well.
    if (phase != null && "action".equals(phase[0]) && "POST".equals(method)) {
      exchange.getResponseHeaders().set("Location", processAction(parameters));
      send(exchange, 303, "text/plain", new byte[0]);
    } else if (phase != null && "resource".equals(phase[0])) {
      MockResourceResponse response = serveResource(method, parameters);
      String type = response.getContentType() != null ? response.getContentType() : "text/html";
      send(exchange, 200, type + "; charset=" + response.getCharacterEncoding(), response.getContentAsByteArray());
    } else {
      String page = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>Portal</title></head><body>\n" + render(parameters)
          + "\n</body></html>\n";
      send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void connect(HttpExchange exchange) throws IOException {
    String[] code = parameters(exchange.getRequestURI().getRawQuery(), new LinkedHashMap<String, String[]>()).get("code");
    String page = "Cloud drive connect step: received code " + (code != null ? code[0] : "(none)") + "\n";
    send(exchange, 200, "text/plain; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Adds the parameters of a query string or form body to the map.
   */
  public static Map<String, String[]> parameters(String query, Map<String, String[]> parameters) throws UnsupportedEncodingException {
    if (query != null && !query.isEmpty()) {
      for (String pair : query.split("&")) {
        int eq = pair.indexOf('=');
        String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
        String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        String[] values = parameters.get(name);
        String[] added = new String[values == null ? 1 : values.length + 1];
        if (values != null) {
          System.arraycopy(values, 0, added, 0, values.length);
        }
        added[added.length - 1] = value;
        parameters.put(name, added);
      }
    }
    return parameters;
  }

  private static String encode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String text(Element element, String tag) {
    return element.getElementsByTagName(tag).item(0).getTextContent().trim();
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0;) {
      bytes.write(buffer, 0, n);
    }
    return bytes.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    final PortalStandIn portal = new PortalStandIn(new File(WEBAPP));
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/portal", exchange -> {
      try {
        portal.handle(exchange);
      } catch (Exception e) {
        e.printStackTrace();
        send(exchange, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
      }
    });
    server.createContext("/portal/clouddrive/connect", PortalStandIn::connect);
    server.start();
    System.out.println("Portal at http://localhost:" + port + "/portal?providerId=cmis");
  }
}
