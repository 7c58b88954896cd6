/*
 * Typed handle for warnMessage.gtmpl, a Groovy template taking one message value; the template
 * service is injected, and a chained Builder supplies the message.
 */
package org.welvelix.clouddrive.cmis.portlet.templates;

import javax.inject.Inject;

import juzu.impl.plugin.template.TemplateService;
import juzu.impl.plugin.template.metadata.TemplateDescriptor;
import juzu.impl.template.spi.juzu.dialect.gtmpl.GroovyTemplateStub;
import juzu.template.Template;

public class warnMessage extends Template {

  @Inject
  public warnMessage(TemplateService templatePlugin) {
    super(templatePlugin, "/org/welvelix/clouddrive/cmis/portlet/templates/warnMessage.gtmpl");
  }

  public static final TemplateDescriptor DESCRIPTOR = new TemplateDescriptor(
                                                                             "/org/welvelix/clouddrive/cmis/portlet/templates/warnMessage.gtmpl",
                                                                             8830786853670530762L,
                                                                             warnMessage.class,
                                                                             GroovyTemplateStub.class);

  /**
   * Overridden so that callers of builder() get this class's Builder, with its message setter.
   */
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
      // The qualified form warnMessage.this.super() is required because Template.Builder is an
      // inner class of Template and so needs an enclosing template instance.
      warnMessage.this.super();
    }

    public Builder message(Object message) {
      this.set("message", message);
      return this;
    }
  }
}
