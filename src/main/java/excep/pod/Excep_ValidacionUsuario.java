/*
 * Checked exception carrying a user string and a description string, both fixed at construction
 * and returned unchanged by their getters.
 */
package excep.pod;

public class Excep_ValidacionUsuario extends Exception{
    private String pUsuario, pDescripcion;
    
    public Excep_ValidacionUsuario( String usuario, String descripcion ){
        pUsuario = usuario;
        pDescripcion = descripcion;
    }
    
    public String getUsuario(){
        return pUsuario;
    }
    
    public String getDescripcion(){
        return pDescripcion;
    }
}
