/*
 * Describes one implementation of a data domain on a physical source. It holds, for each domain
 * component, a map keyed by column names, and a map from component name to physical component
 * name. Component names are upper-cased on every lookup and by the single-entry setters.
 * chequearConsistencia compares these maps with a DominioDatos and removes mappings that do not
 * fit. IDD passes both maps to BWQ2SQL when it translates queries.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImplementacionDominio implements Serializable{

  private String pNombre;

  private OrigenFisico pOrigenF;

  /**
   * Maps each upper-case component name to a Map whose keys must equal that component's
   * upper-cased column names for the consistency check to pass.
   */
  private Map pMapeos;

   /**
    * Maps each upper-case component name to the physical component name.
    */
   private Map pCompF;

   private Metadata pMetadatos;

  public ImplementacionDominio (String nombre, OrigenFisico origenF)
   {
      pNombre = nombre;
      pOrigenF = origenF;
      pMapeos = new HashMap();

      pCompF = new HashMap();

      pMetadatos = null;

   }


    public String getNombre ()
   {
      return pNombre;
   }

    public OrigenFisico getOrigenFisico ()
   {
      return pOrigenF;
   }

   public void setOrigenFisico (OrigenFisico origenF)
   {
      pOrigenF = origenF;
   }

    public Metadata getMetadata ()
   {

      return pMetadatos;

   }

   public void setMetadata (Metadata md)
   {
     pMetadatos = md;

   }

   public boolean implementaComponente(String nombreComp)
   {
     return( pMapeos.containsKey(nombreComp.toUpperCase()));
   }


  public Map getMapeo (String nombreComp)
   {
      return ((Map)pMapeos.get(nombreComp.toUpperCase()));
   }


    public Map getMapeos ()
   {
      return pMapeos;
   }

    public void setMapeos (Map mps)
   {
      pMapeos = mps;
   }

    public void setCompsFisicos(Map mps)
   {
      pCompF = mps;
   }


    public String getCompFisico (String nombreComp)
   {
      return ((String)pCompF.get(nombreComp.toUpperCase()));
   }


    public Map getCompsFisicos ()
   {
      return pCompF;
   }


    public void getCompsFisicos (Map cf)
   {
      pCompF = cf;
   }

     public void setCompFisico (String nombreComp, String nombreF)
    {
      pCompF.put(nombreComp.toUpperCase(), nombreF);
    }



     public void setMapeo (String nombreComp, Map mapeo)
    {
      pMapeos.put(nombreComp.toUpperCase(), mapeo);

    }

    /**
     * An implementation with no mappings is never consistent. Every domain component must have a
     * mapping whose keys match its columns exactly. A mismatched mapping is removed; a missing one
     * only marks failure. Example: component "clientes" with columns Id and Nombre passes with
     * keys {"ID","NOMBRE"}. With keys {"ID","NOMBRE","EMAIL"} it fails, the "CLIENTES" mapping is
     * dropped, and later checks find it unmapped.
     */
    public boolean chequearConsistencia (DominioDatos dom)
      {

         ComponenteDominio comp;
         String nombreComp;
         Map mapeo;
         Iterator it;

         boolean consistencia = true;
         Collection colComp = new ArrayList();

         
         if(pMapeos.size() == 0)
          return(false);
          
     	   
         it = dom.componentes().iterator();
         while (it.hasNext())
         {
            comp = (ComponenteDominio) it.next();
            nombreComp = comp.nombre().toUpperCase();

            colComp.add(nombreComp);
            if(pMapeos.containsKey(nombreComp))
            {
              mapeo = (Map) pMapeos.get(nombreComp);

               if(chequearConsistenciaComponente(comp,mapeo) == false)
               {
                  consistencia = false;
                       pMapeos.remove(nombreComp);
               }
            }
            else
            {
 
               consistencia = false;
            }
         }

         if(consistencia)
         {
            // Runs only when every component passed. Each key of pCompF must also be a domain
            // component name, in upper case as collected in colComp. An extra key marks failure
            // and removes that key's entry from pMapeos, if it has one.
            it = pCompF.keySet().iterator();
            while(it.hasNext())
            {
               nombreComp = it.next().toString();
               if(!(colComp.contains(nombreComp)))
               {

                 consistencia = false;
                 pMapeos.remove(nombreComp);
               }
            }
         }

         return consistencia;

      }


    private boolean chequearConsistenciaComponente (ComponenteDominio comp, Map mapeo)
      {

         Collection colsComp = new ArrayList();
         String nombreCol = null;
         boolean inconsistente = false;
         Iterator itColsComp;
         Iterator itColsMapeo;


         // Column names are upper-cased so they match mapping keys stored in upper case.
         colsComp = comp.getNombresColumnas(true);

         itColsComp = colsComp.iterator();
         while (itColsComp.hasNext())
         {
            nombreCol = (String) itColsComp.next();
            // In the first pass each component column needs a mapping key; in the second pass each
            // mapping key needs a column. The two sets must therefore be equal.
            if (!mapeo.containsKey(nombreCol))
            {
               inconsistente = true;
               break;
            }
         }

         if (!inconsistente)
         {
            itColsMapeo = mapeo.keySet().iterator();

            while (itColsMapeo.hasNext())
            {
               nombreCol = (String) itColsMapeo.next();

               if (!colsComp.contains(nombreCol))
               {
                  inconsistente = true;
                  break;
               }
            }
         }

         return (inconsistente == false);

      }


}
