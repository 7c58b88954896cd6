/*
 * Typed handle for login.gtmpl, a Groovy template with two parameters, provider and res, which
 * callers fill through the chained Builder before rendering.
 */
package org.welvelix.clouddrive.cmis.portlet.templates;

import javax.inject.Inject;

import juzu.impl.plugin.template.TemplateService;
import juzu.impl.plugin.template.metadata.TemplateDescriptor;
import juzu.impl.template.spi.juzu.dialect.gtmpl.GroovyTemplateStub;
import juzu.template.Template;

public class login extends Template {

  @Inject
  public login(TemplateService templatePlugin) {
    super(templatePlugin, "/org/welvelix/clouddrive/cmis/portlet/templates/login.gtmpl");
  }

  /**
   * Binds the template path to this class and the Groovy stub; the path string matches the one
   * given to the constructor.
   */
  public static final TemplateDescriptor DESCRIPTOR = new TemplateDescriptor(
                                                                             "/org/welvelix/clouddrive/cmis/portlet/templates/login.gtmpl",
                                                                             5838226749309719256L,
                                                                             login.class,
                                                                             GroovyTemplateStub.class);

  @Override
  public Builder builder() {
    return new Builder();
  }

  @Override
  public Builder with() {
    return (Builder) super.with();
  }

  public class Builder extends Template.Builder {

    public Builder() {
      login.this.super();
    }

    public Builder provider(Object provider) {
      this.set("provider", provider);
      return this;
    }

    /**
     * Each setter stores its value under a fixed parameter name and returns this builder, so
     * provider(...) and res(...) can be chained in either order.
     */
    public Builder res(Object res) {
      this.set("res", res);
      return this;
    }
  }
}
