/*
 * Describes one column of a domain component: its name, a numeric type code, a semantic label and
 * a standard label, all fixed at construction. Static helpers convert between the five type codes
 * and their text descriptions, and getDescTipos lists those descriptions in code order 1 to 5. Two
 * columns are equal when their names match ignoring case, so a list lookup can find a column by
 * name alone.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;


public class ColumnInformation implements Serializable
{
  private String  pNombre;
  private int     pTipo;
  private String  pSemantica;
  private String  pStandard;



  public ColumnInformation (String nombre, 
                            int    tipo, 
                            String semantica, 
                            String standard)
  {
    pNombre    = nombre;
    pTipo      = tipo;
    pSemantica = semantica;
    pStandard  = standard;
   }




  /**
   * Returns 0 for any description outside the five known ones. Matching is case-sensitive, so
   * "string" gives 0, and a null argument throws NullPointerException.
   */
  public static int getIDTipo (String desc)
  {
    int tipo = 0;

    if (desc.equals("STRING"))    tipo = STRING_TYPE;
    if (desc.equals("NUMERIC"))   tipo = NUMERIC_TYPE;
    if (desc.equals("DATE/TIME")) tipo = DATE_TIME_TYPE;
    if (desc.equals("BOOLEAN"))   tipo = BOOLEAN_TYPE;
    if (desc.equals("OBJECT"))    tipo = OBJECT_TYPE;

    return tipo;    
  }    

  

  /**
   * Inverse of getIDTipo: code 3 gives "DATE/TIME", and any code outside 1 to 5, including 0,
   * gives the empty string.
   */
  public static String getDescTipo (int tipo)
  {
    String desc = "";

    if (tipo == STRING_TYPE)    desc = "STRING";
    if (tipo == NUMERIC_TYPE)   desc = "NUMERIC";
    if (tipo == DATE_TIME_TYPE) desc = "DATE/TIME";
    if (tipo == BOOLEAN_TYPE)   desc = "BOOLEAN";
    if (tipo == OBJECT_TYPE)    desc = "OBJECT";

    return desc;
  }    
    

  
  public static Collection getDescTipos ()
  {
    Collection desc = new ArrayList();

    desc.add("STRING");
    desc.add("NUMERIC");
    desc.add("DATE/TIME");
    desc.add("BOOLEAN");
    desc.add("OBJECT");
    
    return desc;
  }


  

  public String getNombre ()
   {
      return pNombre;
   }



  public int getTipo ()
   {
      return pTipo;
   }


public String getDescTipo ()
   {
      String desc = "";

      // Same mapping as the static getDescTipo, applied to this column's own code.
      switch (pTipo)
      {
         case STRING_TYPE:
            desc = "STRING";
            break;

         case NUMERIC_TYPE:
            desc = "NUMERIC";
            break;

         case DATE_TIME_TYPE:
            desc = "DATE/TIME";
            break;

         case BOOLEAN_TYPE:
            desc = "BOOLEAN";
            break;

         case OBJECT_TYPE:
            desc = "OBJECT";
            break;
      }

      return desc;
   }

   
   

  public String getSemantica ()
   {
      return pSemantica;
   }



   public String getStandard ()
   {
      return pStandard;
   }


   /**
    * Only names are compared, so a column built with "ID" and type 2 equals one built with "id"
    * and type 5; semantics and standard are also ignored.
    */
   public boolean equals (Object c)
   {
      return getNombre().equalsIgnoreCase(((ColumnInformation)c).getNombre());
   }

   public static final int STRING_TYPE     = 1;
   public static final int NUMERIC_TYPE    = 2;
   public static final int DATE_TIME_TYPE  = 3;
   public static final int BOOLEAN_TYPE    = 4;
   public static final int OBJECT_TYPE     = 5;

}
