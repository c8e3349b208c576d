package msg.coor;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/**
 * Respuesta al mensaje de <code>MsgCoorGetDomains</code>.
 * <P>
 * Mantiene los dominios disponibles en el coordinador como 
 * parámetros. 
 */

public class MsgCoorDomains extends Mensaje implements Serializable {

	public MsgCoorDomains(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);
		
	}


	/**
	 * Reply only: processing it does nothing. Each parameter is one domain name; the list may be
	 * empty.
	 */
	public void procesarCon(Object procesador) {
		
		
	}


}
