/*
 * Pairs a Usuario with optional contact details: name, email, phone and observation. Each detail
 * stays null until its setter runs, and toString shows the wrapped user's login.
 */
package users;

import java.io.Serializable;

public class UserInformation implements Serializable{
  private Usuario pUsr;
  private String pTelefono;
  private String pNombre;
  private String pEmail;
  private String pObs;

  public UserInformation(Usuario u) {
    pUsr = u;
    pObs = null;
    pEmail = null;
    pNombre = null;
    pTelefono = null;
  }
  public void setNombre(String n){
    pNombre = n;
  }
  public String getNombre(){
    return pNombre;
  }
  public void setEmail(String s){
    pEmail = s;
  }
  public String getEmail(){
    return pEmail;
  }
  public void setTelefono(String s){
    pTelefono = s;
  }
  public String getTelefono(){
    return pTelefono;
  }
  public void setObservacion(String o){
    pObs = o;
  }
  public String getObservacion(){
    return pObs;
  }
  public Usuario getUsuario(){
    return pUsr;
  }
  /**
   * Delegates to Usuario.toString, which returns the login.
   */
  public String toString(){
    return pUsr.toString();
  }
}
