package org.welvelix.clouddrive.cmis.portlet;

import juzu.impl.common.Cardinality;
import juzu.impl.common.Tools;
import juzu.impl.plugin.controller.descriptor.ControllerDescriptor;
import juzu.impl.request.ContextualParameter;
import juzu.impl.request.ControllerHandler;
import juzu.impl.request.PhaseParameter;
import juzu.impl.request.Request;
import juzu.request.Phase;
import juzu.request.RequestContext;

public class CMISLoginController_
{

   private static final Class<CMISLoginController> TYPE = CMISLoginController.class;

   /**
    * Binds the view to CMISLoginController.index by name and parameter types, so that method must
    * keep the signature (String, RequestContext). The "context" parameter is contextual, which is
    * why index(providerId) takes only the provider id.
    */
   private static final ControllerHandler<Phase.View> indexHandler = new ControllerHandler(
      "CMISLoginController.index",
      juzu.request.Phase.VIEW,
      TYPE,
      Tools.safeGetMethod(TYPE, "index", new Class[]{String.class, RequestContext.class}),
      java.util.Arrays.<juzu.impl.request.ControlParameter>asList(
         new PhaseParameter("providerId", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null),
         new ContextualParameter("context", RequestContext.class)
      )
   );

   /**
    * Arguments are passed in the order of the PhaseParameter list above, so providerId fills the
    * "providerId" parameter.
    */
   public static Phase.View.Dispatch index(java.lang.String providerId)
   {
      return Request.createViewDispatch(
         indexHandler,
         providerId
      );
   }

   /**
    * Binds to error(String), which has no contextual parameter, so the dispatch carries only the
    * message.
    */
   private static final ControllerHandler<Phase.View> errorHandler = new ControllerHandler(
      "CMISLoginController.error",
      juzu.request.Phase.VIEW,
      TYPE,
      Tools.safeGetMethod(TYPE, "error", new Class[]{String.class}),
      java.util.Arrays.<juzu.impl.request.ControlParameter>asList(
         new PhaseParameter("message", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null)
      )
   );

   public static Phase.View.Dispatch error(java.lang.String message)
   {
      return Request.createViewDispatch(
         errorHandler,
         message
      );
   }

   /**
    * Resource phase: userKey(String) answers as a resource response rather than rendering a view.
    */
   private static final ControllerHandler<Phase.Resource> userKeyHandler = new ControllerHandler(
      "CMISLoginController.userKey",
      juzu.request.Phase.RESOURCE,
      TYPE,
      Tools.safeGetMethod(TYPE, "userKey", new Class[]{String.class}),
      java.util.Arrays.<juzu.impl.request.ControlParameter>asList(
         new PhaseParameter("userName", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null)
      )
   );

   public static Phase.Resource.Dispatch userKey(java.lang.String userName)
   {
      return Request.createResourceDispatch(
         userKeyHandler,
         userName
      );
   }

   /**
    * The four parameter names and types must line up, in order, with the arguments of
    * loginUser(String, String, String, String).
    */
   private static final ControllerHandler<Phase.Resource> loginUserHandler = new ControllerHandler(
      "CMISLoginController.loginUser",
      juzu.request.Phase.RESOURCE,
      TYPE,
      Tools.safeGetMethod(TYPE, "loginUser", new Class[]{String.class, String.class, String.class, String.class}),
      java.util.Arrays.<juzu.impl.request.ControlParameter>asList(
         new PhaseParameter("serviceURL", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null),
         new PhaseParameter("userName", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null),
         new PhaseParameter("password", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null),
         new PhaseParameter("providerId", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null)
      )
   );

   public static Phase.Resource.Dispatch loginUser(java.lang.String serviceURL, java.lang.String userName, java.lang.String password, java.lang.String providerId)
   {
      return Request.createResourceDispatch(
         loginUserHandler,
         serviceURL,
         userName,
         password,
         providerId
      );
   }

   /**
    * Action phase with a contextual RequestContext. Only code and repository travel in the
    * dispatch.
    */
   private static final ControllerHandler<Phase.Action> loginRepositoryHandler = new ControllerHandler(
      "CMISLoginController.loginRepository",
      juzu.request.Phase.ACTION,
      TYPE,
      Tools.safeGetMethod(TYPE, "loginRepository", new Class[]{String.class, String.class, RequestContext.class}),
      java.util.Arrays.<juzu.impl.request.ControlParameter>asList(
         new PhaseParameter("code", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null),
         new PhaseParameter("repository", java.lang.String.class, java.lang.String.class, Cardinality.SINGLE, null),
         new ContextualParameter("context", RequestContext.class)
      )
   );

   public static Phase.Action.Dispatch loginRepository(java.lang.String code, java.lang.String repository)
   {
      return Request.createActionDispatch(
         loginRepositoryHandler,
         code,
         repository
      );
   }

   /**
    * Lists all five handlers. A new controller method needs its own handler declared above and
    * added here.
    */
   public static final ControllerDescriptor DESCRIPTOR = new ControllerDescriptor(
      TYPE,
      java.util.Arrays.<ControllerHandler>asList(
         indexHandler,
         errorHandler,
         userKeyHandler,
         loginUserHandler,
         loginRepositoryHandler
      )
   );
}
