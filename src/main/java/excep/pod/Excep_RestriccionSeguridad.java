/*
 * Checked exception carrying a user, a level and a description as strings, plus a boolean total
 * flag, all fixed at construction and read back through getters.
 */
package excep.pod;

public class Excep_RestriccionSeguridad extends Exception{
    private String pUsuario, pNivel, pDescripcion;
    private boolean pTotal;
    
    public Excep_RestriccionSeguridad( String usuario, String nivel, String descripcion, boolean total ){
        pUsuario = usuario;
        pNivel = nivel;
        pDescripcion = descripcion;
        pTotal = total;
    }
    
    public String getUsuario(){
        return pUsuario;
    }
    
    public String getDescripcion(){
        return pDescripcion;
    }
    
    public String getNivel(){
        return pNivel;
    }
    
    public boolean esTotal(){
        return pTotal;
    }
}
