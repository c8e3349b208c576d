/*
 * Checked exception carrying a cursor ID string, set at construction and returned by getID.
 */
package excep.data;

public class Excep_CursorDesconocido extends Exception{
    private String pID;
    
    public Excep_CursorDesconocido( String idCursor ){
        pID = idCursor;
    }
    
    public String getID(){
        return pID;
    }
    
}
