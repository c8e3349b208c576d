/*
 * Serializable value holding a source and a target domain name plus an attached
 * ComponentsRelation; toString gives the source, so combo boxes list each entry by that name.
 */
package data;

import java.io.Serializable;

public class DomainsRelation implements Serializable {
  private String pSource;
  private String pTarget;
  private ComponentsRelation pCompRel;

  public DomainsRelation(String source, String target,ComponentsRelation r) {
	pSource=source;
	pTarget=target;
	pCompRel=r;
  }
  public String getSource(){
	return pSource;
  }
  public String getTarget(){
	return pTarget;
  }
   public ComponentsRelation getCompRelation(){
	return pCompRel;
  }
  public String toString(){
	return getSource();
  }
}
