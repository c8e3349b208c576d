/*
 * Answers a request for the domain names the coordinator knows by sending them back in a
 * MsgCoorDomains, with the same id and swapped addresses, through the processor's Comunicador; it
 * reads no parameters.
 */
package msg.coor;

import torneLio.Comunicador;
import torneLio.Direccion;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

import msg.Mensaje;
import msg.ProcesadorMsgCoor;

import users.Usuario;

/** Mensaje enviado para obtener los DOMAINS conocidos 
 * por el coordinador.
 * <P> 
 * No mantiene parámetros.
 */
@SuppressWarnings("serial")
public class MsgCoorGetDomains extends Mensaje implements Serializable {

	public MsgCoorGetDomains(String id, 
					  Usuario usuario, 
					  Direccion origen, 
					  Direccion destino, 
					  AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);
	}
	
	public void procesarCon(Object procesador) {
		Collection l;
		Mensaje m;		
		getLogger().log("Processing message 'MsgCoorGetDomains'", 3);
		ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
		Comunicador pCom = pm.getComunicador();

		try {
			l = pm.getDomainNames();
		} catch (Exception e) {
			l = new ArrayList();
		}
		
		// The collection becomes the reply's parameter list itself, so each element is one
		// parameter.
		m = new MsgCoorDomains(id(), usuario(), destino(), origen(), (ArrayList) l);
		pCom.transmitir(m);		
	}

}
