/*
 * Error message whose procesarCon does nothing; toString renders its parameters, with the leading
 * Integer code turned into text by TablaErrores.
 */
package msg;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;

import users.Usuario;

public class MsgError extends Mensaje implements Serializable{
    
    public MsgError( String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList p ) {
        super( id, usuario, origen, destino, p );
    }
    
    public void procesarCon(Object p) {
    }
    
    public String toString(){
        String err = "";
        Iterator it = parametros().iterator();

        // For example, [41, "row 3"] yields "Unknown cursor", a blank line, then "row 3", and an
        // empty list yields "". The first element must be an Integer and later ones Strings, or
        // the cast fails.
        if(it.hasNext()){
            Integer v = (Integer)it.next();
            err = new StringBuffer( err ).append( new msg.TablaErrores().toString( v.intValue() ) ).append("\n").toString();
            err += "\n";
        }

        while( it.hasNext() ){
            String t = (String)it.next();
            err = new StringBuffer( err ).append( t ).append( "\n" ).toString();
        }

        return err;
    }
    
}
