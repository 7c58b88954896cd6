package org.welvelix.clouddrive.cmis.login;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Singleton;

/**
 * Pending CMIS logins of the portlet. A user's password travels from the login page encoded with a
 * key issued for that user, and a successful login is kept under a one-time code that the
 * platform's connect step presents later.
 */
@Singleton
public class CodeAuthentication {

  /**
   * A login kept under a code: the provider, the CMIS server and the user's credentials, and the
   * repository the user chose.
   */
  public static class Identity {

    private final String providerId;

    private final String serviceURL;

    private final String user;

    private final String password;

    private volatile String repository;

    Identity(String providerId, String serviceURL, String user, String password) {
      this.providerId = providerId;
      this.serviceURL = serviceURL;
      this.user = user;
      this.password = password;
    }

    public String getProviderId() {
      return providerId;
    }

    public void setRepository(String repository) {
      this.repository = repository;
    }
  }

  private final SecureRandom random = new SecureRandom();

  /** Keys by user name, each for one login. */
  private final Map<String, String> keys = new ConcurrentHashMap<String, String>();

  /** Logins by code. */
  private final Map<String, Identity> identities = new ConcurrentHashMap<String, Identity>();

  /**
   * Issues a fresh key for the user, replacing any earlier one.
   */
  public String createKey(String user) {
    String key = newRandom();
    keys.put(user, key);
    return key;
  }

  /**
   * Decodes a password that was encoded with the user's key: four hex digits a character, each the
   * character XOR the key's character at the same position modulo the key's length. The key is
   * dropped once used.
   * 
   * @return the password, or null when the user has no key
   */
  public String decodePassword(String user, String encoded) {
    String key = keys.remove(user);
    if (key == null) {
      return null;
    }
    StringBuilder password = new StringBuilder();
    for (int i = 0; i < encoded.length() / 4; i++) {
      int c = Integer.parseInt(encoded.substring(i * 4, i * 4 + 4), 16);
      password.append((char) (c ^ key.charAt(i % key.length())));
    }
    return password.toString();
  }

  /**
   * Keeps the login under a new one-time code.
   */
  public String createCode(String providerId, String serviceURL, String user, String password) {
    String code = newRandom();
    identities.put(code, new Identity(providerId, serviceURL, user, password));
    return code;
  }

  /**
   * The login kept under the code, or null.
   */
  public Identity getIdentity(String code) {
    return code != null ? identities.get(code) : null;
  }

  private String newRandom() {
    return new BigInteger(130, random).toString(32);
  }
}
