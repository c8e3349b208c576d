/*
 * Holds a named component of a data domain together with the list of its ColumnInformation
 * entries. Columns are found by name through a case-insensitive probe. Within its domain the
 * component is identified by name, and across domains by getID.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;


public class ComponenteDominio implements Serializable
{
   private String pNombre;
   private ArrayList pColumnas;
   private String pNombreDom;



   public ComponenteDominio (String nombreDom, String nombreComp)
   {
      pNombre = nombreComp;
      pNombreDom = nombreDom;
      pColumnas = new ArrayList();
   }


   public ArrayList columnas()
   {
     return(pColumnas);
   }

   public void setColumnas (ArrayList cols)
  {
    pColumnas = cols;
}

   public ColumnInformation getColumna (String c)
   {
     // The probe's type and labels do not matter, because ColumnInformation.equals compares names
     // only, ignoring case.
     ColumnInformation ci = new ColumnInformation(c, ColumnInformation.OBJECT_TYPE, null, null);
     int i = pColumnas.indexOf(ci);

     return (i < 0? null : (ColumnInformation) pColumnas.get(i));

   }



   public String nombre()
      {
         return pNombre;
      }

   public String getNombreDom()
   {
     return(pNombreDom);
   }


   public String getID()
   {
     // For domain "ventas" and component "clientes" this gives "VENTAS.CLIENTES".
     return(pNombreDom.toUpperCase() + "." + pNombre.toUpperCase());
   }


   public ArrayList getNombresColumnas (boolean upper)
   {
     String nombre = "";
     ArrayList nombres = new ArrayList();

     Iterator it = pColumnas.iterator();
     while(it.hasNext())
     {
       nombre = ((ColumnInformation) it.next()).getNombre();
       nombre = upper?nombre.toUpperCase():nombre;
       nombres.add(nombre);
     }

     return(nombres);
   }



   public String toString()
      {
         return nombre();
      }

   public boolean equals(Object c)
   {
     if(c == null)
      return(false);

     // Compares against c.toString(), so another component or a String holding the same name, in
     // any case, counts as equal.
     return nombre().equalsIgnoreCase(c.toString());
   }

}
