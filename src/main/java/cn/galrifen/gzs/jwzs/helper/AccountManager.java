/*
 * Holds the user's name, password and login flag in memory, backed by a PreferenceStore built from
 * the application context. Getters load from the store on first use and cache the result. Setters
 * write to the store only when the new value differs from the cache. The password goes through
 * StringUtils2.encodeBase64 before storing and decodeBase64 when read back. clear() drops only the
 * caches, so the next getter reloads from the store. A single shared instance comes from the
 * synchronized getInstance.
 */
package cn.galrifen.gzs.jwzs.helper;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.http.PreferenceStore;
import cn.galrifen.gzs.jwzs.http.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {

  private static AccountManager instance;

  private PreferenceStore preferences;

  private String username;

  private String password;

  /**
   * Null means not yet read from the store, which lets isLoggedIn load it lazily.
   */
  private Boolean loggedIn; //是否已登录

  private AccountManager() {
    preferences = PreferenceStore.getInstance(AppContext.getInstance());
  }

  public static synchronized AccountManager getInstance() {
    if (instance == null) {
      instance = new AccountManager();
    }
    return instance;
  }

  public void setPassword(String password) {
    if (!StringUtils2.isEqual(password, this.password)) {
      this.password = password;
      preferences.setProperty("password", StringUtils2.encodeBase64(password));
    }
  }

  public void saveCredentials(String username, String password) {
    // Returns early when both match the cache; otherwise both keys are written in one putAll call.
    if (StringUtils2.isEqual(username, this.username)
        && StringUtils2.isEqual(password, this.password)) {
      return;
    }

    this.username = username;
    this.password = password;

    Map<String, String> defaults = new HashMap<String, String>();
    defaults.put("username", username);
    defaults.put("password", StringUtils2.encodeBase64(password));
    preferences.putAll(defaults);
  }

  public void setLoggedIn() {
    // Writes "true" under "login.flag" only when the flag is unknown or currently false.
    if (loggedIn == null || !loggedIn) {
      loggedIn = true;
      preferences.setProperty("login.flag", String.valueOf(loggedIn));
    }
  }

  public boolean isLoggedIn() {
    if (loggedIn == null) {
      // parseBoolean yields true only for "true" (any case); a missing or other value gives false.
      loggedIn = Boolean.parseBoolean(preferences.getProperty("login.flag"));

      if (loggedIn == null) {
        loggedIn = false;
      }
    }
    return loggedIn.booleanValue();
  }

  public void setLoggedOut() {
    // Also writes when the flag is still unknown, so the store ends up holding "false".
    if (loggedIn == null || loggedIn) {
      loggedIn = false;
      preferences.setProperty("login.flag", String.valueOf(loggedIn));
    }
  }

  public String getPassword() {
    if (password == null) {
      password = StringUtils2.decodeBase64(preferences.getProperty("password"));
    }
    return password;
  }

  public String getUsername() {
    if (username == null) {
      username = preferences.getProperty("username");
    }
    return username;
  }

  /**
   * Clear the internal caches.
   */
  public void clear() {
    // The store keeps its values; only the in-memory copies are reset.
    password = null;
    username = null;
    loggedIn = null;
  }
}
