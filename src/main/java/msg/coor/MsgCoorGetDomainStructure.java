/*
 * Answers a request for the structure of one domain's implementations. It trims the domain name,
 * asks ProcesadorMsgCoor.getDomainStructure for it and sends back a MsgCoorDomainStructure, or a
 * MsgError with a TablaErrores code, through the processor's Comunicador. Replies keep this
 * message's id and swap origin and destination.
 */
package msg.coor;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.Excep_DominioDesconocido;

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
 * Mensaje enviado para obtener la estructura de las implementaciones
 * disponibles en el coordinador para un dominio específico.
 * <P>
 * Mantiene los siguientes parámetros:
 * <UL><LI>(0) Nombre del dominio.</UL>
 * La respuesta asociada es un <code>MsgCoorDomainStructure</code>.
 */

public class MsgCoorGetDomainStructure extends Mensaje implements Serializable {

    public MsgCoorGetDomainStructure(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros) {
	super(id, usuario, origen, destino, parametros);
    }

    public void procesarCon(Object procesador) {
    	
    	String dom;
	
	Mensaje m;

	Collection doms = new ArrayList();
	getLogger().log("Processing message 'MsgCoorGetDomainStructure'", 3);
	ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
	Comunicador pCom = pm.getComunicador();
		
	try {
	    // An empty list, a non-String or a null first parameter throws here (index, cast or trim),
	    // and the catch turns each into the ERROR_PARAMETROS reply; surrounding spaces are
	    // dropped, so " sales " is looked up as "sales".
	    dom = ((String) parametros().get(0)).trim();
	    if (dom == null) throw new Exception ();
	} catch (Exception ex) {
	    // Notificar error de parámetros
	    getLogger().log("Parameter error", 4);
	    ArrayList resultado = new ArrayList();
	    resultado.add(new Integer(TablaErrores.ERROR_PARAMETROS));
	    resultado.add("Must provide parameter: 'Domain name'");
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
	    pCom.transmitir(m);
	    return;
	}			
	
	try {
	    getLogger().log("Getting domain structure "+dom, 4);
	    doms = pm.getDomainStructure(dom);
	    ArrayList resultado = new ArrayList();
	    // The whole collection is the single parameter at index 0, so the reply has one parameter
	    // however many implementations it holds.
	    resultado.add(doms);
	    m = new MsgCoorDomainStructure(id(), usuario(), destino(), origen(),  resultado);
	} catch (Excep_DominioDesconocido ex) {
	    getLogger().log("Invalid Domain failure", 4);
	    ArrayList resultado = new ArrayList();
	    // The code goes at index 0 and the domain name reported by the exception at index 1.
	    resultado.add(new Integer(TablaErrores.DOMINIO_DESCONOCIDO));
	    resultado.add(ex.getDominio());
	    m = new MsgError(id(), usuario(), destino(), origen(),  resultado);
	}
	
	pCom.transmitir(m);
    }
}
