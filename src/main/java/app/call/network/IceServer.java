/*
 * Plain holder for one ICE server entry. Gson maps the JSON keys url, username and credential onto
 * the public fields, which the getters and setters read and write directly.
 */
package app.call.network;

import com.google.gson.annotations.SerializedName;

public class IceServer {

  @SerializedName("url")
  public String url;
  @SerializedName("username")
  public String username;
  @SerializedName("credential")
  public String credential;

  public String getCredential() {
    return credential;
  }

  public String getUrl() {
    return url;
  }

  public String getUsername() {
    return username;
  }

  public void setCredential(String credential) {
    this.credential = credential;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUsername(String username) {
    this.username = username;
  }
}
