/*
 * Checked exception holding one implementation name, set at construction and read back through
 * getImplementacion.
 */
package excep;

public class Excep_ImplementacionDesconocida extends Exception{
    
    private String pImplementacion;
    
    public Excep_ImplementacionDesconocida( String nombreImpl ){
        pImplementacion = nombreImpl;
    }
    
    public String getImplementacion(){
        return pImplementacion;
    }
}
