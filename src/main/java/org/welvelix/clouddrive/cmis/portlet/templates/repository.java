/*
 * Typed handle for repository.gtmpl, backed by the injected template service; its Builder carries
 * two values, code and repositories, into the Groovy template.
 */
package org.welvelix.clouddrive.cmis.portlet.templates;

import javax.inject.Inject;

import juzu.impl.plugin.template.TemplateService;
import juzu.impl.plugin.template.metadata.TemplateDescriptor;
import juzu.impl.template.spi.juzu.dialect.gtmpl.GroovyTemplateStub;
import juzu.template.Template;

public class repository extends Template {

  @Inject
  public repository(TemplateService templatePlugin) {
    super(templatePlugin, "/org/welvelix/clouddrive/cmis/portlet/templates/repository.gtmpl");
  }

  public static final TemplateDescriptor DESCRIPTOR = new TemplateDescriptor(
                                                                             "/org/welvelix/clouddrive/cmis/portlet/templates/repository.gtmpl",
                                                                             514110857483759271L,
                                                                             repository.class,
                                                                             GroovyTemplateStub.class);

  @Override
  public Builder builder() {
    // A new Builder per call keeps the values of one render apart from the next.
    return new Builder();
  }

  @Override
  public Builder with() {
    return (Builder) super.with();
  }

  public class Builder extends Template.Builder {

    public Builder() {
      // The enclosing-instance super call ties the inner Template.Builder to this repository
      // template.
      repository.this.super();
    }

    public Builder code(Object code) {
      this.set("code", code);
      return this;
    }

    /**
     * Values are typed Object, so nothing here checks what is passed as repositories or code.
     */
    public Builder repositories(Object repositories) {
      this.set("repositories", repositories);
      return this;
    }
  }
}
