/*
 * Handles a request to close a cursor on the POD side: the message id names the cursor and is
 * passed, with the user, to ProcesadorMsgPod.closeCursor. One reply goes back through the
 * processor's Comunicador with origin and destination swapped. It is a MsgOK with no parameters on
 * success, or a MsgError led by a TablaErrores code.
 */
package msg.pod;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.data.Excep_CursorDesconocido;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;

import msg.Mensaje;
import msg.MsgError;
import msg.MsgOK;
import msg.ProcesadorMsgPod;
import msg.TablaErrores;

import users.Usuario;

/**
 * MsgCLClose.java: Representa un mensaje de consulta pod->cl para cerrar un cursor.
 */
public class MsgCLClose extends Mensaje implements Serializable
{
	public MsgCLClose(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	public void procesarCon(Object o_p)
	{
		Mensaje pMensaje = null;
		
		getLogger().log("Processing message 'MsgCLClose'", 3);
		
		ProcesadorMsgPod pm		= (ProcesadorMsgPod)o_p;
		Comunicador		pCom	= pm.getComunicador();
		
		try
		{
			getLogger().log("Closing cursor " + id(), 4);
			
			pm.closeCursor(id(), usuario());
			
			pMensaje = new MsgOK(id(), usuario(), destino(), origen(), null);
		}
		catch(Excep_CursorDesconocido e)
		{
			getLogger().log("Unknown cursor failure", 4);
			
			AbstractList l = new ArrayList();
			l.add(new Integer(TablaErrores.CURSOR_DESCONOCIDO));
			l.add(e.getID());
			
			pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
		}
		catch(Exception e)
		{
			getLogger().log("Unknown failure", 4);
			
			AbstractList l = new ArrayList();
			
			l.add(new Integer(TablaErrores.CERRANDO_CURSOR));
			l.add("Unknown failure");
			l.add(e.toString());
			
			pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
		}
		
		
		pCom.transmitir(pMensaje);
		
		pMensaje = null;
		
		ArrayList l = null;

		// This runs after transmitir on every path, so the reply is handed over before the
		// connection for this message's destination address and port is closed.
		pCom.cerrar(destino().ip(), destino().port());
	}

}
