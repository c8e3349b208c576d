/*
 * Fetches up to a requested number of rows from the cursor named by this message's id and sends
 * them back to the sender. The first parameter gives the row limit, and
 * ProcesadorMsgPod.getRowCursor supplies the rows. Those rows become the parameter list of a
 * MsgCLRow reply, while each failure becomes a MsgError led by a TablaErrores code.
 */
package msg.pod;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.data.Excep_CursorDesconocido;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import msg.Mensaje;
import msg.MsgError;
import msg.ProcesadorMsgPod;
import msg.TablaErrores;

import users.Usuario;

/**
 * MsgCLGetRow.java: Representa un mensaje de consulta pod->cl para obtener filas de un cursor.
 */
public class MsgCLGetRow extends Mensaje implements Serializable
{
	public MsgCLGetRow(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	public void procesarCon(Object o_p)
	{
		Mensaje pMensaje = null;
		
		getLogger().log("Processing message 'MsgCLGetRow'", 3);
		
		List filas = null;
		
		ProcesadorMsgPod pm		= (ProcesadorMsgPod)o_p;
		Comunicador		pCom	= pm.getComunicador();
		int maxfilas;
		
		try
		{
			// The limit is taken as given, with no range check here; a missing, null or
			// non-Integer first parameter falls to the catch and ends the request with
			// ERROR_PARAMETROS.
			maxfilas = ((Integer)parametros().get(0)).intValue();			
		}
		catch(Exception e)
		{
			getLogger().log("Parameter error", 4);
			
			AbstractList l = new ArrayList();
			l.add(new Integer(TablaErrores.ERROR_PARAMETROS));
			l.add("Must provide parameter: 'Max. rows required'");
			
			pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			
			// On this early return the transmit result is not checked, so the cursor stays open
			// even if the error reply is not delivered.
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
			
			return;
		}
		
		try
		{
			getLogger().log("Getting rows of cursor " + id(), 4);
			
			System.currentTimeMillis();
			filas = pm.getRowCursor(id(), usuario(), maxfilas);

			// The rows must arrive as an ArrayList; any other List type fails this cast and is
			// reported through the generic catch as OBTENIENDO_FILA.
			pMensaje = new MsgCLRow(id(), usuario(), destino(), origen(), (ArrayList)filas);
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
			l.add(new Integer(TablaErrores.OBTENIENDO_FILA));
			l.add("Unknown failure");
			l.add(e.toString());
			
			pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
		}
				
		boolean resTrans = pCom.transmitir(pMensaje);
		ArrayList l = null;
		pMensaje = null;
		
		// Si no se pudo entregar la respuesta, se libera el cursor
		if (!resTrans)
		{
			try
			{
				pm.closeCursor(id(), usuario());
			}
			catch(Exception e)
			{}
		}
	}
}
