/*
 * Runs the portlet's login in three requests. First, a resource call issues a per-user key.
 * Second, a resource call decodes the encoded password with that key, checks the credentials by
 * listing the CMIS server's repositories and, if that works, stores the login under a one-time
 * code that the repository page renders. Third, an action records the chosen repository on that
 * code's Identity and redirects to the provider's redirect URL with the code. All login state
 * lives in the shared CodeAuthentication, and a key must be fetched before each loginUser call
 * because decoding consumes it.
 */
package org.welvelix.clouddrive.cmis.portlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.inject.Inject;

import juzu.Action;
import juzu.Path;
import juzu.Resource;
import juzu.Response;
import juzu.View;
import juzu.request.RequestContext;

import org.apache.chemistry.opencmis.client.api.Repository;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.SessionParameter;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.commons.exceptions.CmisBaseException;
import org.apache.chemistry.opencmis.commons.exceptions.CmisConnectionException;
import org.apache.chemistry.opencmis.commons.exceptions.CmisUnauthorizedException;
import org.welvelix.clouddrive.CloudDriveService;
import org.welvelix.clouddrive.CloudProvider;
import org.welvelix.clouddrive.cmis.login.CodeAuthentication;

/**
 * Logs a portal user in to a CMIS server, lets the user choose one of its repositories and hands a
 * one-time code on to the platform's cloud-drive connect step.
 */
public class CMISLoginController {

  @Inject
  @Path("login.gtmpl")
  org.welvelix.clouddrive.cmis.portlet.templates.login login;

  @Inject
  @Path("error.gtmpl")
  org.welvelix.clouddrive.cmis.portlet.templates.error error;

  @Inject
  @Path("userkey.gtmpl")
  org.welvelix.clouddrive.cmis.portlet.templates.userkey userkey;

  @Inject
  @Path("repository.gtmpl")
  org.welvelix.clouddrive.cmis.portlet.templates.repository repository;

  @Inject
  @Path("errorMessage.gtmpl")
  org.welvelix.clouddrive.cmis.portlet.templates.errorMessage errorMessage;

  @Inject
  @Path("warnMessage.gtmpl")
  org.welvelix.clouddrive.cmis.portlet.templates.warnMessage warnMessage;

  @Inject
  CloudDriveService cloudDrives;

  @Inject
  CodeAuthentication codeAuth;

  @View
  public Response index(String providerId, RequestContext context) {
    ResourceBundle res = bundle(context);
    CloudProvider provider = cloudDrives.getProvider(providerId);
    if (provider != null) {
      return login.with().provider(provider).res(res).ok();
    }
    return error.with().message(MessageFormat.format(res.getString("CMISLoginPortlet.unknownProvider"), providerId)).ok();
  }

  @View
  public Response error(String message) {
    return error.with().message(message).ok();
  }

  @Resource
  public Response userKey(String userName) {
    // Each call replaces the user's previous key, so only the key from the latest call can decode
    // a password.
    return userkey.with().key(codeAuth.createKey(userName)).ok();
  }

  @Resource
  public Response loginUser(String serviceURL, String userName, String password, String providerId) {
    // The three blank checks and the provider check run before decodePassword, so a request
    // rejected here leaves the user's key in place; a value of only whitespace counts as blank.
    if (isEmpty(serviceURL)) {
      return warnMessage.with().message("Service URL required").ok();
    }
    if (isEmpty(userName)) {
      return warnMessage.with().message("User name required").ok();
    }
    if (isEmpty(password)) {
      return warnMessage.with().message("Password required").ok();
    }
    CloudProvider provider = cloudDrives.getProvider(providerId);
    if (provider == null) {
      return errorMessage.with().message("Unknown provider: " + providerId).ok();
    }
    // The key is removed here whatever happens next, so after a CMIS failure below the page must
    // fetch a new key before retrying; null means no key was issued or it was already used.
    String userPassword = codeAuth.decodePassword(userName, password);
    if (userPassword == null) {
      return errorMessage.with().message("Login key expired, please try again").ok();
    }
    List<Repository> repositories;
    try {
      repositories = repositories(serviceURL, userName, userPassword);
    } catch (CMISLoginException e) {
      return errorMessage.with().message(e.getMessage()).ok();
    }
    if (repositories.isEmpty()) {
      return warnMessage.with().message("No repository found at " + serviceURL).ok();
    }
    // A code is issued only after the server accepted the credentials and offered at least one
    // repository.
    String code = codeAuth.createCode(providerId, serviceURL, userName, userPassword);
    return repository.with().code(code).repositories(repositories).ok();
  }

  @Action
  public Response loginRepository(String code, String repository, RequestContext context) throws UnsupportedEncodingException {
    CodeAuthentication.Identity identity = codeAuth.getIdentity(code);
    if (identity == null) {
      return CMISLoginController_.error(bundle(context).getString("CMISLoginPortlet.invalidCode"));
    }
    if (isEmpty(repository)) {
      return CMISLoginController_.error(bundle(context).getString("CMISLoginPortlet.noRepository"));
    }
    // The connect step receives only the code, so the chosen repository has to be stored on the
    // Identity before the redirect.
    identity.setRepository(repository);
    CloudProvider provider = cloudDrives.getProvider(identity.getProviderId());
    // Codes are base-32 digits and letters from newRandom, so encoding leaves them unchanged; the
    // portlet test expects exactly the redirect URL followed by ?code= and the code.
    return Response.redirect(provider.getRedirectURL() + "?code=" + URLEncoder.encode(code, "UTF-8"));
  }

  /**
   * Lists the repositories of the CMIS server over AtomPub, turning each CMIS failure into a
   * CMISLoginException that names its cause.
   */
  private List<Repository> repositories(String serviceURL, String userName, String password) throws CMISLoginException {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put(SessionParameter.BINDING_TYPE, BindingType.ATOMPUB.value());
    parameters.put(SessionParameter.ATOMPUB_URL, serviceURL);
    parameters.put(SessionParameter.USER, userName);
    parameters.put(SessionParameter.PASSWORD, password);
    try {
      return SessionFactoryImpl.newInstance().getRepositories(parameters);
    } catch (CmisUnauthorizedException e) {
      throw new CMISLoginException("Authentication failed: " + e.getMessage(), e);
    } catch (CmisConnectionException e) {
      throw new CMISLoginException("Cannot connect to " + serviceURL + ": " + e.getMessage(), e);
    } catch (CmisBaseException e) {
      throw new CMISLoginException("CMIS error: " + e.getMessage(), e);
    }
  }

  private ResourceBundle bundle(RequestContext context) {
    return context.getApplicationContext().resolveBundle(context.getUserContext().getLocale());
  }

  private static boolean isEmpty(String value) {
    return value == null || value.trim().isEmpty();
  }
}
