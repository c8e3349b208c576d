/*
 * Keeps per-domain access rules: an outer map from domain name to an inner map from implementation
 * name to its LCA. A current domain and current implementation select the entry that getLCA,
 * setLCA and quitarAccesos act on. Callers choose the domain with setDominioActual before the
 * implementation, because setImplementacionActual ignores the call while no domain is set. Names
 * passed to the setters are trimmed and lowercased.
 */
package users;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Acceso implements Serializable {

   private HashMap pDominios;
   private String pDomActual;
   private String pImpleActual;

   public Acceso(){
     pDominios = new HashMap();
    pDomActual = null;
    pImpleActual = null;
  }
  /**
   * Example: with domain ventas and implementation a, passing " Ventas" keeps a, while passing
   * compras clears it. An unknown domain gets an empty inner map.
   */
  public void setDominioActual(String d){
    String dom = pDomActual;
    d = d.trim().toLowerCase();
        if(!pDominios.containsKey(d)){
        pDominios.put(d,new HashMap());
      }
      pDomActual = d;
      if(dom != null && !dom.equals(pDomActual)){
    	  pImpleActual = null;
      }
  }
  /**
   * Adds no entry to the inner map, so getLCA returns null until setLCA stores one.
   */
  public void setImplementacionActual(String i){
    i = i.trim().toLowerCase();
        if(pDomActual == null){
      return;
    }
    pImpleActual = i;
  }
  public LCA getLCA(){
    if(pImpleActual == null || pDomActual == null){
      return null;
    }
    HashMap dom = (HashMap)pDominios.get(pDomActual);
    return (LCA) dom.get(pImpleActual);
  }
  public void setLCA(LCA l){
    if(pImpleActual == null || pDomActual == null){
      return;
    }
    HashMap dom = (HashMap)pDominios.get(pDomActual);
    dom.remove(pImpleActual);
    dom.put(pImpleActual,l);
    pDominios.remove(pDomActual);
    pDominios.put(pDomActual,dom);
  }
  /**
   * Drops the current implementation's entry, and the whole domain once its last implementation is
   * gone; the current selection itself is left unchanged.
   */
  public void quitarAccesos(){
    if(pImpleActual == null || pDomActual == null){
      return;
    }
    HashMap dom = (HashMap)pDominios.get(pDomActual);
    dom.remove(pImpleActual);
    if(dom.size() == 0){
      pDominios.remove(pDomActual);
    }
  }
  /**
   * Walks every domain and implementation through the setters, so afterwards the current domain
   * and implementation are the last ones visited, not the caller's. Each domain already exists, so
   * setDominioActual adds no key while the outer iterator runs.
   */
  public void removerUsuario(Usuario u){
    Iterator itDom = pDominios.keySet().iterator();
    while(itDom.hasNext()){
      String nombreDom = itDom.next().toString();
      setDominioActual(nombreDom);
      Iterator itImpl = ((HashMap)pDominios.get(nombreDom)).
        keySet().iterator();
      while(itImpl.hasNext()){
        String nombreImpl = itImpl.next().toString();
        setImplementacionActual(nombreImpl);
        LCA lca = getLCA();
        if(lca != null){
          lca.quitar(u);
        }
      }
    }
  }
  /**
   *  @param imple Implementación a averiguar
   * @return <b>boolean<b> true si imple es irrestricta en el dominio actual,
   * false en cualquier otro caso
   */

  public boolean esIrrestricta(String imple){
    boolean r;
    HashMap im = (HashMap)pDominios.get(pDomActual);
    LCA l = (LCA)im.get(imple.toLowerCase());
    if(l == null){
      r = false;
    }
    else{
      r = l instanceof LCAIrrestricto;
    }
    return r;
  }

  /**
   * Keeps, in input order, the names whose LCA in the current domain is an LCAIrrestricto.
   */
  public Collection getIrrestrictas(Collection imp){
    Collection s = new ArrayList();
    Iterator it = imp.iterator();
    String i;
    while(it.hasNext()){
      i = (String)it.next();
      if(esIrrestricta(i)){
        s.add(i);
      }
    }
    return s;
  }

 /**
  * <b>accesibles</b> discrimina una colección de implementaciones en función de
  * un usuario
  * @param imples <b>Collection</b><implementacion>
  * @param u <b>Usuario</b> Usuario al cual se le debe verificar el acceso
  * @return <b>Collection</b><implementacion> Subcolección de imples que el usuario
  * u puede acceder
  */
 public Collection accesibles(Collection imples, Usuario u){
    if(pDomActual == null){
      return null;
    }
    HashMap im = (HashMap)pDominios.get(pDomActual);
    Iterator it = imples.iterator();
    String i;
    LCA l;
    while(it.hasNext()){
      i = (String)it.next();
      i = i.trim().toLowerCase();
      l = (LCA)im.get(i);
      if(l == null){
        it.remove();
        continue;
      }
      if(!l.autorizado(u)){
        it.remove();
      }
    }
    return imples;
 }
 /**
  * Unlike the other overload, this one builds and returns a new list of authorized implementation
  * names.
  */
 public Collection accesibles(Usuario u){
    if(pDomActual == null){
      return null;
    }
    HashMap im = (HashMap)pDominios.get(pDomActual);
    Iterator it = im.keySet().iterator();
    String i;
    LCA l;
    ArrayList salida = new ArrayList();
    while(it.hasNext()){
      i = (String)it.next();
      i = i.toLowerCase();
      l = (LCA)im.get(i);
      if(l.autorizado(u)){
        salida.add(i);
      }
    }
    return salida;
  }

}
