/*
 * Holds a user's nickname, login and password. Identity is the login, which equals compares
 * case-insensitively, while equalsFull also requires an exact password match.
 */
package users;

import java.io.Serializable;

public class Usuario implements Serializable{
  private String pNick;
  private String pLogin;
  private String pPwd;

  /**
   * The two-argument form leaves the nickname null.
   */
  public Usuario(String l, String p){
    pNick = null;
    pLogin = l;
    pPwd = p;
  }
  public Usuario(String n, String l, String p){
    pNick = n;
    pLogin = l;
    pPwd = p;
  }

  public String getNick() {
    return pNick;
  }
  public String getLogin() {
    return pLogin;
  }
  public String getPwd() {
    return pPwd;
  }
  public String toString(){
    return this.getLogin();
  }
  /**
   * Example: login Ana with password x and login ana with password X are equal, but not
   * equalsFull.
   */
  public boolean equalsFull(Object o){
    if(!(o instanceof Usuario)){
      return false;
    }
    Usuario u = (Usuario)o;
    boolean r = this.equals(u) &&
        this.getPwd().equals(u.getPwd());
    return r;
  }
  public boolean equals(Object o){
    if(!(o instanceof Usuario)){
      return false;
    }
    Usuario u = (Usuario)o;
    return this.getLogin().equalsIgnoreCase(u.getLogin());
  }
}
