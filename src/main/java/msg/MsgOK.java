/*
 * Success message type that only carries the fields held by Mensaje; its procesarCon ignores its
 * argument and does nothing.
 */
package msg;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import users.Usuario;

public class MsgOK extends Mensaje implements Serializable{
    
    public MsgOK( String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList p ) {
        super( id, usuario, origen, destino, p );
    }
    
    public void procesarCon(Object p) {
    }
}
