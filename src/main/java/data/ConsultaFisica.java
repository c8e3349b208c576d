/*
 * Pairs a physical source with the SQL text translated for it; IDD returns these from query
 * translation.
 */
package data;

public class ConsultaFisica
{
	private OrigenFisico pOrigenF;
   private String pSentSQL;


   public ConsultaFisica (OrigenFisico unOrigenF, String unaSentSQL)
   {
   	pOrigenF = unOrigenF;
      pSentSQL = unaSentSQL;
   }

   public OrigenFisico getOrigenFisico()
   {
   	return(pOrigenF);
   }

   public String getSentSQL()
   {
   	return(pSentSQL);
   }

}
