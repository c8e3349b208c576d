package users;

import java.io.Serializable;

/**
 * Authorizes every user, even null. Adding and removing do nothing, so the inherited list stays
 * empty.
 */
public class LCAIrrestricto extends LCA implements Serializable{
  /**
   * No se debe usar
   * @param u Usuario
   */
  public void agregar(Usuario u){
  }
  /**
   * No se debe usar
   * @param u Usuario
   */
  public void quitar(Usuario u){
  }
  /**
   * <b>autorizado</b> Verifica si el usuario tiene acceso
   * @param u Usuario
   * @return <b>boolean</b> true si el usuario tiene acceso
   */
  public boolean autorizado(Usuario u){
    return true;
  }
}
