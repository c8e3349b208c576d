/*
 * Models a named data domain that holds lists of components, metadata and relations. Components
 * are looked up by name ignoring case, and two domains are equal when their names match ignoring
 * case.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;


public class DominioDatos implements Serializable
{

  private String pNombre;

  private ArrayList pComponentes;

  private ArrayList pMetadatos;

  private ArrayList pRelaciones;

  


  public DominioDatos(String n)
  {

      pNombre = n;
      pComponentes = new ArrayList();
      pMetadatos = new ArrayList();
      pRelaciones = new ArrayList();

  }


  public ArrayList componentes()
  {
    return(pComponentes);

  }

  public void setComponentes(ArrayList comps)
  {
    pComponentes = comps;

  }

  public ComponenteDominio getComponente(String c)
  {
     // The probe matches any stored component whose name equals c ignoring case, through
     // ComponenteDominio.equals.
     ComponenteDominio cd = new ComponenteDominio(nombre(), c);

     int i = pComponentes.indexOf(cd);

     return (i < 0? null : ((ComponenteDominio)pComponentes.get(i)));
  }

  public String nombre()
  {
    return(pNombre);

  }

   public void setRelaciones(ArrayList c)
   {
    pRelaciones = c;

   }

   public ArrayList relaciones()
   {
    return(pRelaciones);

   }

  public String toString()
  {
     return nombre();

  }

   public ArrayList metadatos()
   {
    // Returns a shallow copy, unlike componentes and relaciones, which hand out the stored list
    // itself.
    return (ArrayList)pMetadatos.clone();

   }

   public void setMetadatos(ArrayList metadatos)
   {
     pMetadatos = metadatos;
   }

   public boolean equals(Object o)
   {
    return nombre().equalsIgnoreCase(((DominioDatos)o).nombre());
   }

   public DominioDatos clonar()
   {
     // The clone shares the same three lists, so adding to one domain's components also changes
     // the other's.
     DominioDatos clon = new DominioDatos(pNombre);
     clon.setComponentes(pComponentes);
     clon.setMetadatos(this.pMetadatos);
     clon.setRelaciones(this.pRelaciones);

     return(clon);
   }
}
