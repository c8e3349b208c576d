package msg.pod;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/**
 * MsgCLSiEOF.java: Representa un mensaje de consulta pod->cl para indicar que se alcanzó el final de un cursor.
 */
public class MsgCLSiEOF extends Mensaje implements Serializable
{
	public MsgCLSiEOF(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	/**
	 * Reply sent by MsgCLEOF when the cursor is exhausted. Receiving it does nothing here.
	 */
	public void procesarCon(Object o_p)
	{
	}
}
