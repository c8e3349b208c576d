package msg.coor;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/**
 * Respuesta al mensaje de <code>MsgCoorGetDomainsRelations</code>.
 * <P>
 * Mantiene las relaciones entre dominios conocidas por el 
 * coordinador en el primer parámetro. 
 */
public class MsgCoorDomainsRelations extends Mensaje implements Serializable {

	public MsgCoorDomainsRelations(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);		
	}

	/**
	 * Reply only: processing it does nothing. Parameter 0 holds the whole collection from
	 * getDomainsRelations.
	 */
	public void procesarCon(Object procesador) {
		
		
	}

}
