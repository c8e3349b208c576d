/*
 * Describes one metadata attribute by name, description and a collection of values, all set once
 * in the constructor. The collection is kept as the same object passed in and is returned as is.
 */
package data;

import java.io.Serializable;
import java.util.Collection;

public class MetadataAttib implements Serializable {

   private String pNombre;

   private String pDescripcion;

   private Collection pValores = null;


  public MetadataAttib (String nombre, 
                        String desc, 
                        Collection valores)
  {
    pNombre = nombre;
    pDescripcion = desc;
    pValores = valores;

  }
  
  public String getNombre()
   {
    return pNombre;
   }


   public String getDescripcion()
   {
    return pDescripcion;
   }

   public Collection getValores()
   {
     return pValores;
   }
}
