package msg.coor;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/** Respuesta al mensaje de <code>MsgCoorGetPod</code>.
 * <P>
 * Mantiene los POD encontrados en los siguientes parámetros.
 * <UL>
 * <LI>(0-...) Denominación de los POD asociados.
 * </UL>
 * 
 * @see MsgCoorGetPod
 */
@SuppressWarnings("serial")
public class MsgCoorPod extends Mensaje implements Serializable {

	public MsgCoorPod(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);
	}

	/**
	 * Reply only: processing it does nothing. Each parameter is one POD returned by getPODs; none
	 * found gives an empty list.
	 */
	public void procesarCon(Object procesador) {
		
	}

}
