/*
 * Answers whether the cursor named by this message's id has reached its end, by asking
 * ProcesadorMsgPod.esEOFCursor with that id and the user. The answer is itself a message type,
 * MsgCLSiEOF or MsgCLNoEOF, and both are sent without parameters. Failures become a MsgError led
 * by a TablaErrores code.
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
import msg.ProcesadorMsgPod;
import msg.TablaErrores;

import users.Usuario;

/**
 * MsgCLEOF.java: Representa un mensaje de consulta pod->cl para verificar si se alcanzó el final de un cursor.
 */
public class MsgCLEOF extends Mensaje implements Serializable
{
	public MsgCLEOF(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	public void procesarCon(Object o_p)
	{
		Mensaje pMensaje = null;
		
		getLogger().log("Processing message 'MsgCLEOF'", 3);
		
		ProcesadorMsgPod pm		= (ProcesadorMsgPod)o_p;
		Comunicador		pCom	= pm.getComunicador();
		
		try
		{
			getLogger().log("Checking EOF of cursor " + id(), 4);
			
			if (pm.esEOFCursor(id(), usuario()))
			{
				pMensaje = new MsgCLSiEOF(id(), usuario(), destino(), origen(), null);
			}
			else
			{
				pMensaje = new MsgCLNoEOF(id(), usuario(), destino(), origen(), null);
			}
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
			// Unlike the unknown-cursor case, this payload has just two entries: the INESPERADO
			// code and one string that joins a fixed text, a newline and the exception text.
			l.add(new Integer(TablaErrores.INESPERADO));
			l.add("Error while querying cursor state: \n" + e.toString());
			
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
				// Exceptions from closing are discarded, so a lost reply never makes procesarCon
				// throw.
				pm.closeCursor(id(), usuario());
			}
			catch(Exception e)
			{}
		}
	}
}
