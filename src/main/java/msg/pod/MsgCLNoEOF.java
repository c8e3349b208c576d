package msg.pod;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/**
 * MsgCLNoEOF.java: Representa un mensaje de consulta pod->cl para indicar que no se alcanzó el final de un cursor.
 */
public class MsgCLNoEOF extends Mensaje implements Serializable
{
	public MsgCLNoEOF(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	/**
	 * Reply sent by MsgCLEOF when rows remain. Receiving it does nothing on this side.
	 */
	public void procesarCon(Object o_p)
	{
	}
}
