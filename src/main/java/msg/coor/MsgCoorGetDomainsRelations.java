/*
 * Answers a request for the relations between domains known to the coordinator. It reads no
 * parameters, calls ProcesadorMsgCoor.getDomainsRelations and sends a MsgCoorDomainsRelations back
 * through the processor's Comunicador, with the same id and swapped addresses.
 */
package msg.coor;

import torneLio.Comunicador;
import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

import msg.Mensaje;
import msg.MsgError;
import msg.ProcesadorMsgCoor;
import msg.TablaErrores;

import users.Usuario;

/**
 * Mensaje enviado para obtener las relaciones entre dominios a un COOR.
 */

public class MsgCoorGetDomainsRelations extends Mensaje implements Serializable {

	public MsgCoorGetDomainsRelations(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
		super(id,usuario,origen,destino,parametros);

	}

	public void procesarCon(Object procesador) {

		Collection rels = new ArrayList();
		Mensaje m;
		ArrayList l;
		getLogger().log("Processing message 'MsgCoorGetDomainsRelations'", 3);
		ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
		Comunicador pCom = pm.getComunicador();

		try {
		    getLogger().log("Getting domains relations", 4);
		    rels = pm.getDomainsRelations();
		    ArrayList resultado = new ArrayList();
		    // The relations are wrapped as one parameter at index 0 rather than spread out,
		    // matching the reply's documented layout.
		    resultado.add(rels);
		    m = new MsgCoorDomainsRelations(id(), usuario(), destino(), origen(), resultado);
		} catch (Exception ex) {
		    getLogger().log("Unknown failure", 4);
		    l = new ArrayList();
		    l.add(new Integer(TablaErrores.INESPERADO));
		    l.add(ex.toString());
		    m = new MsgError(id(), usuario(), destino(), origen(), l);
		}		

		pCom.transmitir(m);

	}

}
