/*
 * Opens a cursor on the POD for a BWQuery, keyed by this message's id and user, and replies to the
 * sender. The parameters are read first: a BWQuery and, optionally, a list of sources.
 * ProcesadorMsgPod.openCursor then does the work. Unlike the other cursor messages, each outcome
 * sends its own reply inside its own branch instead of one transmit at the end. Only the success
 * path and the partial security restriction path close the cursor again when the reply cannot be
 * delivered.
 */
package msg.pod;

import bwq.BWQuery;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.Excep_DominioDesconocido;
import excep.data.Excep_ColumnaDesconocida;
import excep.data.Excep_ComponenteDesconocido;
import excep.data.Excep_ErrorSintaxis;
import excep.data.Excep_IDDNoOperativa;
import excep.pod.Excep_RestriccionSeguridad;
import excep.pod.Excep_ValidacionUsuario;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

import msg.Mensaje;
import msg.MsgError;
import msg.MsgOK;
import msg.ProcesadorMsgPod;
import msg.TablaErrores;

import users.Usuario;

/**
 * MsgCLOpen.java: Representa un mensaje de consulta CL->POD para abrir un cursor.
 */
public class MsgCLOpen extends Mensaje implements Serializable
{
	public MsgCLOpen(String id_p, Usuario usuario_p, Direccion origen_p, Direccion destino_p, AbstractList parametros_p)
	{
		super(id_p, usuario_p, origen_p, destino_p, parametros_p);
	}

	public void procesarCon(Object o_p)
	{
		getLogger().log("Processing message 'MsgCLOpen'", 3);
		
		ProcesadorMsgPod 	pm 	= (ProcesadorMsgPod)o_p;
		Comunicador			pCom= pm.getComunicador();
		
		BWQuery consulta;
		Collection origenes;
		
		try
		{
			// A null, missing or non-BWQuery first parameter, or a second parameter that is not an
			// ArrayList, ends in ERROR_PARAMETROS and no cursor is opened.
			consulta = (BWQuery)parametros().get(0);
			
			if (consulta == null) throw new Exception();
			
			// With a single parameter, openCursor receives an empty list of sources.
			origenes = new ArrayList();
			if (parametros().size() > 1)
			{				
				origenes = (ArrayList)parametros().get(1);
			}
		}
		catch(Exception e)
		{
			getLogger().log("Parameter error", 4);
			
			AbstractList l = new ArrayList();
			l.add(new Integer(TablaErrores.ERROR_PARAMETROS));
			l.add("Must provide parameters: 'BWQuery', optional 'Sources'");
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
			
			return;
		}
		
		try
		{
			getLogger().log("Opening cursor: " + id(), 4);
			
			pm.openCursor(consulta, origenes, id(), usuario());
			
			Mensaje pMensaje = new MsgOK(id(), usuario(), destino(), origen(), null);
			
			boolean resTrans = pCom.transmitir(pMensaje);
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
		catch(Excep_RestriccionSeguridad e)
		{
			getLogger().log("Security restriction failure", 4);
			
			AbstractList l = new ArrayList();			
			Mensaje pMensaje = null;
			boolean resTrans;
			
			// esTotal chooses between refusing outright with a MsgError and letting the open stand
			// with a MsgOK that carries the restriction. The list is the same in both cases, the
			// RESTRICCION_SEGURIDAD code plus the description, so only the reply type tells the
			// sender which case applies.
			if (e.esTotal())
			{				
				l.add(new Integer(TablaErrores.RESTRICCION_SEGURIDAD));
				l.add(e.getDescripcion());
				
				pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
				pCom.transmitir(pMensaje);
			}
			else
			{
				// Restriccion parcial: el cursor queda abierto y se avisa con un OK
				l.add(new Integer(TablaErrores.RESTRICCION_SEGURIDAD));
				l.add(e.getDescripcion());
				
				// A plain successful open replies with a MsgOK whose parameters are null, so a
				// non-null list on an OK marks the partial restriction.
				pMensaje = new MsgOK(id(), usuario(), destino(), origen(), l);
				resTrans = pCom.transmitir(pMensaje);
				if (!resTrans)
				{
					try
					{
						pm.closeCursor(id(), usuario());
					}
					catch(Exception ex)
					{}
				}

			}
			l = null;
			pMensaje = null;
		}
		catch(Excep_ValidacionUsuario e)
		{
			getLogger().log("User validation failure", 4);
			
			AbstractList l = new ArrayList();			
			l.add(new Integer(TablaErrores.VALIDANDO_USUARIO));
			l.add(e.getDescripcion());
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
		}
		catch(Excep_DominioDesconocido e)
		{
			// The domain, column and component errors each put the value from the exception's own
			// getter after the code, so the sender sees which item was not recognized.
			getLogger().log("Unknown domain failure", 4);
			
			AbstractList l = new ArrayList();			
			l.add(new Integer(TablaErrores.DOMINIO_DESCONOCIDO));
			l.add(e.getDominio());
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
		}
		catch(Excep_ColumnaDesconocida e)
		{
			getLogger().log("Unknown column failure", 4);
			
			AbstractList l = new ArrayList();			
			l.add(new Integer(TablaErrores.COLUMNA_DESCONOCIDA));
			l.add(e.getColumna());
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
		}
		catch(Excep_ComponenteDesconocido e)
		{
			getLogger().log("Unknown component failure", 4);
			
			AbstractList l = new ArrayList();
			
			l.add(new Integer(TablaErrores.COMPONENTE_DESCONOCIDO));
			l.add(e.getComponente());
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
		}
		catch(Excep_ErrorSintaxis e)
		{
			getLogger().log("Sintax error", 4);
			
			AbstractList l = new ArrayList();
			
			l.add(new Integer(TablaErrores.ERROR_SINTAXIS));
			l.add(e.getDescripcion());
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
		}
		catch(Excep_IDDNoOperativa e)
		{
			getLogger().log("IDD not operative failure", 4);
			
			AbstractList l = new ArrayList();
			
			// A non-operative domain shares the APERTURA_CURSOR code with the unknown-error case
			// below, and the two are told apart only by the description text.
			l.add(new Integer(TablaErrores.APERTURA_CURSOR));
			l.add("Domain is not operative for the POD");
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
		}
		catch(Exception e)
		{
			// The exception text is only logged; the reply carries just the APERTURA_CURSOR code
			// and a fixed text.
			getLogger().log("Unknown error:\n" + e.toString(), 4);
			
			AbstractList l = new ArrayList();
			l.add(new Integer(TablaErrores.APERTURA_CURSOR));
			l.add("Unknown error");
			
			Mensaje pMensaje = new MsgError(id(), usuario(), destino(), origen(), l);
			pCom.transmitir(pMensaje);
			
			l = null;
			pMensaje = null;
		}
	}
}
