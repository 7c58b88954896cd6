/*
 * Holds, in static fields, one handler for each request method of CMISLoginController and a
 * descriptor listing them, plus one static method per handler that packs the caller's values into
 * a dispatch. Class initialisation runs top to bottom: TYPE first, then each handler with its
 * reflective method lookup, then DESCRIPTOR. The handler ids are the same strings that the portlet
 * test sends as juzu.op to reach loginUser, userKey, error and loginRepository.
 * CMISLoginController itself uses only error, to turn a failed loginRepository into a view that
 * shows a localised message.
 */
package org.welvelix.clouddrive.cmis.portlet;

import java.util.Arrays;

import juzu.impl.common.Cardinality;
import juzu.impl.common.Tools;
import juzu.impl.plugin.controller.descriptor.ControllerDescriptor;
import juzu.impl.request.ContextualParameter;
import juzu.impl.request.ControlParameter;
import juzu.impl.request.ControllerHandler;
import juzu.impl.request.PhaseParameter;
import juzu.impl.request.Request;
import juzu.request.Phase;
import juzu.request.RequestContext;

/**
 * Companion of CMISLoginController that describes its request handlers and offers static methods
 * for building dispatches to them. Each handler finds its target method by name and exact
 * parameter types. Any signature change in CMISLoginController has to be mirrored in the matching
 * Tools.safeGetMethod call and parameter list here.
 */
public class CMISLoginController_ {

  /**
   * Shared by every handler and by DESCRIPTOR, so all of them resolve methods on the same
   * controller class.
   */
  private static final Class<CMISLoginController> TYPE = CMISLoginController.class;

  /**
   * Action-phase handler for loginRepository. The parameter list follows the method's argument
   * order. Code and repository come from the request as single string values. Context is a
   * RequestContext filled in by the framework, which is why the dispatch method below takes only
   * two arguments. The id follows the same Class.method pattern as the other handlers.
   */
  private static final ControllerHandler<Phase.Action> loginRepositoryHandler = new ControllerHandler<Phase.Action>(
                                                                                                                   "CMISLoginController.loginRepository",
                                                                                                                   Phase.ACTION,
                                                                                                                   TYPE,
                                                                                                                   Tools.safeGetMethod(TYPE,
                                                                                                                                       "loginRepository",
                                                                                                                                       String.class,
                                                                                                                                       String.class,
                                                                                                                                       RequestContext.class),
                                                                                                                   Arrays.<ControlParameter> asList(
                                                                                                                                                    new PhaseParameter(
                                                                                                                                                                       "code",
                                                                                                                                                                       String.class,
                                                                                                                                                                       String.class,
                                                                                                                                                                       Cardinality.SINGLE,
                                                                                                                                                                       null),
                                                                                                                                                    new PhaseParameter(
                                                                                                                                                                       "repository",
                                                                                                                                                                       String.class,
                                                                                                                                                                       String.class,
                                                                                                                                                                       Cardinality.SINGLE,
                                                                                                                                                                       null),
                                                                                                                                                    new ContextualParameter(
                                                                                                                                                                            "context",
                                                                                                                                                                            RequestContext.class)));

  /**
   * Builds a dispatch for the action. Values bind to phase parameters by position, so code must
   * come first and repository second. Both are String, so swapping the arguments would still
   * compile and would silently swap the values.
   */
  public static Phase.Action.Dispatch loginRepository(String code, String repository) {
    // The array holds only the two phase values; the third handler parameter, context, is
    // contextual and gets no entry. For example loginRepository("k3j9", "A1") fills code with k3j9
    // and repository with A1, the same pair of values the portlet test posts as request parameters
    // when it chooses repository A1 with a code it obtained from loginUser.
    return Request.createActionDispatch(CMISLoginController_.loginRepositoryHandler, new Object[] {code, repository});
  }

  /**
   * View-phase handler for error, taking one single-valued string parameter named message and no
   * contextual parameter.
   */
  private static final ControllerHandler<Phase.View> errorHandler = new ControllerHandler<Phase.View>(
                                                                                                      "CMISLoginController.error",
                                                                                                      Phase.VIEW,
                                                                                                      TYPE,
                                                                                                      Tools.safeGetMethod(TYPE,
                                                                                                                          "error",
                                                                                                                          String.class),
                                                                                                      Arrays.<ControlParameter> asList(
                                                                                                                                       new PhaseParameter(
                                                                                                                                                          "message",
                                                                                                                                                          String.class,
                                                                                                                                                          String.class,
                                                                                                                                                          Cardinality.SINGLE,
                                                                                                                                                          null)));

  /**
   * Dispatch that renders the error view with the given message as its only parameter.
   */
  public static Phase.View.Dispatch error(String message) {
    // CMISLoginController.loginRepository returns this dispatch when the code is unknown or the
    // repository is blank, with a message already resolved from the user's resource bundle for the
    // user's locale. The portlet test follows the resulting location's query to render this view
    // and finds the text for an invalid code in the page, inside the error template's markup.
    return Request.createViewDispatch(CMISLoginController_.errorHandler, message);
  }

  /**
   * Resource-phase handler for userKey. As a resource request it serves content directly instead
   * of going through the action and render phases. The only parameter is userName.
   */
  private static final ControllerHandler<Phase.Resource> userKeyHandler = new ControllerHandler<Phase.Resource>(
                                                                                                                "CMISLoginController.userKey",
                                                                                                                Phase.RESOURCE,
                                                                                                                TYPE,
                                                                                                                Tools.safeGetMethod(TYPE,
                                                                                                                                    "userKey",
                                                                                                                                    String.class),
                                                                                                                Arrays.<ControlParameter> asList(
                                                                                                                                                 new PhaseParameter(
                                                                                                                                                                    "userName",
                                                                                                                                                                    String.class,
                                                                                                                                                                    String.class,
                                                                                                                                                                    Cardinality.SINGLE,
                                                                                                                                                                    null)));

  /**
   * Dispatch for the userKey resource; userName is the only value carried.
   */
  public static Phase.Resource.Dispatch userKey(String userName) {
    // The resource answers with the userkey template holding a fresh key from
    // CodeAuthentication.createKey. Each such request replaces the user's earlier key, so of
    // several dispatches for the same userName only the result of the newest one will decode a
    // password, and that key works for a single loginUser call only.
    return Request.createResourceDispatch(CMISLoginController_.userKeyHandler, userName);
  }

  /**
   * Resource-phase handler for loginUser with four single-valued string parameters. Parameters are
   * matched to arguments by position. Their order must stay the same here, in the
   * Tools.safeGetMethod lookup and in the method signature.
   */
  private static final ControllerHandler<Phase.Resource> loginUserHandler = new ControllerHandler<Phase.Resource>(
                                                                                                                  "CMISLoginController.loginUser",
                                                                                                                  Phase.RESOURCE,
                                                                                                                  TYPE,
                                                                                                                  Tools.safeGetMethod(TYPE,
                                                                                                                                      "loginUser",
                                                                                                                                      String.class,
                                                                                                                                      String.class,
                                                                                                                                      String.class,
                                                                                                                                      String.class),
                                                                                                                  Arrays.<ControlParameter> asList(
                                                                                                                                                   new PhaseParameter(
                                                                                                                                                                      "serviceURL",
                                                                                                                                                                      String.class,
                                                                                                                                                                      String.class,
                                                                                                                                                                      Cardinality.SINGLE,
                                                                                                                                                                      null),
                                                                                                                                                   new PhaseParameter(
                                                                                                                                                                      "userName",
                                                                                                                                                                      String.class,
                                                                                                                                                                      String.class,
                                                                                                                                                                      Cardinality.SINGLE,
                                                                                                                                                                      null),
                                                                                                                                                   new PhaseParameter(
                                                                                                                                                                      "password",
                                                                                                                                                                      String.class,
                                                                                                                                                                      String.class,
                                                                                                                                                                      Cardinality.SINGLE,
                                                                                                                                                                      null),
                                                                                                                                                   new PhaseParameter(
                                                                                                                                                                      "providerId",
                                                                                                                                                                      String.class,
                                                                                                                                                                      String.class,
                                                                                                                                                                      Cardinality.SINGLE,
                                                                                                                                                                      null)));

  /**
   * Arguments are bound in the order serviceURL, userName, password, providerId. All four are
   * String, so the compiler would not catch a reordering.
   */
  public static Phase.Resource.Dispatch loginUser(String serviceURL, String userName, String password,
                                                  String providerId) {
    // A request through this dispatch consumes the user's key once it passes the blank and
    // provider checks, because loginUser decodes the password before it contacts the server, even
    // when the connection or authentication then fails. The password value is expected as four hex
    // digits per character, the form decodePassword reads, not as plain text.
    return Request.createResourceDispatch(CMISLoginController_.loginUserHandler,
                                          new Object[] {serviceURL,
                                          userName,
                                          password,
                                          providerId});
  }

  /**
   * View-phase handler for index. ProviderId comes from the request, while context is a
   * RequestContext supplied by the framework rather than by the caller.
   */
  private static final ControllerHandler<Phase.View> indexHandler = new ControllerHandler<Phase.View>(
                                                                                                      "CMISLoginController.index",
                                                                                                      Phase.VIEW,
                                                                                                      TYPE,
                                                                                                      Tools.safeGetMethod(TYPE,
                                                                                                                          "index",
                                                                                                                          String.class,
                                                                                                                          RequestContext.class),
                                                                                                      Arrays.<ControlParameter> asList(
                                                                                                                                       new PhaseParameter(
                                                                                                                                                          "providerId",
                                                                                                                                                          String.class,
                                                                                                                                                          String.class,
                                                                                                                                                          Cardinality.SINGLE,
                                                                                                                                                          null),
                                                                                                                                       new ContextualParameter(
                                                                                                                                                               "context",
                                                                                                                                                               RequestContext.class)));

  /**
   * Dispatch to the index view. Only providerId is passed because the context parameter is
   * contextual.
   */
  public static Phase.View.Dispatch index(String providerId) {
    // The portlet test renders the login form from a request that carries providerId and no
    // juzu.op. An unknown providerId yields the error page naming that id instead of the form,
    // with the message formatted from the bundle entry for an unknown provider.
    return Request.createViewDispatch(CMISLoginController_.indexHandler, providerId);
  }

  /**
   * Publishes the five handlers as this controller's descriptor. A handler declared above but left
   * out of this list is not part of the descriptor, so new handlers must be added here too. The
   * handler fields are initialised first because they appear earlier in the class. Moving
   * DESCRIPTOR above them would make it capture null handlers.
   */
  public static final ControllerDescriptor DESCRIPTOR = new ControllerDescriptor(
                                                                                 TYPE,
                                                                                 Arrays.<ControllerHandler<?>> asList(loginRepositoryHandler,
                                                                                                                      errorHandler,
                                                                                                                      userKeyHandler,
                                                                                                                      loginUserHandler,
                                                                                                                      indexHandler));
}
