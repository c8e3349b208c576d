package msg.pod;

import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;

import msg.Mensaje;

import users.Usuario;

/**
 * MsgCLRow.java: Representa un mensaje de consulta pod->cl para entregar algunas filas de un cursor.
 */
public class MsgCLRow extends Mensaje implements Serializable
{
	public MsgCLRow(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	/**
	 * Reply built by MsgCLGetRow with the rows as its parameters. Receiving it does nothing here.
	 */
	public void procesarCon(Object o_p)
	{
	}
}
