package msg.coor;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/**
 * Respuesta al mensaje de <code>MsgCoorGetDomainStructure</code>.
 * <P>
 * Mantiene la estructura de las implementaciones disponibles 
 * en el coordinador para un dominio específico en el primer 
 * parámetro. 
 */

public class MsgCoorDomainStructure extends Mensaje implements Serializable {

	public MsgCoorDomainStructure(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);
		
	}


	/**
	 * Reply only: processing it does nothing. Parameter 0 holds the collection returned by
	 * getDomainStructure.
	 */
	public void procesarCon(Object procesador) {
		
		
	}


}
