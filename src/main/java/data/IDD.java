/*
 * Binds a data domain to a set of named implementations. It keeps each implementation's
 * consistency state, "C" or "NC", plus an overall state, "O" or "NO", which must be "O" for
 * translation. Implementation names are upper-cased and used as keys in two parallel maps, one for
 * the implementations and one for their states. Adding or replacing implementations, or changing
 * the domain, runs ImplementacionDominio.chequearConsistencia on the affected implementations and
 * updates the states. traducirParaOrigenes turns a BWQuery into one ConsultaFisica per usable
 * implementation and records each translation's alias map, which getAlias later returns by
 * position.
 */
package data;

import bwq.BWQ2SQL;
import bwq.BWQuery;

import excep.data.Excep_IDDNoOperativa;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.Logger;
import util.ScreenLogger;

public class IDD implements Serializable{
  public static final String OPERATIVA = "O";
  public static final String NO_OPERATIVA = "NO";

  public static final String ORI_CONSISTENTE = "C";
  public static final String ORI_NO_CONSISTENTE = "NC";

  private DominioDatos pDominio;

  private Map pImplementaciones;

  /**
   * Same upper-cased keys as pImplementaciones, each mapped to ORI_CONSISTENTE or
   * ORI_NO_CONSISTENTE.
   */
  private Map pEstadoImpl;

  private String pEstado;

  /**
   * Rebuilt on each traducirParaOrigenes call. It holds one alias map per successful translation,
   * in the order of the returned list.
   */
  private ArrayList pAlias;

  /**
   * Transient, so it is not written when the object is serialized.
   */
  private transient Logger pLog;

	public IDD (DominioDatos dominio, Collection implementaciones)
   {
     boolean consistente;
     String nombreImpl;
     boolean existeConsistente = false;
     pDominio = dominio;

     pImplementaciones = new HashMap();
     pEstadoImpl = new HashMap();
     Iterator it = implementaciones.iterator();

     while(it.hasNext())
     {
        ImplementacionDominio implementacion;
        implementacion = (ImplementacionDominio) it.next();
        nombreImpl = implementacion.getNombre().toUpperCase();
        pImplementaciones.put(nombreImpl, implementacion);
        // Each implementation is checked against the domain as it is added, and one consistent
        // implementation is enough to make the whole object operative.
        consistente = implementacion.chequearConsistencia(pDominio);
        existeConsistente = existeConsistente ||consistente;
        pEstadoImpl.put(nombreImpl, consistente? ORI_CONSISTENTE : ORI_NO_CONSISTENTE);
     }

     pEstado = existeConsistente? OPERATIVA:NO_OPERATIVA;

     pLog = new ScreenLogger(0);

   }


  public boolean actualizarDominio(DominioDatos dom)
   {

      pDominio = dom;
      // Re-checks every implementation against the new domain, rewrites each state and sets the
      // overall state from the result.
      boolean existeConsistente = chequearConsistenciaImplementaciones();
      pEstado = existeConsistente? OPERATIVA:NO_OPERATIVA;

      return(existeConsistente);

   }

  public Collection getImplementacionesEnEstado(String estado)
  {
    Collection c = new ArrayList();
    String nombre= null;

    Iterator itImpl = pEstadoImpl.keySet().iterator();

    while(itImpl.hasNext())
    {
      nombre = itImpl.next().toString().toUpperCase();
      // Returns the upper-cased names whose state equals estado; for example, IDD.ORI_CONSISTENTE
      // lists the usable implementations.
      if(pEstadoImpl.get(nombre).equals(estado))
       c.add(nombre);
    }

    return(c);
  }


  public void setImplementacion(ImplementacionDominio impl)
  {
     String nombreImpl = impl.getNombre().toUpperCase();

   	 pImplementaciones.put(nombreImpl,impl);
     boolean consistente = impl.chequearConsistencia(pDominio);
     pEstadoImpl.put(nombreImpl, consistente? ORI_CONSISTENTE : ORI_NO_CONSISTENTE);

     // Only moves the overall state from NO_OPERATIVA to OPERATIVA. When consistente is false, the
     // overall state stays as it was.
     if(pEstado.equals(IDD.NO_OPERATIVA) && consistente)
     {
        pEstado = IDD.OPERATIVA;
     }

   }


   public ImplementacionDominio getImplementacion(String nombre)
   {
    return((ImplementacionDominio)pImplementaciones.get(nombre.toUpperCase()));
   }


  public void setImplementaciones(Collection implementaciones)
  {
     ImplementacionDominio id;
     String nombreImpl;
     pImplementaciones.clear();
     // The new set replaces the old one, states included.
     pEstadoImpl.clear();
     pEstado = IDD.NO_OPERATIVA;
     boolean consistente;
     boolean existeConsistente = false;

     Iterator i = implementaciones.iterator();
     while(i.hasNext())
     {
       id = (ImplementacionDominio)i.next();
       nombreImpl = id.getNombre().toUpperCase(); 
       pImplementaciones.put(nombreImpl, id);
       consistente = id.chequearConsistencia(pDominio);
       existeConsistente = existeConsistente || consistente;
       pEstadoImpl.put(nombreImpl, consistente? ORI_CONSISTENTE : ORI_NO_CONSISTENTE);

     }

     // Operative when one of the new implementations is consistent.
     if(pEstado.equals(IDD.NO_OPERATIVA) && existeConsistente)
     {
        pEstado = IDD.OPERATIVA;
     }

  }


   public Collection getImplementaciones()
   {
    return(pImplementaciones.values());
   }



   public Collection getNombresImplementaciones()
   {
    return(pImplementaciones.keySet());
   }

	public void eliminaImplementacion(String nombre)
   {
     pImplementaciones.remove(nombre.toUpperCase());
     pEstadoImpl.remove(nombre.toUpperCase());

     // Unlike setImplementacion, removal recomputes the overall state from the remaining stored
     // states without re-checking them.
     pEstado = existeOrigenConsistente()? OPERATIVA:NO_OPERATIVA;

   }


   public String getEstado()
   {

      return pEstado;
   }

   private boolean chequearConsistenciaImplementaciones ()
   {
    ImplementacionDominio impl;
    boolean consistente;
    boolean existeConsistente = false;
    Iterator itImpl = pImplementaciones.values().iterator();

    while(itImpl.hasNext())
    {
      impl = (ImplementacionDominio)itImpl.next();
      consistente = impl.chequearConsistencia(pDominio);
      existeConsistente = existeConsistente || consistente;
      pEstadoImpl.put(impl.getNombre().toUpperCase(),consistente? ORI_CONSISTENTE : ORI_NO_CONSISTENTE);
    }

    return(existeConsistente);

   }

   private boolean existeOrigenConsistente()
   {
     // True when any stored state is "C"; an empty map gives false.
     return(pEstadoImpl.values().contains(ORI_CONSISTENTE));

   }


	public AbstractList traducirParaOrigenes(BWQuery unaConsulta, AbstractList unosOrigenes) throws Exception
   {
     ArrayList salida = new ArrayList();
     String nombreImpl = null;
     Iterator it;
     
     // The whole translation is refused while the overall state is NO_OPERATIVA.
     if(IDD.NO_OPERATIVA.equals(pEstado))
      throw(new Excep_IDDNoOperativa());  

     pAlias = new ArrayList();

     ConsultaFisica c;

     // An empty list of sources means every registered implementation is tried.
     if(unosOrigenes.size() == 0)
     {
      unosOrigenes = new ArrayList(pImplementaciones.keySet());
     }

     it = unosOrigenes.iterator();
     while (it.hasNext())
     {
      nombreImpl = it.next().toString().toUpperCase();
      c = null;

      // Unknown names, inconsistent implementations and translations that come back null are all
      // skipped silently. The result may therefore be shorter than the request, or empty.
      if(pEstadoImpl.containsKey(nombreImpl))
      {
      	if(pEstadoImpl.get(nombreImpl).equals(IDD.ORI_CONSISTENTE))
        {
          c = traducirParaOrigen(unaConsulta, nombreImpl);
          if(c != null)
          {
            salida.add(c);
          }
       }
     }
   }
   
   return(salida);

 }


	public Map getAlias(int translationID)
   {

     // translationID is a position in the list returned by the last traducirParaOrigenes call.
     // Alias 0 belongs to the first ConsultaFisica, because only translations that produced SQL
     // add an alias.
     Map alias = (Map)pAlias.get(translationID);

     return(alias);

   }

   public void setLogger (Logger l)
   {
     pLog = l;
   }

   public Logger getLogger ()
   {
     return(pLog);
   }

	private ConsultaFisica traducirParaOrigen(BWQuery unaConsulta, String nombreOrigen) throws Exception
   {
     ImplementacionDominio implDom;
     implDom = (ImplementacionDominio)pImplementaciones.get(nombreOrigen.toUpperCase());

     BWQ2SQL sql = new BWQ2SQL(unaConsulta, implDom.getMapeos(), implDom.getCompsFisicos());
     String transSql = sql.sql();

     // An empty SQL string yields null and adds no alias, which keeps pAlias aligned with the
     // caller's result list.
     if(transSql.equals("")) {
     	return(null);
     }

     pLog.log ("Translated query: " + transSql, 3);


     pAlias.add(sql.getAlias());

     return  new ConsultaFisica(implDom.getOrigenFisico(), transSql);

   }

}
