/*
 * Stores metadata values under attribute names that are upper-cased on both set and get, so
 * "Autor" and "AUTOR" share one entry. iterator yields the upper-case names.
 */
package data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Metadata implements Serializable{
   private Map mapMetadata = new HashMap();


	public Object getMetadata(String atributo)
   {

		return mapMetadata.get(atributo.toUpperCase());
	}

	public void setMetadata(String atributo, Object valor)
   {
		this.mapMetadata.put(atributo.toUpperCase(), valor);

	}

    public Iterator iterator()
    {
      return this.mapMetadata.keySet().iterator();
    }


}
