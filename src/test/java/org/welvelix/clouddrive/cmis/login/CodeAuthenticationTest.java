/*
 * Checks that a second createKey replaces the first, that a password longer than the key,
 * including a non-ASCII character, round-trips through the test encoder, and that a second decode
 * gets null.
 */
package org.welvelix.clouddrive.cmis.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.welvelix.clouddrive.cmis.portlet.CMISLoginPortletTest;

public class CodeAuthenticationTest {

  @Test
  public void decodesAPasswordLongerThanTheKeyOnceWithTheNewestKey() {
    CodeAuthentication codes = new CodeAuthentication();
    codes.createKey("alice");
    String key = codes.createKey("alice");
    String password = "a password that is longer than any key \u00e9";
    String encoded = CMISLoginPortletTest.encode(password, key);
    assertEquals(password, codes.decodePassword("alice", encoded));
    assertNull(codes.decodePassword("alice", encoded));
  }
}
