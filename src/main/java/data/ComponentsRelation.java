/*
 * Records a relation from a source component to a target component with a semantic label, plus
 * pairs that link source attributes to target attributes. Attribute names are stored upper-cased
 * in a map keyed by source attribute.
 */
package data;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;


public class ComponentsRelation implements Serializable
{

    private String pSource;
    private String pTarget;
    private String pSemantic;
    private Map pAttributes;


   public ComponentsRelation (String source, String target, String semantic)
    {
      pSource = source;
      pTarget = target;
      pSemantic = semantic;
      pAttributes = new HashMap();

    }

public void addAttributes (String sourceAtt, String targetAtt)
{
  // Adding a second pair for the same source attribute replaces the earlier target.
  pAttributes.put(sourceAtt.toUpperCase(), targetAtt.toUpperCase());

}


   public void deleteAttributes (String sourceAtt)
   {
     pAttributes.remove(sourceAtt.toUpperCase());
    }

   public Collection getSourceAttributes()
   {
      return pAttributes.keySet();
   }

  public Collection getTargetAttributes()
  {
    return pAttributes.values();
  }


  public String getTargetAttribute (String sourceAtt)
  {

    try
    {
      // The key is looked up exactly as given, while stored keys are upper case, so "id" finds
      // nothing where "ID" does. An absent key yields null.
      return (String)pAttributes.get(sourceAtt);
    }
    catch (Exception e)
    {
      return(null);
    }
    }

   public String getSource()
   {
    return pSource;
   }


   public String getTarget()
   {
    return pTarget;
   }

   public String getSemantic()
   {
    return pSemantic;
   }

   public String toString()
   {
         return getSource();
   }
}
