/*
 * Checked exception carrying a POD name string, stored once by the constructor and returned by
 * getNombrePOD.
 */
package excep.coor;

public class Excep_PODYaRegistrado extends Exception{
    private String pNombrePOD;
    
    public Excep_PODYaRegistrado( String nombrePOD ) {
        pNombrePOD = nombrePOD;
    }
    
    public String getNombrePOD() {
        return pNombrePOD;
    }
    
}
