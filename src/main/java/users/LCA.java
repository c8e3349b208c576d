package users;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Access list of logins. Duplicates are checked ignoring case, but autorizado and quitar match the
 * login exactly.
 */
public class LCA implements Serializable{
  /**
   * <b>pLista</b> <b>ArrayList</b> Lista de logins autorizados
   */
   protected ArrayList pLista;

  public LCA() {
    pLista = new ArrayList();
  }
  /**
   * <b>autorizado</b> Verifica si el usuario tiene acceso
   * @param u Usuario
   * @return <b>boolean</b> true si el usuario tiene acceso
   */
  public boolean autorizado(Usuario u){
  	if(u==null)
		return false;
    return pLista.contains(u.getLogin());
  }
  public void agregar(Usuario u){
	  if(!existeUsuario(u))
    	pLista.add(u.getLogin());
  }
  public void quitar(Usuario u){
    pLista.remove(u.getLogin());
  }
  /**
   * Returns the internal list, so changes to it change this LCA.
   */
  public Collection getAutorizados(){
    return pLista;
  }

  private boolean existeUsuario(Usuario u){
	  boolean existe = false;
	  Iterator it = pLista.iterator();
	  while(it.hasNext()){
		  if(((String)it.next()).equalsIgnoreCase(u.getLogin())){
			  existe = true;
			  break;
		  }
	  }
	  return existe;
  }
}
