/*
 * Checked exception carrying a domain name, set at construction and returned by getDominio.
 */
package excep;

public class Excep_DominioDesconocido extends Exception{
    private String pNombre;
    
    public Excep_DominioDesconocido( String nombre ){
        pNombre = nombre;
    }
    
    public String getDominio(){
        return pNombre;
    }
    
}
