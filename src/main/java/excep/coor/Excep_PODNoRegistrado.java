/*
 * Checked exception that keeps the POD name passed to its constructor and returns it through
 * getNombrePOD.
 */
package excep.coor;

public class Excep_PODNoRegistrado extends Exception{
    private String pNombrePOD;
    
    public Excep_PODNoRegistrado( String nombrePOD ) {
        pNombrePOD = nombrePOD;
    }
    
    public String getNombrePOD() {
        return pNombrePOD;
    }
    
}
