/*
 * Typed handle for userkey.gtmpl, injected with the template service; its one parameter, key, is
 * set through the Builder before the Groovy template renders.
 */
package org.welvelix.clouddrive.cmis.portlet.templates;

import javax.inject.Inject;

import juzu.impl.plugin.template.TemplateService;
import juzu.impl.plugin.template.metadata.TemplateDescriptor;
import juzu.impl.template.spi.juzu.dialect.gtmpl.GroovyTemplateStub;
import juzu.template.Template;

public class userkey extends Template {

  @Inject
  public userkey(TemplateService templatePlugin) {
    super(templatePlugin, "/org/welvelix/clouddrive/cmis/portlet/templates/userkey.gtmpl");
  }

  /**
   * Descriptor holding the template path, this class and the Groovy stub type; keep the path in
   * step with the constructor's.
   */
  public static final TemplateDescriptor DESCRIPTOR = new TemplateDescriptor(
                                                                             "/org/welvelix/clouddrive/cmis/portlet/templates/userkey.gtmpl",
                                                                             7346988957534005002L,
                                                                             userkey.class,
                                                                             GroovyTemplateStub.class);

  @Override
  public Builder builder() {
    return new Builder();
  }

  @Override
  public Builder with() {
    // Returns the base with() result as this Builder, so key(...) chains on directly.
    return (Builder) super.with();
  }

  public class Builder extends Template.Builder {

    public Builder() {
      userkey.this.super();
    }

    /**
     * Stores key and returns this builder.
     */
    public Builder key(Object key) {
      this.set("key", key);
      return this;
    }
  }
}
