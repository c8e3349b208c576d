/*
 * Advances the cursor named by this message's id by one row through
 * ProcesadorMsgPod.moveNextCursor, using the message's user. The reply carries no row data. It is
 * a bare MsgOK on success, or a MsgError led by a TablaErrores code, sent back with origin and
 * destination swapped.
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
 * MsgCLMoveNext.java: Representa un mensaje de consulta pod->cl para mover el cursor a la proxima fila
 */
public class MsgCLMoveNext extends Mensaje implements Serializable
{
	public MsgCLMoveNext(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	public void procesarCon(Object o_p)
	{
		Mensaje pMensaje = null;
		
		getLogger().log("Processing message 'MsgCLMoveNext'", 3);
		
		ProcesadorMsgPod pm		= (ProcesadorMsgPod)o_p;
		Comunicador		pCom	= pm.getComunicador();
		
		try
		{
			getLogger().log("Moving to next row of cursor " + id(), 4);
			
			pm.moveNextCursor(id(), usuario());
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
			// This payload has two entries, the AVANZANDO_CURSOR code and the exception text, with
			// no separate description string.
			l.add(new Integer(TablaErrores.AVANZANDO_CURSOR));
			l.add(e.toString());
			pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
		}
		
		
		boolean resTrans = pCom.transmitir(pMensaje);
		pMensaje = null;
		ArrayList l = null;
		
		// Si no se pudo entregar la respuesta, se libera el cursor
		if (!resTrans)
		{
			try
			{
				// Errors from this close are discarded, so a lost reply never propagates an
				// exception out of procesarCon.
				pm.closeCursor(id(), usuario());
			}
			catch(Exception e)
			{}
		}
	}
}
